/*
 * Lets the user pick one approval status and returns its name as "FILTER_APPROVE_STATUS" in the
 * result intent, which LeaveListActivity reads as its filter. loadData fills the spinner from
 * statuses, and onDone maps the selected position back through the same list.
 */
package com.dalveno.generic.ui.leave;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveListFilterActivity extends DoneButtonActivity {

    private Spinner statusSpinner;
    /**
     * Row positions in the spinner are indexes into this list, so both must keep the same order.
     */
    private List<ApproveStatus> statuses;

    private void populateStatusSpinner() {
        statuses = new ArrayList<>();
        statuses.add(ApproveStatus.ALL);
        statuses.add(ApproveStatus.PENDING);
        statuses.add(ApproveStatus.APPROVED);
        statuses.add(ApproveStatus.REJECTED);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                ApproveStatus.getDisplayList(statuses));
        statusSpinner.setAdapter(adapter);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_leave_list_filter);
    }

    @Override
    protected void onDone() {
        Intent intent = new Intent();
        if (statusSpinner != null) {
            int index = statusSpinner.getSelectedItemPosition();
            // An out-of-range position, such as -1 with nothing selected, leaves the extra out,
            // and the list screen then falls back to "PENDING".
            if (statuses != null && index >= 0 && index < statuses.size()) {
                intent.putExtra("FILTER_APPROVE_STATUS", statuses.get(index).getName());
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        statusSpinner = findViewById(R.id.spinner_approve_status);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateStatusSpinner();
    }
}
