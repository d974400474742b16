/*
 * Screen where the user picks an approval status and a date range for the visit list, then returns
 * both to the caller. The incoming extras seed approveStatus and the two dates. The date fragment
 * reports changes through onDateRangeSelected, which overwrites the same date fields. onDone reads
 * the spinner position and the dates and sends them back under the same extra keys it read, so a
 * caller can pass the result straight into the next launch.
 */
package com.dalveno.generic.ui.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Class to filter visit list */
public class VisitListFilterActivity extends DoneButtonActivity
        implements FilterDateRangeFragment.OnDateRangeSelectedListener {
    /**
     * Fixed choices in spinner order; a spinner position is used directly as an index into this
     * list.
     */
    private List<ApproveStatus> approveStatusList;
    private Spinner approveSpinner;
    private String approveStatus;
    private Calendar startDate;
    private Calendar endDate;
    private FilterDateRangeFragment dateRangeFragment;

    /**
     * Needs approveStatusList built and approveSpinner bound first. The saved approveStatus name
     * picks the preselected entry.
     */
    private void populateApproveSpinner() {
        List<String> displayList = ApproveStatus.getDisplayList(approveStatusList);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, displayList);
        approveSpinner.setAdapter(adapter);
        approveSpinner.setSelection(
                UiHelper.indexOfValue(ApproveStatus.getNameList(approveStatusList), approveStatus));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visit_list_filter);
    }

    @Override
    protected void onDone() {
        Intent data = new Intent();
        if (approveSpinner != null) {
            int approveSelection = approveSpinner.getSelectedItemPosition();
            // A position outside the list, such as when nothing is selected, leaves the status
            // extra out of the result.
            if (DataUtils.isNotEmptyCollection(approveStatusList)
                    && (approveSelection >= 0)
                    && (approveSelection < approveStatusList.size())) {
                ApproveStatus selectedApproveStatus = approveStatusList.get(approveSelection);
                data.putExtra("FILTER_APPROVE_STATUS", selectedApproveStatus.getName());
            }
        }
        // Both dates are sent whatever was chosen, including null when none was given at launch or
        // picked since.
        data.putExtra("FILTER_START_DATE", startDate);
        data.putExtra("FILTER_END_DATE", endDate);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            approveStatus = extras.getString("FILTER_APPROVE_STATUS");
            // Each Calendar travels as a Serializable extra, and a missing key yields null.
            startDate = (Calendar) extras.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) extras.getSerializable("FILTER_END_DATE");
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The fragment is null when the layout has no fragment with that id; the dates are then
        // kept only in the fields.
        if (dateRangeFragment != null) {
            dateRangeFragment.setDateRange(startDate, endDate);
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
        approveStatusList = new ArrayList<>();
        approveStatusList.add(ApproveStatus.ALL);
        approveStatusList.add(ApproveStatus.PENDING);
        approveStatusList.add(ApproveStatus.APPROVED);
        approveStatusList.add(ApproveStatus.REJECTED);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        approveSpinner = findViewById(R.id.spinner_approve_status);
        dateRangeFragment =
                (FilterDateRangeFragment)
                        getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateApproveSpinner();
    }

    @Override
    public void onDateRangeSelected(Calendar start, Calendar end) {
        // Only stores the range; it takes effect when onDone returns it.
        startDate = start;
        endDate = end;

    }
}
