/*
 * Lets the user pick an approval status from a spinner and a month and year from a picker, then
 * returns them to the caller. preInit fills the status list, bindViews finds the views, loadData
 * fills the spinner and preselects any status passed in the FILTER_APPROVE_STATUS extra, and the
 * date listener records the picked year and month. onDone finishes with RESULT_OK and the extras
 * FILTER_YEAR, FILTER_MONTH and, when the spinner position is valid, FILTER_APPROVE_STATUS.
 */
package com.dalveno.generic.ui.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DatePickerFragment;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderForecastListFilterActivity extends DoneButtonActivity {

  /**
   * List positions are the spinner positions, and onDone maps the selected position back to a
   * status by index.
   */
  private List<ApproveStatus> approveStatuses;
  private Spinner statusSpinner;
  private Button dateButton;
  /**
   * Null when the caller passes no status extra.
   */
  private String selectedStatus;

  /**
   * Read once at construction; the default year and month below, and the month given to the
   * picker, all come from it.
   */
  Calendar calendar = Calendar.getInstance();
  /**
   * Counted from 1 like the picker's months; in March this is 3. It is returned unchanged.
   */
  private int month = calendar.get(Calendar.MONTH) + 1;
  /**
   * If no date is picked, onDone returns the current month and year, not the list screen's default
   * of the next month.
   */
  private int year = calendar.get(Calendar.YEAR);



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_order_forecast_list_filter);
  }

  @Override
  protected void onDone() {
    Intent intent = new Intent();
    // The status extra is left out when the spinner is missing or its position falls outside the
    // list, so the caller then reads null.
    if (statusSpinner != null) {
      int position = statusSpinner.getSelectedItemPosition();
      if (DataUtils.isNotEmptyCollection(approveStatuses)) {
        if (position >= 0 && position < approveStatuses.size()) {
          // getName() is the same kind of string that setupSpinner compares against through
          // getNameList.
          intent.putExtra("FILTER_APPROVE_STATUS", approveStatuses.get(position).getName());
        }
      }
    }
    intent.putExtra("FILTER_YEAR", year);
    intent.putExtra("FILTER_MONTH", month);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      this.selectedStatus = bundle.getString("FILTER_APPROVE_STATUS");
    }
  }

  @Override
  protected void setupViews() {
    super.setupViews();
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    dateButton.setOnClickListener(view ->
              onDateButtonClick(view)
    );
  }

  @Override
  protected void preInit() {
    super.preInit();
    // Six entries at positions 0 to 5; for example, position 2 is APPROVED.
    approveStatuses = new ArrayList<>();
    approveStatuses.add(ApproveStatus.ALL);
    approveStatuses.add(ApproveStatus.PENDING);
    approveStatuses.add(ApproveStatus.APPROVED);
    approveStatuses.add(ApproveStatus.REJECTED);
    approveStatuses.add(ApproveStatus.APPROVED_AND_REJECTED);
    approveStatuses.add(ApproveStatus.FORWARDED);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    statusSpinner = findViewById(R.id.spinner_approve_status);
    dateButton = findViewById(R.id.btn_date);
  }

  @Override
  protected void loadData() {
    super.loadData();
    setupSpinner();
  }

  private void setupSpinner() {
    // Both the display list and the name list are built from approveStatuses.
    List<String> displayList = ApproveStatus.getDisplayList(approveStatuses);
    ArrayAdapter<String> statusAdapter =
        new ArrayAdapter<String>(
            this, android.R.layout.simple_spinner_dropdown_item, displayList);
    statusSpinner.setAdapter(statusAdapter);
    List<String> approveStatusNames = ApproveStatus.getNameList(approveStatuses);
    // Preselects the spinner entry whose name equals the status passed in.
    int pos = UiHelper.indexOfValue(approveStatusNames, selectedStatus);
    statusSpinner.setSelection(pos);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1006) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          data.getExtras();
        }
      }
    }
  }

  private void onDateButtonClick(View view) {
    showDatePicker();
  }

  private void showDatePicker() {
    DatePickerFragment picker = new DatePickerFragment();

    // The month passed is the current month counted from 1, taken from the construction-time
    // calendar, not an earlier pick.
    picker.setDateListener(dateSetListener,calendar.get(Calendar.MONTH) + 1);
    picker.show(getSupportFragmentManager(), "MonthYearPickerDialog");
  }

  /**
   * Kept as a field so that each picker shown gets the same listener, which writes into this
   * activity's year and month.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(android.widget.DatePicker view, int pickedYear,
                          int monthOfYear, int dayOfMonth) {
      Log.d("YearMonthPickerTest", "year = " + pickedYear + ", month = " + monthOfYear + ", day = " + dayOfMonth);

      // Values are held here and returned only when onDone runs. The day is ignored, and
      // monthOfYear is counted from 1 as DatePickerFragment reports it.
      year = pickedYear;
      month = monthOfYear;

    }
  };
}
