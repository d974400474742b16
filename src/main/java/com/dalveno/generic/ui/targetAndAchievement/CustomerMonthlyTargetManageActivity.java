package com.dalveno.generic.ui.targetAndAchievement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.dalveno.generic.model.OrderCollection;
import com.dalveno.generic.model.detail.CustomerMarket;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.target.monthly.RetailerMonthlyTargetCreate;
import com.dalveno.generic.target.monthly.RetailerMonthlyTargetUpdate;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Creates a customer's target for a month ("CUSTOMER_MONTHLY_TARGET_CREATE": customer and market
 * picked from the local customers) or changes the amount of one ("CUSTOMER_TARGET_EDIT"). The
 * amount may not exceed what the month's total target leaves after the amounts already given, and
 * a customer and market pair that has a target can't be given a second. Finishes with REFRESH.
 */
public class CustomerMonthlyTargetManageActivity extends ToolbarActivity implements ResultListener {

    private TextView monthYearText;
    private TextView totalTargetText;
    private TextView remainingTargetText;
    private Spinner customerSpinner;
    private Spinner marketSpinner;
    private EditText targetAmountEdit;
    private Button submitButton;

    private boolean isEdit;
    private RetailerMonthlyTargetDTO retailerMonthlyTarget;
    private Calendar calendar;
    private double givenTargetAmount;
    private double totalTargetAmount;
    private OrderCollection selectedCustomerMarkets;
    /** Position 0 is the select placeholder (null) when creating. */
    private List<CustomerDTO> customers;
    private List<MarketDTO> markets;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_monthly_target_manage);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = DataUtils.isSameText(bundle.getString("CUSTOMER_MONTHLY_TARGET_TYPE"), "CUSTOMER_TARGET_EDIT");
            retailerMonthlyTarget = (RetailerMonthlyTargetDTO) bundle.getSerializable("CUSTOMER_MONTHLY_TARGET_KEY");
            calendar = (Calendar) bundle.getSerializable("CALENDAR_KEY");
            givenTargetAmount = bundle.getDouble("GIVEN_TARGET_AMOUNT_KEY", 0.0);
            totalTargetAmount = bundle.getDouble("TOTAL_TARGET_AMOUNT", 0.0);
            selectedCustomerMarkets = (OrderCollection) bundle.getSerializable("ALREADY_SELECTED_CUSTOMER_AND_MARKET_LIST");
        }
        if (calendar == null) calendar = Calendar.getInstance();
        if (retailerMonthlyTarget == null) isEdit = false;
    }

    @Override
    protected void preInit() {
        super.preInit();
        customers = new ArrayList<>();
        markets = new ArrayList<>();
        if (isEdit) {
            // the customer and market of a target stay as they are; only the amount changes
            customers.add(retailerMonthlyTarget.getCustomer());
            markets.add(retailerMonthlyTarget.getMarket());
        } else {
            customers.add(null);
            customers.addAll(new CustomerDao(this).getAll());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        monthYearText = findViewById(R.id.tv_month_year);
        totalTargetText = findViewById(R.id.tv_total_target);
        remainingTargetText = findViewById(R.id.tv_remaining_target);
        customerSpinner = findViewById(R.id.spinner_customer);
        marketSpinner = findViewById(R.id.spinner_market);
        targetAmountEdit = findViewById(R.id.et_target_amount);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isEdit) setTitle(R.string.title_customer_monthly_target_edit);
        monthYearText.setText(UiHelper.orDummy(this, DateUtils.formatMonthYear(calendar)));
        totalTargetText.setText(UiHelper.formatResource(this, R.string.total_target_amount, totalTargetAmount));
        remainingTargetText.setText(UiHelper.formatResource(this, R.string.remaining_target_amount, remainingTargetAmount()));
        setupCustomerSpinner();
        setupMarketSpinner();
        customerSpinner.setEnabled(!isEdit);
        marketSpinner.setEnabled(!isEdit);
        if (isEdit && retailerMonthlyTarget.getTarget() != null) {
            targetAmountEdit.setText(UiHelper.formatAmount(this, retailerMonthlyTarget.getTarget()));
        }
    }

    /** What is left to give: the total less what is given, the edited target's own amount excepted. */
    private double remainingTargetAmount() {
        double remaining = totalTargetAmount - givenTargetAmount;
        if (isEdit && retailerMonthlyTarget.getTarget() != null) remaining += retailerMonthlyTarget.getTarget();
        return remaining;
    }

    private void setupCustomerSpinner() {
        List<String> names = new ArrayList<>();
        for (CustomerDTO customer : customers) {
            names.add(customer == null ? getString(R.string.customer_select)
                    : getString(R.string.common_name_and_code, UiHelper.orDummy(this, customer.getCustomerName()),
                    UiHelper.orDummy(this, customer.getCustomerCode())));
        }
        customerSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCustomerSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The markets offered are the picked customer's. */
    private void onCustomerSelected() {
        if (isEdit) return;
        CustomerDTO customer = UiHelper.getSelectedItem(customerSpinner, customers);
        markets = new ArrayList<>();
        markets.add(null);
        if (customer != null && customer.getMarketList() != null) markets.addAll(customer.getMarketList());
        setupMarketSpinner();
    }

    private void setupMarketSpinner() {
        List<String> names = new ArrayList<>();
        for (MarketDTO market : markets) {
            names.add(market == null ? getString(R.string.market_select) : UiHelper.orDummy(this, market.getMarketName()));
        }
        marketSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    private boolean isAlreadySelected(CustomerDTO customer, MarketDTO market) {
        if (selectedCustomerMarkets == null || selectedCustomerMarkets.getEntries() == null) return false;
        for (CustomerMarket entry : selectedCustomerMarkets.getEntries()) {
            if (entry.getCustomer() != null && entry.getMarket() != null
                    && DataUtils.isSameLong(entry.getCustomer().getId(), customer.getId())
                    && DataUtils.isSameLong(entry.getMarket().getId(), market.getId())) {
                return true;
            }
        }
        return false;
    }

    private void onSubmitClicked(View view) {
        CustomerDTO customer = UiHelper.getSelectedItem(customerSpinner, customers);
        MarketDTO market = UiHelper.getSelectedItem(marketSpinner, markets);
        double amount = DataUtils.parseDoubleOrZero(targetAmountEdit.getText().toString());
        int resId = -1;
        if (customer == null) {
            resId = R.string.customer_select_warning;
        } else if (market == null) {
            resId = R.string.market_no_market_selected;
        } else if (!isEdit && isAlreadySelected(customer, market)) {
            resId = R.string.customer_monthly_target_duplicate_warning;
        } else if (amount <= 0) {
            resId = R.string.target_amount_warning;
        } else if (amount > remainingTargetAmount()) {
            resId = R.string.given_amount_higher_than_target_warning;
        }
        if (resId != -1) {
            showToastResource(resId);
            return;
        }
        if (isEdit) {
            retailerMonthlyTarget.setTarget(amount);
            new RetailerMonthlyTargetUpdate(this, this).updateMonthlyTarget(retailerMonthlyTarget);
        } else {
            RetailerMonthlyTargetDTO target = new RetailerMonthlyTargetDTO();
            target.setCustomer(customer);
            target.setMarket(market);
            target.setMonth(calendar.get(Calendar.MONTH) + 1);
            target.setYear(calendar.get(Calendar.YEAR));
            target.setTarget(amount);
            new RetailerMonthlyTargetCreate(this, this).addMonthlyTarget(target);
        }
    }

    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null || payload.getData() instanceof PlaceholderHolder) return;
        if (DataUtils.isSameInteger(payload.getId(), RetailerMonthlyTargetCreate.requestTag)
                || DataUtils.isSameInteger(payload.getId(), RetailerMonthlyTargetUpdate.requestTag)) {
            showResourceConfirmDialog(R.string.dialog_title_success, R.string.customer_monthly_target_submit_success);
        }
    }
}
