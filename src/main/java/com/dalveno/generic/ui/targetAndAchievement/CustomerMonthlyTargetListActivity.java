/*
 * Shows the retailer monthly targets set for one chosen month and a summary comparing them with
 * the overall target for that month. Two independent loads feed the screen.
 * CustomerMonthlyTargetList delivers the per-retailer targets through onResult. A Retrofit call
 * fetches the achievement report, which handleReport stores. Both results land in fields that
 * updateSummaryTexts reads, so each arrival redraws the summary from whatever data is present. The
 * shared calendar field selects the period: the date picker changes it in place, then refreshes
 * both loads, and it is also handed to the create/edit screen.
 */
package com.dalveno.generic.ui.targetAndAchievement;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.api.TargetAchievementApi;
import com.dalveno.generic.binding.RetailerMonthlyTargetBase;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TargetAchievementDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.OrderCollection;
import com.dalveno.generic.model.detail.CustomerMarket;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.target.monthly.CustomerMonthlyTargetList;
import com.dalveno.generic.response.TargetAchievementReportResponse;
import com.dalveno.generic.response.TargetAchievementReportResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Displays retailer monthly targets for the selected period with summary amounts and counts.
 */
public class CustomerMonthlyTargetListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Logged-in user read in preInit; only its market list is used, to scope the achievement
     * report.
     */
    private UserDTO user;
    /**
     * Permission flag that decides whether the add button is shown in onLoadData.
     */
    private boolean canCreate = false;
    /**
     * Permission flag that decides whether list rows get a click listener opening the edit screen.
     */
    private boolean canEdit = false;
    /**
     * Selected period, mutated in place by the date picker; its year and month drive both fetches
     * and are passed to the manage screen.
     */
    private Calendar calendar;
    /**
     * Per-retailer targets from the latest onResult; null until the first result arrives, which
     * the summary and count helpers treat as empty.
     */
    private List<RetailerMonthlyTargetDTO> retailerTargets;
    /**
     * Target rows from the achievement report; their target amounts sum to the month's total
     * target shown in the summary.
     */
    private List<TargetAchievementDTO> achievements;
    private TextView monthYearText;
    private TextView totalAmountText;
    private TextView distributedAmountText;
    private TextView remainingAmountText;
    private TextView totalCountText;
    private TextView distributedCountText;
    private TextView remainingCountText;
    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;
    private FloatingActionButton addButton;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_monthly_target_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A caller may preselect the period by passing a Calendar under FILTER_DATE; if the
            // extra is absent the value stays null and the fallback below applies.
            calendar = (Calendar) bundle.getSerializable("FILTER_DATE");
        }

        if (calendar == null) {
            // Defaults to the current date, so the screen always has a period to query.
            calendar = Calendar.getInstance();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addButton.setOnClickListener(this::onAddClicked);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The two requests finish independently: targets arrive through onResult and achievements
        // through handleReport. Both refresh the summary, so it stays current whichever arrives
        // last.
        fetchRetailerTargets();
        fetchAchievementReport();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // User and permissions are read once here and are not re-read when the screen refreshes.
        user = UserSession.getUser(this);
        canCreate = PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_RETAILER_MONTHLY_TARGET);
        canEdit = PreferenceFlagUtil.isEnabled(this, AppPermission.EDIT_RETAILER_MONTHLY_TARGET);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        monthYearText = findViewById(R.id.tv_month_year);
        totalAmountText = findViewById(R.id.tv_amount_total);
        distributedAmountText = findViewById(R.id.tv_amount_distributed);
        remainingAmountText = findViewById(R.id.tv_amount_remaining);
        totalCountText = findViewById(R.id.tv_count_total);
        distributedCountText = findViewById(R.id.tv_count_distributed);
        remainingCountText = findViewById(R.id.tv_count_remaining);
        dataLayout = findViewById(R.id.ll_customer_monthly_target_and_achievement_data);
        noDataLayout = findViewById(R.id.ll_customer_monthly_target_and_achievement_no_data);
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    public void onResult(ResultPayload result) {
        if (result == null) return;
        // Only results tagged with the monthly-target list's request id are handled here; results
        // with other ids are ignored.
        if (DataUtils.isSameInteger(result.getId(), CustomerMonthlyTargetList.requestTag)) {
            try {
                // A placeholder payload carries no target list, so it is routed to the catch
                // block, which leaves retailerTargets and the views unchanged.
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                // Unchecked cast: any other payload type fails here and is likewise swallowed by
                // the catch.
                retailerTargets = (List<RetailerMonthlyTargetDTO>) result.getData();
                updateListVisibility();
                updateSummaryTexts();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        updateMonthYearLabel();
        updateListVisibility();
        updateSummaryTexts();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The add button stays hidden for users without the create permission.
        setVisible(addButton, canCreate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the one onOptionsItemSelected checks to open the date picker.
        menu.add(0, 0, 0, getResources().getString(R.string.common_date)).
                setIcon(R.drawable.round_date_range_white_48).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    private void handleReport(TargetAchievementReportResponse response) {
        try {
            // checkResponse runs first so an unsuccessful response stops here, and its message
            // reaches the error dialog before the data is read.
            checkResponse(response);
            TargetAchievementReportResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<TargetAchievementDTO> list = data.getContent();
            if (list == null) throw new ResponseException("List");
            // Achievements are replaced only after both the data wrapper and the list pass their
            // null checks; on any failure the previous list stays and an error dialog shows the
            // exception message.
            achievements = list;
            updateSummaryTexts();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onAddClicked(View view) {
        // Create mode passes no target; openManageScreen attaches one only in edit mode.
        openManageScreen(null, "CUSTOMER_MONTHLY_TARGET_CREATE");
    }

    private void openManageScreen(RetailerMonthlyTargetDTO retailerMonthlyTarget, String type) {
        Intent intent = new Intent(this, CustomerMonthlyTargetManageActivity.class);
        // The selected target is attached only when it is non-null and the type is the edit type;
        // every other call sends just the context extras below.
        if (retailerMonthlyTarget != null
                && DataUtils.isSameText(type, "CUSTOMER_TARGET_EDIT")) {
            intent.putExtra("CUSTOMER_MONTHLY_TARGET_KEY", retailerMonthlyTarget);
        }
        intent.putExtra("CUSTOMER_MONTHLY_TARGET_TYPE", type);
        intent.putExtra("CALENDAR_KEY", calendar);
        // Besides the period, the manage screen receives the amount already given to retailers,
        // the customer/market pairs already targeted and the month's total target, all computed
        // from the current fields.
        intent.putExtra("GIVEN_TARGET_AMOUNT_KEY", calculateGivenTargetTotal());
        intent.putExtra("ALREADY_SELECTED_CUSTOMER_AND_MARKET_LIST", buildSelectedCustomerMarkets());
        intent.putExtra("TOTAL_TARGET_AMOUNT", calculateTotalTargetAmount());
        // Request code 1013 tags the result that comes back when the manage screen closes.
        startActivityForResult(intent, 1013);
    }

    private void onEditClicked(RetailerMonthlyTargetDTO retailerMonthlyTarget, View view) {
        openManageScreen(retailerMonthlyTarget, "CUSTOMER_TARGET_EDIT");
    }

    private void renderList(List<RetailerMonthlyTargetDTO> list) {
        // Old rows are cleared first so repeated refreshes don't append duplicates; an empty or
        // null list leaves the container empty.
        dataLayout.removeAllViews();
        if (!DataUtils.isNotEmptyCollection(list)) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (RetailerMonthlyTargetDTO retailerMonthlyTarget : list) {
            // Inflated with no parent and not attached, then added explicitly to dataLayout below.
            RetailerMonthlyTargetBase binding = DataBindingUtil.inflate(inflater, R.layout.customer_monthly_target_list_item, null, false);
            binding.setRetailerMonthlyTarget(retailerMonthlyTarget);
            // Rows are clickable only with the edit permission; without it they are display-only.
            if (DataUtils.isTrue(canEdit)) {
                binding.rootLayout.setOnClickListener((view) -> {
                    this.onEditClicked(retailerMonthlyTarget, view);
                });
            }
            dataLayout.addView(binding.getRoot());
        }
    }

    private void updateMonthYearLabel() {
        String label = DateUtils.formatMonthYear(calendar);
        // UiHelper.orDummy supplies the text shown when the formatted label is missing.
        monthYearText.setText(UiHelper.orDummy(this, label));
    }

    private void updateListVisibility() {
        // Exactly one of the two containers is visible. Rows are rebuilt only in the non-empty
        // branch, so the empty branch just hides whatever rows were drawn before.
        if (DataUtils.isEmptyCollection(retailerTargets)) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            renderList(retailerTargets);
        }
    }

    private void updateSummaryTexts() {
        // Distributed is the sum of retailer targets and total is the sum of report targets. For
        // example, 5000 total and 3200 distributed show remaining 1800. String.valueOf on a double
        // prints "5000.0".
        double distributedAmount = calculateGivenTargetTotal();
        double totalAmount = calculateTotalTargetAmount();
        // Customer counts work the same way: 40 customers stored locally and 12 distinct customers
        // with a target give remaining 28.
        int totalCount = countCustomers();
        int uniqueCount = countUniqueCustomers();

        totalAmountText.setText(String.valueOf(totalAmount));
        distributedAmountText.setText(String.valueOf(distributedAmount));
        remainingAmountText.setText(String.valueOf(totalAmount - distributedAmount));

        totalCountText.setText(String.valueOf(totalCount));
        distributedCountText.setText(String.valueOf(uniqueCount));
        remainingCountText.setText(String.valueOf(totalCount - uniqueCount));
    }

    private int countUniqueCustomers() {
        // Distinctness follows CustomerDTO's equals and hashCode, so two targets for the same
        // customer in different markets count once; targets without a customer are skipped.
        Set<CustomerDTO> customers = new HashSet<>();
        if (DataUtils.isNotEmptyCollection(retailerTargets)) {
            for (RetailerMonthlyTargetDTO target : retailerTargets) {
                if (target.getCustomer() != null) {
                    customers.add(target.getCustomer());
                }
            }
        }
        return customers.size();
    }

    private int countCustomers() {
        // Counts every customer in the local store through CustomerDao, not only those in the
        // selected period or markets; an empty or null result counts as 0.
        CustomerDao customerDao = new CustomerDao(this);
        List<CustomerDTO> list = customerDao.getAll();
        if (DataUtils.isNotEmptyCollection(list)) return list.size();
        return 0;
    }

    private Double calculateTotalTargetAmount() {
        double totalAmount = 0.0;
        if (DataUtils.isNotEmptyCollection(achievements)) {
            for (TargetAchievementDTO item : achievements) {
                // Report rows with no target amount add nothing; an empty or missing report yields
                // 0.0.
                if (item.getTargetAmount() != null) totalAmount += item.getTargetAmount();
            }
        }
        return totalAmount;
    }

    private Double calculateGivenTargetTotal() {
        double sum = 0.0;
        if (DataUtils.isEmptyCollection(retailerTargets)) return sum;
        for (RetailerMonthlyTargetDTO target : retailerTargets) {
            // Null entries and entries without a target value are skipped, so the sum covers only
            // retailers with a set amount.
            if (target == null || target.getTarget() == null) continue;
            sum += target.getTarget();
        }
        return sum;
    }

    private OrderCollection buildSelectedCustomerMarkets() {
        // Wraps one customer/market pair per non-null target, so the manage screen receives the
        // pairs already used this month. Pairs may hold null customer or market values as returned
        // by the target.
        OrderCollection oc = new OrderCollection();
        List<CustomerMarket> customerMarkets = new ArrayList<>();
        if (DataUtils.isNotEmptyCollection(retailerTargets)) {
            for (RetailerMonthlyTargetDTO retailerTarget : retailerTargets) {
                if (retailerTarget == null) continue;
                CustomerMarket customerMarket = new CustomerMarket();
                CustomerDTO customer = retailerTarget.getCustomer();
                MarketDTO market = retailerTarget.getMarket();
                customerMarket.setCustomer(customer);
                customerMarket.setMarket(market);
                customerMarkets.add(customerMarket);
            }
        }
        oc.setEntries(customerMarkets);
        return oc;
    }

    private void fetchRetailerTargets() {
        // This activity is both the context and the ResultListener, so the fetched list returns
        // through onResult.
        CustomerMonthlyTargetList list = new CustomerMonthlyTargetList(this, this);
        list.setCalendar(calendar);
        list.fetchList();
    }

    private void fetchAchievementReport() {
        if (calendar == null) return;
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // When the user has markets, the report is limited to their non-null market ids; otherwise
        // no market filter is set.
        if (user != null && user.getMarketList() != null) {
            List<Long> marketIdList = new ArrayList<>();
            for (MarketDTO market : user.getMarketList()) {
                if (market == null || market.getId() == null) continue;
                marketIdList.add(market.getId());
            }
            searchCriteria.setMarketIdList(marketIdList);
        }
        searchCriteria.setOnly(true);
        searchCriteria.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so +1 sends a 1–12 month: March is 2 in Calendar and is
        // sent as 3.
        searchCriteria.setMonth(calendar.get(Calendar.MONTH) + 1);

        TargetAchievementApi api = retrofit.create(TargetAchievementApi.class);
        Call<TargetAchievementReportResponse> apiCall = api.salesTargetAchievementReport(searchCriteria);
        showProgress();
        // The call is enqueued asynchronously; the callbacks run after this method returns.
        if (apiCall == null) return;
        apiCall.enqueue(new Callback<TargetAchievementReportResponse>() {
            @Override
            public void onResponse(Call<TargetAchievementReportResponse> call, Response<TargetAchievementReportResponse> response) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and the user is told; this response is not
                    // retried or handled, so the summary keeps its previous report data.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A failed response with no parsed body has its error body parsed as the same
                    // response type, so the same checks and messages in handleReport apply to it.
                    if (!response.isSuccessful() && response.body() == null) {
                        String respBodyString = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        TargetAchievementReportResponse body = mapper.readValue(respBodyString,
                                TargetAchievementReportResponse.class);
                        handleReport(body);
                        return;
                    }
                    handleReport(response.body());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TargetAchievementReportResponse> call, Throwable t) {
                // Network or conversion failures hide the progress indicator and show the
                // throwable's message.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // The label is updated at once, then onRefresh reloads targets and the report for
                // the new period.
                updateMonthYearLabel();
                onRefresh();
            }
        };
        // The dialog opens at the currently selected date.
        DatePickerDialog dialog = new DatePickerDialog(this, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 0) {
            showDatePicker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
