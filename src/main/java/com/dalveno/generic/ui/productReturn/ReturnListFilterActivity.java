/*
 * Edits the filter for the return list, made of a return status, an approval status and a date
 * range, and sends it back as a NamedDateRange. onInitVars reads or creates the filter, setupViews
 * shows its dates in the date fragment, and loadData fills and preselects both spinners. Date
 * picks update the filter through onDateRangeSelected. onDone stores both spinner choices and
 * finishes with RESULT_OK and the filter under FILTER_DETAILS.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.generic.model.detail.NamedDateRange;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.OrderStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnListFilterActivity extends DoneButtonActivity
    implements FilterDateRangeFragment.OnDateRangeSelectedListener {

  /**
   * Holds the return status in code and the approval status in label, plus start and end dates.
   */
  private NamedDateRange filterDetails;
  private List<OrderStatus> orderStatuses;
  private List<ApproveStatus> approvalStatuses;
  // UI
  private Spinner statusSpinner;
  private Spinner approvalSpinner;
  private FilterDateRangeFragment dateRangeFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void preInit() {
    super.preInit();
    // List order is spinner order; for example, position 3 is DELIVERED, and position 1 of the
    // approval list is PENDING.
    orderStatuses = new ArrayList<>();
    orderStatuses.add(OrderStatus.ALL);
    orderStatuses.add(OrderStatus.RETURNED);
    orderStatuses.add(OrderStatus.PARTIALLY_DELIVERED);
    orderStatuses.add(OrderStatus.DELIVERED);
    orderStatuses.add(OrderStatus.REFUNDED);
    orderStatuses.add(OrderStatus.ORDERED);
    approvalStatuses = new ArrayList<>();
    approvalStatuses.add(ApproveStatus.ALL);
    approvalStatuses.add(ApproveStatus.PENDING);
    approvalStatuses.add(ApproveStatus.APPROVED);
    approvalStatuses.add(ApproveStatus.REJECTED);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_list_filter);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    statusSpinner = findViewById(R.id.spinner_status);
    approvalSpinner = findViewById(R.id.spinner_approval_status);
    // Can be null if the layout has no such fragment, which setupViews checks.
    dateRangeFragment =
        (FilterDateRangeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Both need bindViews to have run first, since they set adapters on the bound spinners.
    populateStatusSpinner();
    populateApprovalSpinner();
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    // Shows the incoming dates so the picker starts at the current range.
    if ((dateRangeFragment != null) && (filterDetails != null)) {
      dateRangeFragment.setDateRange(filterDetails.getStartDate(), filterDetails.getEndDate());
    }
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      filterDetails = (NamedDateRange) extras.getSerializable("FILTER_DETAILS");
    }
    if (filterDetails == null) {
      filterDetails = new NamedDateRange();
    }
  }

  private void populateStatusSpinner() {
    // Display names and names come from the same list, so a position in one matches the other.
    List<String> displayList = OrderStatus.getDisplayList(orderStatuses);
    ArrayAdapter<String> dataAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, displayList);
    statusSpinner.setAdapter(dataAdapter);
    if (filterDetails != null) {
      final List<String> nameList = OrderStatus.getNameList(orderStatuses);
      // The status spinner is matched on code and the approval spinner below on label; for
      // example, a code equal to DELIVERED's name selects position 3.
      final int indexForStatus = UiHelper.indexOfValue(nameList, filterDetails.getCode());
      statusSpinner.setSelection(indexForStatus);
    }
  }

  private void populateApprovalSpinner() {
    List<String> displayList = ApproveStatus.getDisplayList(approvalStatuses);
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
        this, android.R.layout.simple_spinner_dropdown_item, displayList);
    approvalSpinner.setAdapter(dataAdapter);
    if (filterDetails != null) {
      final List<String> nameList = ApproveStatus.getNameList(approvalStatuses);
      final int indexForStatus = UiHelper.indexOfValue(nameList, filterDetails.getLabel());
      approvalSpinner.setSelection(indexForStatus);
    }
  }

  @Override
  protected void onDone() {
    Intent intent = new Intent();
    if (filterDetails == null) {
      filterDetails = new NamedDateRange();
    }
    // Each spinner's choice is stored only if its position lies inside its list; ALL is saved by
    // name like any other status.
    if (statusSpinner != null) {
      int selectedItemPosition = statusSpinner.getSelectedItemPosition();
      if (DataUtils.isNotEmptyCollection(orderStatuses)
          && (selectedItemPosition >= 0)
          && (selectedItemPosition < orderStatuses.size())) {
        // The order status name goes into code, which the list screen sends as the return status
        // filter.
        filterDetails.setCode(orderStatuses.get(selectedItemPosition).getName());
      }
    }
    if (approvalSpinner != null) {
      int selectedItemPosition = approvalSpinner.getSelectedItemPosition();
      if (DataUtils.isNotEmptyCollection(approvalStatuses)
          && (selectedItemPosition >= 0)
          && (selectedItemPosition < approvalStatuses.size())) {
        filterDetails.setLabel(approvalStatuses.get(selectedItemPosition).getName());
      }
    }
    intent.putExtra("FILTER_DETAILS", filterDetails);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
    // Dates are written as soon as the fragment reports them, so onDone only has to add the
    // spinner choices.
    if (filterDetails == null) {
      filterDetails = new NamedDateRange();
    }
    filterDetails.setStartDate(startDate);
    filterDetails.setEndDate(endDate);
  }
}
