/*
 * Edits a payment-list CampaignPeriod and returns it. The filter arrives in the FILTER_DETAILS
 * extra, and a new one is created when it is absent. The spinner sets the status label,
 * FilterDateRangeFragment reports dates through onDateRangeSelected, and MarketActivity, started
 * with request code 1006, supplies the market. onDone copies the spinner choice into the filter
 * and returns it with RESULT_OK. Backing out without onDone returns no filter.
 */
package com.dalveno.generic.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.model.detail.CampaignPeriod;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentListFilterActivity extends DoneButtonActivity
        implements FilterDateRangeFragment.OnDateRangeSelectedListener {

    private Spinner approveSpinner;
    private FilterDateRangeFragment dateRangeFragment;

    private TextView marketTextView;
    private ImageView addMarketImageView;
    private ImageView removeMarketImageView;

    private CampaignPeriod filter;

    /**
     * Filled in preInit. Its order sets the spinner positions, and both setupApproveSpinner and
     * onDone depend on that order.
     */
    private List<ApproveStatus> approveStatuses;

    private void onAddMarketClick(View view) {
        openMarketPicker();
    }

    private void openMarketPicker() {
        Intent intent = new Intent(this, MarketActivity.class);
        startActivityForResult(intent, 1006);
    }

    /**
     * Removes the market from the filter and redraws the row, so the add button shows again.
     */
    private void clearMarket() {
        if (filter != null) {
            filter.setMarket(null);
        }
        updateMarketView();
    }

    private void onRemoveMarketClick(View view) {
        clearMarket();
    }

    /**
     * Shows the market name or a placeholder. Exactly one of the add and remove buttons is
     * visible: add when no market is set, remove when one is.
     */
    private void updateMarketView() {
        MarketDTO market = null;
        String marketName = null;
        if (filter != null) {
            market = filter.getMarket();
            if (market != null) {
                marketName = filter.getMarket().getMarketName();
            }
        }
        marketTextView.setText(UiHelper.orDummy(this, marketName));
        // Show/Hide add/remove buttons
        setVisible(addMarketImageView, market == null);
        setVisible(removeMarketImageView, market != null);
    }

    /**
     * The display list and the name list are both built from approveStatuses, so their positions
     * line up. The label already in the filter picks the initial selection.
     */
    private void setupApproveSpinner() {
        List<String> displayList = ApproveStatus.getDisplayList(approveStatuses);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, displayList);
        approveSpinner.setAdapter(adapter);
        List<String> nameList = ApproveStatus.getNameList(approveStatuses);
        int index = UiHelper.indexOfValue(nameList, filter.getLabel());
        approveSpinner.setSelection(index);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_payment_list_filter);
    }

    /**
     * The label changes only when the selected position is a valid index into approveStatuses.
     * Position 2 gives FORWARDED's name, for example. The dates and market already sit in the
     * filter from their own callbacks.
     */
    @Override
    protected void onDone() {
        Intent resultIntent = new Intent();
        //set filter details
        if (filter == null) {
            filter = new CampaignPeriod();
        }
        if (approveSpinner != null) {
            int index = approveSpinner.getSelectedItemPosition();
            if (DataUtils.isNotEmptyCollection(approveStatuses)
                    && index >= 0 && index < approveStatuses.size()) {
                filter.setLabel(approveStatuses.get(index).getName());
            }
        }
        // return result
        resultIntent.putExtra("FILTER_DETAILS", filter);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filter = (CampaignPeriod) bundle
                    .getSerializable("FILTER_DETAILS");
        }
        if (filter == null) {
            filter = new CampaignPeriod();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Sends the incoming dates to the fragment so it starts from the current range and not its
        // own default.
        if (dateRangeFragment != null && filter != null) {
            dateRangeFragment.setDateRange(filter.getStartDate(), filter.getEndDate());

        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addMarketImageView.setOnClickListener(this::onAddMarketClick);
        removeMarketImageView.setOnClickListener(this::onRemoveMarketClick);
    }

    /**
     * Status order for the spinner: ALL, PENDING, FORWARDED, APPROVED, REJECTED. Position 0 is
     * ALL.
     */
    @Override
    protected void preInit() {
        super.preInit();
        approveStatuses = new ArrayList<>();
        approveStatuses.add(ApproveStatus.ALL);
        approveStatuses.add(ApproveStatus.PENDING);
        approveStatuses.add(ApproveStatus.FORWARDED);
        approveStatuses.add(ApproveStatus.APPROVED);
        approveStatuses.add(ApproveStatus.REJECTED);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        approveSpinner = findViewById(R.id.spinner_approve_status);
        dateRangeFragment = (FilterDateRangeFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
        marketTextView = findViewById(R.id.tv_market);
        addMarketImageView = findViewById(R.id.iv_market_add);
        removeMarketImageView = findViewById(R.id.iv_market_remove);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupApproveSpinner();
        updateMarketView();
    }

    /**
     * Stores the fragment's dates straight into the filter. They are returned only if the user
     * then confirms with onDone.
     */
    @Override
    public void onDateRangeSelected(Calendar fromDate, Calendar toDate) {
        if (filter == null) {
            filter = new CampaignPeriod();
        }
        filter.setStartDate(fromDate);
        filter.setEndDate(toDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1006 matches openMarketPicker. A result without MARKET_DETAILS_KEY sets the
        // market to null, which clears it.
        if (requestCode == 1006
                && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                MarketDTO market = (MarketDTO)
                        bundle.getSerializable("MARKET_DETAILS_KEY");
                if (filter == null) {
                    filter = new CampaignPeriod();
                }
                filter.setMarket(market);
                updateMarketView();
            }
        }
    }
}
