/*
 * Lets the user pick an approval status for the item-wise return list and sends the filter back as
 * the activity result. onInitVars reads the incoming DateRange, setupViews shows its dates in the
 * date fragment, and loadData fills and preselects the spinner. onDone writes the chosen status
 * into the label and finishes with RESULT_OK.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.generic.model.detail.DateRange;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnListBySerialFilterActivity extends DoneButtonActivity
    implements FilterDateRangeFragment.OnDateRangeSelectedListener {

  private DateRange filterDetails;
  /**
   * List order is spinner order: ALL 0, PENDING 1, APPROVED 2, REJECTED 3. The display and name
   * lists are both built from it, so positions line up.
   */
  private List<ApproveStatus> approvalStatuses;
  // UI
  private Spinner approvalSpinner;
  private FilterDateRangeFragment dateRangeFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void preInit() {
    super.preInit();
    approvalStatuses = new ArrayList<>();
    approvalStatuses.add(ApproveStatus.ALL);
    approvalStatuses.add(ApproveStatus.PENDING);
    approvalStatuses.add(ApproveStatus.APPROVED);
    approvalStatuses.add(ApproveStatus.REJECTED);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_list_by_serial_filter);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    approvalSpinner = findViewById(R.id.spinner_approval_status);
    // Can be null if the layout has no such fragment, which setupViews checks.
    dateRangeFragment =
        (FilterDateRangeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
  }

  @Override
  protected void loadData() {
    super.loadData();
    populateApprovalSpinner();
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    // Fills the date fragment from the incoming filter so the picker starts at the current range.
    if ((dateRangeFragment != null) && (filterDetails != null)) {
      dateRangeFragment.setDateRange(filterDetails.getStartDate(), filterDetails.getEndDate());
    }
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      filterDetails = (DateRange) extras.getSerializable("FILTER_DETAILS");
    }
    // Ensures a non-null filter for later steps even when the screen is opened without extras.
    if (filterDetails == null) {
      filterDetails = new DateRange();
    }
  }

  private void populateApprovalSpinner() {
    List<String> displayList = ApproveStatus.getDisplayList(approvalStatuses);
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
        this, android.R.layout.simple_spinner_dropdown_item, displayList);
    approvalSpinner.setAdapter(dataAdapter);
    if (filterDetails != null) {
      final List<String> nameList = ApproveStatus.getNameList(approvalStatuses);
      // Matches the stored label against status names; for example, a label equal to PENDING's
      // name selects position 1.
      final int indexForStatus = UiHelper.indexOfValue(nameList, filterDetails.getLabel());
      approvalSpinner.setSelection(indexForStatus);
    }
  }

  @Override
  protected void onDone() {
    Intent intent = new Intent();
    if (filterDetails == null) {
      filterDetails = new DateRange();
    }
    if (approvalSpinner != null) {
      // The bounds check skips the update when nothing is selected; choosing ALL stores ALL's name
      // rather than clearing the label.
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

  /**
   * Has no body, so filterDetails keeps the dates it arrived with.
   */
  @Override
  public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
  }
}
