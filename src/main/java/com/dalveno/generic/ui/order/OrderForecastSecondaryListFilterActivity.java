/*
 * Lets the user pick an approval status and a month and year for the forecast order list, then
 * returns them as the activity result. preInit fixes the list of statuses, and its order sets the
 * spinner positions that populateStatusSpinner fills and onDone reads back. Month and year start
 * at the current month and change only when the picker reports a date. onDone puts
 * FILTER_APPROVE_STATUS, FILTER_YEAR and FILTER_MONTH in the result with RESULT_OK and closes the
 * screen.
 */
package com.dalveno.generic.ui.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.util.DatePickerFragment;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderForecastSecondaryListFilterActivity extends DoneButtonActivity {
    /**
     * Read from the FILTER_APPROVE_STATUS extra when present; it picks the first spinner row by
     * matching status names.
     */
    private String initialStatus;

    private Spinner statusSpinner;
    /**
     * Order matters: spinner position i shows the display text of entry i, and onDone maps the
     * selected position back to that same entry.
     */
    private List<ApproveStatus> statusList;
    private Button dateButton;

    Calendar calendar = Calendar.getInstance();
    /**
     * This month is counted from 1 like the picker's months, so March is 3. It is sent unchanged
     * as FILTER_MONTH unless a date is picked.
     */
    private int selectedMonth = calendar.get(Calendar.MONTH) + 1;
    /**
     * Starts at the current year and changes only in onDateSet.
     */
    private int selectedYear = calendar.get(Calendar.YEAR);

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
        if (statusSpinner != null) {
            // getSelectedItemPosition can fall outside the list, for example -1 when nothing is
            // selected, and the range check then leaves out the status extra.
            int selectedIndex = statusSpinner.getSelectedItemPosition();
            if (DataUtils.isNotEmptyCollection(statusList)) {
                if (selectedIndex >= 0 && selectedIndex < statusList.size()) {
                    // The status goes out as its name string, which the list screen stores as
                    // approveStatus.
                    intent.putExtra("FILTER_APPROVE_STATUS", statusList.get(selectedIndex).getName());
                }
            }

        }
        // Year and month are always sent, and they stay at the current ones when no date was
        // picked.
        intent.putExtra("FILTER_YEAR", selectedYear);
        intent.putExtra("FILTER_MONTH", selectedMonth);

        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) initialStatus = bundle.getString("FILTER_APPROVE_STATUS");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        dateButton.setOnClickListener(v -> onDateButtonClick(v));
    }

    @Override
    protected void preInit() {
        super.preInit();
        statusList = new ArrayList<>();
        statusList.add(ApproveStatus.ALL);
        statusList.add(ApproveStatus.PENDING);
        statusList.add(ApproveStatus.APPROVED);
        statusList.add(ApproveStatus.REJECTED);
        statusList.add(ApproveStatus.APPROVED_AND_REJECTED);
        statusList.add(ApproveStatus.FORWARDED);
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
        populateStatusSpinner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006) {
            if (resultCode == RESULT_OK && data != null) {
                data.getExtras();
            }
        }

    }


    private void onDateButtonClick(View view) {

        showMonthYearPicker();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Log.d("YearMonthPickerTest", "year = " + year + ", month = " + month + ", day = " + day);
            // Stores the picker's year and month exactly as given; the day is not kept.
            selectedYear=year;
            selectedMonth=month;
        }
    };

    private void showMonthYearPicker() {

        DatePickerFragment pickerDialog = new DatePickerFragment();
        // Passes the current month counted from 1 along with the listener, and dateSetListener
        // receives the chosen values.
        pickerDialog.setDateListener(dateSetListener, calendar.get(Calendar.MONTH) + 1);
        pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    private void populateStatusSpinner() {
        List<String> displayList = ApproveStatus.getDisplayList(statusList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, displayList);
        statusSpinner.setAdapter(adapter);
        // Looks up initialStatus among the names of statusList, so the selected row matches the
        // status passed in.
        int statusIndex = UiHelper.indexOfValue(ApproveStatus.getNameList(statusList), initialStatus);
        statusSpinner.setSelection(statusIndex);
    }

}
