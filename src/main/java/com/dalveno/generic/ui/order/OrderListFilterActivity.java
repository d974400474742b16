/*
 * Lets the user pick approve status, order type, date range, market and payment type, and hands
 * them back to the caller as result extras. onInitVars reads the caller's current values and
 * preInit fixes the option lists. loadData then builds the spinners, preselecting the entry whose
 * name matches each incoming value. The date fragment and the market picker update the fields as
 * the user chooses, and onDone maps spinner positions back through the same lists before finishing
 * with RESULT_OK.
 */
package com.dalveno.generic.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.OrderType;
import com.dalveno.generic.permission.PaymentTypeEnum;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderListFilterActivity extends DoneButtonActivity implements FilterDateRangeFragment.OnDateRangeSelectedListener {

    private Spinner approveSpinner;
    private Spinner orderTypeSpinner;
    /**
     * Spinner entries line up with these lists by position, which lets onDone turn a selected
     * index back into a name.
     */
    private List<ApproveStatus> approveStatusList;
    private List<OrderType> orderTypeList;
    private FilterDateRangeFragment dateRangeFragment;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Null means no market is chosen, and refreshMarketText swaps the add and remove buttons on
     * that.
     */
    private MarketDTO market;
    private TextView marketText;
    private ImageView addMarketButton;
    private ImageView removeMarketButton;
    private String approveStatus;
    private String orderType;
    private Spinner paymentSpinner;
    private List<PaymentTypeEnum> paymentTypeList;
    private String paymentType;

    @SuppressWarnings("UnusedParameters")
    private void onAddMarketClick(View view) {
        openMarketPicker();
    }

    /**
     * Request code 1006 routes the picked market to onActivityResult.
     */
    private void openMarketPicker() {
        Intent intent = new Intent(this, MarketActivity.class);
        startActivityForResult(intent, 1006);
    }


    private void clearMarket() {
        market = null;
        refreshMarketText();
    }

    @SuppressWarnings("UnusedParameters")
    private void onRemoveMarketClick(View view) {
        clearMarket();
    }

    /**
     * The text comes from UiHelper.orDummy, which is given a null name when no market is set. The
     * add button shows only without a market and the remove button only with one.
     */
    private void refreshMarketText() {
        String marketName = null;
        if (market != null) {
            marketName = market.getMarketName();
        }
        marketText.setText(UiHelper.orDummy(this, marketName));
        setVisible(addMarketButton, market == null);
        setVisible(removeMarketButton, market != null);
    }

    /**
     * Names and display strings come from the same list, so their positions match. The display
     * strings fill the spinner, and the names locate the entry for the incoming orderType.
     */
    private void setupOrderTypeSpinner() {
        List<String> name = OrderType.getNameList(orderTypeList);
        List<String> display = OrderType.getDisplayList(orderTypeList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                display
        );
        orderTypeSpinner.setAdapter(adapter);
        orderTypeSpinner.setSelection(UiHelper.indexOfValue(name, orderType));
    }

    private void setupPaymentTypeSpinner(){
        List<String> name = PaymentTypeEnum.getNameList(paymentTypeList);
        List<String> display = PaymentTypeEnum.getDisplayList(paymentTypeList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                display
        );
        paymentSpinner.setAdapter(adapter);
        paymentSpinner.setSelection(UiHelper.indexOfValue(name, paymentType));
    }

    private void setupApproveStatusSpinner() {
        List<String> name = ApproveStatus.getNameList(approveStatusList);
        List<String> display = ApproveStatus.getDisplayList(approveStatusList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                display
        );
        approveSpinner.setAdapter(adapter);
        approveSpinner.setSelection(UiHelper.indexOfValue(name, approveStatus));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_list_filter);
    }

    /**
     * Each spinner extra is added only when the selected position falls inside its list; an
     * omitted extra reads back as null in the caller. For example, choosing the third approve
     * entry gives index 2, which is APPROVED in the list order set by preInit. Dates and market
     * are always put, even when null.
     */
    @Override
    protected void onDone() {
        Intent intent = new Intent();
        if (approveSpinner != null) {
            int selectedIndex = approveSpinner.getSelectedItemPosition();
            if (DataUtils.isNotEmptyCollection(approveStatusList) && (selectedIndex >= 0) && (selectedIndex < approveStatusList.size())) {
                String status = approveStatusList.get(selectedIndex).getName();
                intent.putExtra("FILTER_APPROVE_STATUS", status);
            }
        }

        if (orderTypeSpinner != null) {
            int selectedIndex = orderTypeSpinner.getSelectedItemPosition();
            if (DataUtils.isNotEmptyCollection(orderTypeList)
                    && (selectedIndex >= 0) && (selectedIndex < orderTypeList.size())) {
                intent.putExtra("FILTER_ORDER_TYPE", orderTypeList.get(selectedIndex).getName());
            }
        }
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        intent.putExtra("FILTER_MARKET", market);
        if(paymentSpinner!=null){
            int selectedIndex = paymentSpinner.getSelectedItemPosition();
            if(DataUtils.isNotEmptyCollection(paymentTypeList)
                    && (selectedIndex>=0) && (selectedIndex<paymentTypeList.size()))
            {
                intent.putExtra("FILTER_PAYMENT_TYPE", paymentTypeList.get(selectedIndex).getName());
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Values arrive from the list screen under the same keys that onDone writes back.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            approveStatus = bundle.getString("FILTER_APPROVE_STATUS");
            orderType = bundle.getString("FILTER_ORDER_TYPE");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
            market = (MarketDTO) bundle.getSerializable("FILTER_MARKET");
            paymentType = bundle.getString("FILTER_PAYMENT_TYPE");
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Skipped when bindViews found no fragment with that id, so the incoming dates are then
        // only kept in the fields.
        if (dateRangeFragment != null) {
            dateRangeFragment.setDateRange(startDate, endDate);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addMarketButton.setOnClickListener(this::onAddMarketClick);
        removeMarketButton.setOnClickListener(this::onRemoveMarketClick);
    }

    /**
     * The order of these lists sets the order of the spinner entries and the meaning of each
     * position in onDone. ALL comes first in each list.
     */
    @Override
    protected void preInit() {
        super.preInit();
        approveStatusList = new ArrayList<>();
        approveStatusList.add(ApproveStatus.ALL);
        approveStatusList.add(ApproveStatus.PENDING);
        approveStatusList.add(ApproveStatus.APPROVED);
        approveStatusList.add(ApproveStatus.REJECTED);
        approveStatusList.add(ApproveStatus.APPROVED_AND_REJECTED);
        approveStatusList.add(ApproveStatus.FORWARDED);

        orderTypeList = new ArrayList<>();
        orderTypeList.add(OrderType.ALL);
        orderTypeList.add(OrderType.ORDER);
        orderTypeList.add(OrderType.RETURN_ORDER);

        paymentTypeList = new ArrayList<>();
        paymentTypeList.add(PaymentTypeEnum.ALL);
        paymentTypeList.add(PaymentTypeEnum.CASH);
        paymentTypeList.add(PaymentTypeEnum.CREDIT);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        approveSpinner = findViewById(R.id.spinner_approve_status);
        orderTypeSpinner = findViewById(R.id.spinner_order_type);
        dateRangeFragment = (FilterDateRangeFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
        marketText = findViewById(R.id.tv_market);
        addMarketButton = findViewById(R.id.iv_market_add);
        removeMarketButton = findViewById(R.id.iv_market_remove);
        paymentSpinner = findViewById(R.id.spinner_payment_type);
    }

    /**
     * The spinners are built here, which needs preInit to have filled the lists and onInitVars to
     * have read the incoming values.
     */
    @Override
    protected void loadData() {
        super.loadData();
        setupApproveStatusSpinner();
        setupOrderTypeSpinner();
        refreshMarketText();
        setupPaymentTypeSpinner();
    }

    /**
     * The dates are only stored here and reach the caller when onDone puts them in the result.
     */
    @Override
    public void onDateRangeSelected(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one returning no extras leaves the current market in place. A
        // returned bundle without the key clears it to null.
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        market = (MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY");
                        refreshMarketText();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
