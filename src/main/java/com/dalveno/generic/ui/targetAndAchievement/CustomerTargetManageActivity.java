/*
 * Builds an Android screen where a user assigns monthly targets to picked customers within one
 * product group, keeping the sum of the entered amounts within the group's total target as
 * reported by the server. Intent extras supply the calendar month, the mode and the group ids to
 * exclude, and groups are loaded from the local database. In edit mode the edited target becomes
 * the single row. Choosing a group in the spinner fetches the achievement report, after which the
 * total, the remaining amount and the customer rows are recomputed. Customer picks add rows,
 * amount edits update the remaining figure, and a validated submit goes through
 * RetailerTargetBulkAdd, which reports back via onResult.
 */
package com.dalveno.generic.ui.targetAndAchievement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.binding.TargetAmountBase;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.ProductGroupDao;
import com.dalveno.generic.api.TargetAchievementApi;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.RetailerTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TargetAchievementDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.target.retailer.RetailerTargetBulkAdd;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.TargetAchievementReportResponse;
import com.dalveno.generic.response.TargetAchievementReportResponseData;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ResultListener so that RetailerTargetBulkAdd, given this activity as its listener,
 * can deliver the submit outcome to onResult.
 */
public class CustomerTargetManageActivity extends ToolbarActivity implements ResultListener {


    /**
     * The row starts at 0.0 rather than null, so it appears with a formatted zero amount and fails
     * validateTargets until the user types a nonzero value; callers must have created targetList
     * first, as onActivityResult does.
     */
    private void addCustomerTarget(CustomerDTO customer) {
        RetailerTargetDTO retailerTargetDTO = new RetailerTargetDTO();
        retailerTargetDTO.setCustomer(customer);
        retailerTargetDTO.setTarget(0.0);
        targetList.add(retailerTargetDTO);
    }

    /**
     * Stamps every row in place with the currently chosen productGroup and the month and year from
     * calendar, then hangs the same list on a fresh wrapper DTO. For example, a calendar set in
     * March gives Calendar.MONTH 2, so month 3 is sent.
     */
    private RetailerTargetDTO buildTargetRequest() {
        RetailerTargetDTO retailerTargetsWrapper =
            new RetailerTargetDTO(); // New instance of the request wrapper
        if (targetList != null) {
            for (RetailerTargetDTO targEntry : targetList) {
                targEntry.setGroup(productGroup);
                targEntry.setMonth(calendar.get(Calendar.MONTH) + 1); // Calendar months are 0-based
                targEntry.setYear(calendar.get(Calendar.YEAR));
            }
        }
        retailerTargetsWrapper.setTargetList(targetList);
        return retailerTargetsWrapper;
    }

    /**
     * The picked customer comes back to onActivityResult under request code 201, which must match
     * the check there.
     */
    private void openCustomerPicker() {
        Intent customerPickIntent = new Intent(CustomerTargetManageActivity.this, CustomerListActivity.class);
        customerPickIntent.putExtra("SELECT_ONLY", true);
        customerPickIntent.putExtra("TYPE", "TYPE_CUSTOMER_TARGET_ACHIEVEMENT_CREATE");
        startActivityForResult(customerPickIntent, 201);
    }

    /**
     * One entry per chosen customer, null until the first pick or the edit-mode seed; the rows in
     * customerLayout are drawn from it by position, and each row's text watcher writes amounts
     * straight into these DTOs.
     */
    private List<RetailerTargetDTO> targetList;

    /**
     * When validation fails, validateSubmission has already shown the reason as a toast, so
     * nothing more is done here.
     */
    private void onSubmitAction() {
        if (validateSubmission()) {
            submitTargetRequest();
        }
    }

    /**
     * Null data or null content throws, and the catch below turns it into an error dialog with the
     * exception message. Only request type 3 changes state: the achievements are replaced, then
     * the total is recomputed before the remaining amount, because updateRemainingTarget starts
     * from totalTarget, and the rows are redrawn.
     */
    private void handleAchievementResponse(
        int type, TargetAchievementReportResponse targetAchievementResponse) {
        try {
            checkResponse(targetAchievementResponse);
            TargetAchievementReportResponseData targetAchievementResponseData =
                targetAchievementResponse.getData();
            if (targetAchievementResponseData == null) {
                throw new ResponseException("Data");
            }
            List<TargetAchievementDTO> fetchedAchievements =
                targetAchievementResponseData.getContent();
            if (fetchedAchievements == null) {
                throw new ResponseException("List");
            }
            if (type == 3) {
                achievements = fetchedAchievements;
                updateTotalTarget();
                updateRemainingTarget();
                refreshCustomerList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Stops at the first row whose target is null or zero and toasts a warning naming that
     * customer, or empty text if the row has no customer. A null list passes, and amounts that
     * exceed the total are left to the remainingTarget check in validateSubmission.
     */
    private boolean validateTargets() {
        if (targetList != null) {
            for (RetailerTargetDTO retailerTarget : targetList) {
                if (retailerTarget.getTarget() == null || retailerTarget.getTarget() == 0) {
                    String messageString =
                        retailerTarget.getCustomer() != null ?
                            UiHelper.formatResourceWithValue(
                                CustomerTargetManageActivity.this,
                                R.string.target_amount_enter_warning,
                                retailerTarget.getCustomer().getCustomerName()) :
                            "";

                    UiHelper.showToastText(CustomerTargetManageActivity.this, messageString);
                    return false;
                }
            }
        }
        return true;
    }

    private void onAddCustomerClick(View v) {
        openCustomerPicker();
    }

    private void onSubmitClick(View v) {
        onSubmitAction();
    }

    private ImageView addCustomerButton;
    /**
     * Removal always goes through a confirmation dialog; the index is the row position captured
     * when the rows were last drawn.
     */
    private void onRemoveClick(int index, String customerName, View view) {
        confirmRemove(index, customerName);
    }

    /**
     * The dialog and button arguments are ignored; confirming simply removes the row at the
     * captured index.
     */
    private void onRemoveConfirmed(int targetIndex, DialogInterface dialog, int which) {
        removeCustomer(targetIndex);
    }

    /**
     * Empty by default and filled from the CUSTOMER_TARGET_TYPE extra; only the value
     * "CUSTOMER_TARGET_EDIT" changes behaviour, setting the edit title and loading the target
     * being edited.
     */
    String targetType = "";

    private TextView totalTargetText;
    private TextView remainingTargetText;

    /**
     * Sum of the report's target amounts for the chosen group; remainingTarget is that sum minus
     * all entered row amounts and may go negative. Both start at 0.0 in the constructor.
     */
    private Double totalTarget;
    private Double remainingTarget;

    /**
     * From the CALENDAR_KEY extra; its year and 1-based month filter the report query and are
     * stamped on submitted rows, and while it is null loadAchievements does nothing.
     */
    private Calendar calendar;

    /**
     * Set only in edit mode; its group picks the spinner's initial position and onInitState makes
     * it the only row.
     */
    private RetailerTargetDTO retailerTarget;
    private ProductGroupDTO productGroup;
    private List<ProductGroupDTO> productGroups;
    /**
     * Latest report content; it is cleared on every spinner selection before the new fetch, so
     * stale amounts are never summed for another group.
     */
    private List<TargetAchievementDTO> achievements;
    private Spinner productGroupSpinner;
    private LinearLayout customerLayout;
    private Button submitButton;
    /**
     * Parsed from the JSON extra PRODUCT_GROUP_LIST; preInit drops local groups whose id is in
     * this list, and nothing is dropped while it is null.
     */
    private List<Long> excludedGroupIds;

    public CustomerTargetManageActivity() {
        this.totalTarget = this.remainingTarget = 0.0;
    }

    /**
     * Rebuilds every row from scratch from targetList, inflating one binding per entry, so it must
     * run after any change to the list's membership.
     */
    private void refreshCustomerList() {

        List<RetailerTargetDTO> targets = targetList;
        customerLayout.removeAllViews();
        if (DataUtils.isNotEmptyCollection(targets)) {
            int index = 0;
            for (RetailerTargetDTO target : targets) {
                LayoutInflater inflater = LayoutInflater.from(CustomerTargetManageActivity.this);
                TargetAmountBase binding = DataBindingUtil.inflate(
                    inflater, R.layout.customer_target_add_list_item, customerLayout, false);

                String customerNameText = "";
                if (target.getCustomer() != null) {
                    customerNameText = target.getCustomer().getCustomerName();
                    binding.customerNameText.setText(customerNameText);
                    binding.customerCodeText.setText(
                        UiHelper.formatResourceWithValue(
                            CustomerTargetManageActivity.this,
                            R.string.common_code_tv,
                            target.getCustomer().getCustomerCode()));
                }

                // The formatted amount is set before the watcher is attached, so filling the field
                // does not feed back into the DTO or the remaining total.
                if (target.getTarget() != null) {
                    binding.targetAmountEdit.setText(
                        UiHelper.formatAmount(CustomerTargetManageActivity.this, target.getTarget()));
                }
                binding.setChecked(true);

                final RetailerTargetDTO curTarget = target;
                binding.targetAmountEdit.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                            String str = s.toString();
                            // Each keystroke stores the parsed amount on this row's DTO and
                            // recomputes the remaining amount. For example, with total 1000 and
                            // rows of 600 and 500, the remaining amount becomes -100, the edited
                            // field gets an error and 0 is displayed.
                            final Double amount = DataUtils.parseDoubleOrZero(str);
                            curTarget.setTarget(amount);
                            updateRemainingTarget();
                            if(remainingTarget<0) {
                            binding.targetAmountEdit.setError("Check Remaining Target Amount");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });

                // The captured position stays aligned with targetList because removeCustomer
                // redraws all rows, renumbering them from zero.
                final int position = index;
                final String customerNameDeleteText = customerNameText;
                binding.deleteIcon.setOnClickListener(
                    view -> onRemoveClick(position, customerNameDeleteText, view));

                customerLayout.addView(binding.getRoot());
                index++;
            }
        }
    }

    private void setupProductGroupSpinner() {

        List<String> productGroupNames = new ArrayList<>();
       for (ProductGroupDTO g : productGroups) {
          String groupName =
              g == null ? getResources().getString(R.string.product_group_select) : g.getName();
          productGroupNames.add(groupName);
       }
        // Keeps productGroups, productGroupIds and nameList parallel, so spinner position i maps
        // to productGroups.get(i) in the listener and in validateSubmission.
        List<Long> productGroupIds = new ArrayList<>();
        if (productGroups == null) {
            productGroups = new ArrayList<>();
        }
        // Inserts a null placeholder at index 0 only when the list is empty or does not already
        // start with one, so calling this again adds no second placeholder. For example, [A(id 5),
        // B(id 7)] becomes [null, A, B], with ids [null, 5, 7].
        if (productGroups.isEmpty() || productGroups.get(0) != null) {
            productGroups.add(0, null);
        }
        List<String> nameList = new ArrayList<>();
        for (ProductGroupDTO productGroup : productGroups) {
            String name;
            if (productGroup == null) {
                productGroupIds.add(null);
                name = this.getResources().getString(R.string.common_please_select);
            } else {
                productGroupIds.add(productGroup.getId());
                name = UiHelper.orDummy(this, productGroup.getName());
            }
            nameList.add(name);
        }
        ArrayAdapter<String> productGroupsAdapter =
            new ArrayAdapter<String>(
                CustomerTargetManageActivity.this,
                android.R.layout.simple_spinner_dropdown_item,
                nameList);
        productGroupSpinner.setAdapter(productGroupsAdapter);
        // In edit mode the spinner starts on the edited target's group: with the ids above and
        // group 7, indexOfId gives position 2. Otherwise it starts on the placeholder.
        int groupIndex = 0;
        if (retailerTarget != null && retailerTarget.getGroup() != null) {
            groupIndex = UiHelper.indexOfId(productGroupIds, retailerTarget.getGroup().getId());
        }
        productGroupSpinner.setSelection(groupIndex);

        productGroupSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (DataUtils.isNotEmptyCollection(achievements)) {
                        achievements.clear();
                    }
                    // Choosing the placeholder sets productGroup to null, so the report is fetched
                    // without a group filter and updateTotalTarget yields 0.
                    productGroup = productGroups.get(productGroupSpinner.getSelectedItemPosition());
                    loadAchievements(3);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
    }

    /**
     * Starts from totalTarget and subtracts the sum of the non-null row amounts. For example, a
     * total of 1000 with rows of 300, null and 200 leaves 500.
     */
    private void updateRemainingTarget(){
        /*calculate remaining target amount */
        remainingTarget = totalTarget;
        if(DataUtils.isNotEmptyCollection(targetList)) {
            Double totalInputs = 0.0;
            for(RetailerTargetDTO target:targetList) {
                if(target.getTarget()!=null) {
                    totalInputs += target.getTarget();
                }
            }
            remainingTarget -= totalInputs;
        }
        // A negative remainder is kept for validation but shown as zero
        Double displayedTarget = remainingTarget>=0?remainingTarget:0.0;
        remainingTargetText.setText(
            UiHelper.orDummy(
                CustomerTargetManageActivity.this,
                UiHelper.formatResource(
                    CustomerTargetManageActivity.this,
                    R.string.remaining_target_amount,
                    displayedTarget)));
    }

    private void setEditTitle() {
        if (targetType.equals("CUSTOMER_TARGET_EDIT")) {
            setTitle(R.string.title_activity_customer_target_edit);
        }
    }

    /**
     * Sums targetAmount only for achievements whose group id matches productGroup, skipping null
     * amounts; with no group or no achievements the total is 0. For example, entries (group 5,
     * 400), (group 5, 600) and (group 7, 900) with group 5 selected give 1000.
     */
    private void updateTotalTarget() {
        totalTarget = 0.0;
        if (productGroup != null && DataUtils.isNotEmptyCollection(achievements)) {
            for (TargetAchievementDTO achievement : achievements) {
                if (achievement.getProductGroup() != null
                    && DataUtils.isSameLong(achievement.getProductGroup().getId(), productGroup.getId())) {
                    if (achievement.getTargetAmount() != null) totalTarget += achievement.getTargetAmount();
                }
            }
        }
        totalTargetText.setText(
            UiHelper.orDummy(
                CustomerTargetManageActivity.this,
                UiHelper.formatResource(
                    CustomerTargetManageActivity.this, R.string.total_target_amount, totalTarget)));
    }

    /**
     * Submission is asynchronous; its outcome arrives later in onResult, because this activity is
     * passed as the listener.
     */
    private void submitTargetRequest() {
        RetailerTargetDTO retailerTargetsWrapper = buildTargetRequest();
        RetailerTargetBulkAdd retailerTargetBulkAdd =
            new RetailerTargetBulkAdd(CustomerTargetManageActivity.this, this);
        retailerTargetBulkAdd.addRetailerTargets(retailerTargetsWrapper);
    }

    /**
     * Only request code 3 builds a call, querying the report for the calendar's year and 1-based
     * month, and adding the group id when a group is chosen.
     */
    private void loadAchievements(int requestCode) {
        if (calendar == null) {
            return;
        }
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(CustomerTargetManageActivity.this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setOnly(true);
        criteria.setYear(calendar.get(Calendar.YEAR));
        criteria.setMonth(calendar.get(Calendar.MONTH) + 1);
        final TargetAchievementApi targetAchievementApi =
            retrofit.create(TargetAchievementApi.class);
        Call<TargetAchievementReportResponse> call = null;
        if (requestCode == 3) {
            if (productGroup != null) {
                criteria.setProductGroupId(productGroup.getId());
            }
            call = targetAchievementApi.miscSalesTargetAchievementReport(criteria);
        }

        showProgress();

        final int finalRequestType = requestCode;
        if (call != null) {
            call.enqueue(
                new Callback<TargetAchievementReportResponse>() {
                    @Override
                    public void onResponse(
                        Call<TargetAchievementReportResponse> call,
                        Response<TargetAchievementReportResponse> response) {
                        hideProgress();
                        try {
                            // A 401 triggers a token refresh and a dialog but does not retry; the
                            // user has to pick the group again to refetch.
                            if (response.code() == 401) {
                                TokenRefresher.refreshToken(CustomerTargetManageActivity.this.context);
                                showAlertDialog(
                                    R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } else if (response.isSuccessful() || response.body() != null) {
                                handleAchievementResponse(finalRequestType, response.body());
                            } else {
                                // A failed response's error body is parsed with Jackson into the
                                // same response type and sent through handleAchievementResponse,
                                // so its checkResponse step can surface the server's error.
                                try {
                                    String jsonString = response.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    TargetAchievementReportResponse errorResponse =
                                        mapper.readValue(jsonString, TargetAchievementReportResponse.class);
                                    handleAchievementResponse(finalRequestType, errorResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<TargetAchievementReportResponse> call, Throwable t) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                    }
                });
        }
    }

    private void confirmRemove(int position, String customerName) {
        UiHelper.showDeleteWarning(
            CustomerTargetManageActivity.this,
            customerName,
            (dialog, which) -> onRemoveConfirmed(position, dialog, which));
    }

    /**
     * Checks run in order: an empty list, then no group, then remaining below zero, then the
     * per-row amounts. The group is re-read from the spinner position so that the submitted group
     * matches what is shown. The row check toasts on its own, so it returns without a second
     * toast, and every other failing path sets resId before reaching the toast.
     */
    private boolean validateSubmission() {
        int resId = -1;
        if (DataUtils.isEmptyCollection(targetList)) {
            resId = R.string.customer_select_warning;
        } else {
            if (productGroups != null){
                productGroup = productGroups.get(productGroupSpinner.getSelectedItemPosition());
            }
            if (productGroup == null) {
                resId = R.string.product_group_select_warning;
            } else if (remainingTarget < 0) {
                resId = R.string.given_amount_higher_than_target_warning;
            } else if (!validateTargets()) {
                return false;
            } else {
                return true;
            }
        }
        UiHelper.showToastResource(CustomerTargetManageActivity.this, resId);
        return false;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_target_manage);
    }

    /**
     * Reads the launch extras. In edit mode the target's customer is replaced by the locally
     * stored copy with the same id; if that lookup yields null, the customer becomes null and
     * onInitState adds no row. A missing serialized target becomes an empty DTO.
     */
    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            calendar = (Calendar) bundle.get("CALENDAR_KEY");
            targetType = bundle.getString("CUSTOMER_TARGET_TYPE");
            // Target for Edit
            if (targetType.equals("CUSTOMER_TARGET_EDIT")) {
                retailerTarget = (RetailerTargetDTO) bundle.getSerializable("CUSTOMER_TARGET_KEY");
                if (retailerTarget != null && retailerTarget.getCustomer() != null) {
                    CustomerDao customerDao =
                        new CustomerDao(CustomerTargetManageActivity.this);
                    retailerTarget.setCustomer(customerDao.getById(retailerTarget.getCustomer().getId()));
                }
                if (retailerTarget == null) {
                    retailerTarget = new RetailerTargetDTO();
                }
            }

            final String groupsStringList = bundle.getString("PRODUCT_GROUP_LIST");
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson yields Long elements that
            // match ProductGroupDTO ids in the contains check in preInit, rather than its default
            // Double numbers.
            Type listOfLong = new TypeToken<ArrayList<Long>>() {}.getType();
            excludedGroupIds = gson.fromJson(groupsStringList, listOfLong);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addCustomerButton.setOnClickListener(
            view -> {
                onAddCustomerClick(view);
            });
        submitButton.setOnClickListener(
            view -> {
                onSubmitClick(view);
            });
    }

    /**
     * In edit mode the target being edited is the one row, with the customer read from the device.
     */
    @Override
    protected void onInitState() {
        super.onInitState();
        if (retailerTarget != null && retailerTarget.getCustomer() != null) {
            targetList = new ArrayList<>();
            targetList.add(retailerTarget);
        }
    }

    /**
     * Loads all local product groups and drops those listed in excludedGroupIds, which must
     * already be set for any group to be removed.
     */
    @Override
    protected void preInit() {
        super.preInit();
        UserSession.getUser(this);
        productGroups = new ProductGroupDao(this).findAll();
        List<Integer> toDelete = new ArrayList<>();
        if (DataUtils.isNotEmptyCollection(productGroups)) {
            for (int i = 0; i < productGroups.size(); i++) {
                ProductGroupDTO groupDto = productGroups.get(i);
                if (groupDto != null) {
                    if (excludedGroupIds != null && excludedGroupIds.contains(groupDto.getId())) {
                        toDelete.add(i);
                    }
                }
            }
        }
        // Indexes are collected first and removed from the highest down, so earlier removals don't
        // shift the later ones. For example, indexes [1, 3] remove 3 and then 1. intValue()
        // selects remove(int) rather than remove(Object).
        for (int i = toDelete.size() - 1; i >= 0; i--) {
            productGroups.remove(toDelete.get(i).intValue());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        totalTargetText = findViewById(R.id.tv_total_target);
        addCustomerButton = findViewById(R.id.iv_customer_add);
        productGroupSpinner = findViewById(R.id.spinner_product_group);
        remainingTargetText = findViewById(R.id.tv_remaining_target);
        customerLayout = findViewById(R.id.ll_customer_data);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Reacts only to payloads tagged with RetailerTargetBulkAdd.requestTag. PlaceholderHolder data
     * is thrown into the catch and only printed, while any other data shows the success dialog.
     */
    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null) {
            return;
        }
        if (DataUtils.isSameInteger(
            payload.getId(), RetailerTargetBulkAdd.requestTag)) {
            try {
                Object data = payload.getData();
                if (data instanceof PlaceholderHolder) {
                    throw new Exception();
                } else {
                    showResourceConfirmDialog(
                        R.string.dialog_title_success, R.string.customer_target_submit_success);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Computes the total and remaining amounts before any report has arrived, so the total is 0
     * and the remaining figure reflects only existing rows. No fetch happens here; the report is
     * requested from the spinner's selection listener.
     */
    @Override
    protected void loadData() {
        super.loadData();
        setEditTitle();
        updateTotalTarget();
        updateRemainingTarget();
        setupProductGroupSpinner();
    }

    /**
     * Removes the entry at the row's captured index, then redraws so that row positions renumber,
     * and subtracts one fewer amount from the remaining total.
     */
    public void removeCustomer(int index) {
        List<RetailerTargetDTO> targets = targetList;
        if (targets != null) {
            RetailerTargetDTO target = targets.get(index);
            if (target != null) {
                targets.remove(index);
            }
        }
        targetList = targets;
        refreshCustomerList();
        updateRemainingTarget();
    }

    /**
     * Handles only picker results under code 201 with RESULT_OK and a CUSTOMER_DETAILS_KEY
     * customer. A customer whose id is already in the list is rejected with a toast; for example,
     * picking id 12 twice leaves a single row. Otherwise a row is added, the rows are redrawn and
     * the remaining amount is recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CustomerDTO pickedCustomer =
                            (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                        if (targetList == null) {
                            targetList = new ArrayList<>();
                        }
                        if (pickedCustomer != null) {
                            boolean duplicateFound = targetList.stream()
                                .anyMatch(e -> e.getCustomer().getId().equals(pickedCustomer.getId()));

                            if (duplicateFound){
                                // Duplicate present
                                UiHelper.showToastResource(
                                    CustomerTargetManageActivity.this,
                                    R.string.duplicate_customer_select_warning);
                            } else {
                                addCustomerTarget(pickedCustomer);
                                refreshCustomerList();
                                updateRemainingTarget();
                            }
                        }
                    }
                }
            }
        }
    }
}
