/*
 * Shows and edits the list of tour plan entries for one day. The date, the entries, a position and
 * an editable flag come in as intent extras. When editable, the add button opens
 * TourPlanAddActivity under request code 101, and a long press offers deletion. New entries are
 * stamped with the day's date and checked against the list for duplicates. Done returns the whole
 * list with the position unchanged, so the caller can tell which day it belongs to. Entries that
 * have an id are only flagged deleted and stay in the list, while entries without one are removed.
 */
package com.dalveno.generic.ui.tourPlan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

public class TourPlanDetailsActivity extends ToolbarActivity {

    private TextView dateView;
    private LinearLayout detailsLayout;
    private Button doneButton;
    private FloatingActionButton addButton;
    private TextView noDataView;

    /**
     * The day being edited; its formatted value is written into each added entry.
     */
    private Calendar date;
    /**
     * Every entry for the day, including those flagged deleted. The row positions used below are
     * indices into this list.
     */
    private ArrayList<TourPlanDetailDTO> details;
    /**
     * Never changed here; it is returned with the result.
     */
    private int position;
    boolean isEditable = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tour_plan_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Missing extras leave a null date, position 0, read-only mode and an empty list.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isEditable = extras.getBoolean("IS_EDITABLE", false);
            position = extras.getInt("POSITION_KEY", 0);
            date = (Calendar) extras.getSerializable("CALENDAR_KEY");
            details = (ArrayList<TourPlanDetailDTO>) extras.getSerializable("TOUR_PLAN_DETAILS_KEY");
        }
        if (details == null) {
            details = new ArrayList<TourPlanDetailDTO>();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        doneButton.setOnClickListener(this::onDoneClick);
        addButton.setOnClickListener(this::onAddClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        dateView = findViewById(R.id.tv_date);
        noDataView = findViewById(R.id.tv_no_data);
        detailsLayout = findViewById(R.id.ll_tour_plan_details);
        doneButton = findViewById(R.id.btn_done);
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    protected void loadData() {
        super.loadData();
        updateDateText();
        refreshList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // btns :: visibility
        setVisible(doneButton, isEditable);
        setVisible(addButton, isEditable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleAddResult is reached only from the add screen started by openTourPlanAdd, and only
        // when that screen finished with RESULT_OK and returned extras.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    TourPlanDetailDTO tourPlanDetailsDTO = (TourPlanDetailDTO) extras.getSerializable("TOUR_PLAN_DETAILS_KEY");
                    handleAddResult(tourPlanDetailsDTO);
                }
            }
        }
    }

    /**
     * Sets the tour date before searching, then looks for the first entry that equals the new one.
     */
    private void handleAddResult(TourPlanDetailDTO tourPlanDetailsDTO) {
        if (tourPlanDetailsDTO != null) {
            tourPlanDetailsDTO.setTourDate(DateUtils.formatDate(date));
            if (details == null) details = new ArrayList<>();
            int i;
            for (i = 0; i < details.size(); i++) {
                TourPlanDetailDTO tp = details.get(i);
                if (tourPlanDetailsDTO.equals(tp)) break;
            }
            // When nothing matched, the loop ends with i equal to the size, and -1 marks that
            // case.
            if (i >= details.size()) i = -1;
            if (i == -1) {
                // no duplicate found;
                details.add(tourPlanDetailsDTO);
            } else {
                TourPlanDetailDTO tp = details.get(i);
                // A match flagged deleted is replaced by the new entry, which takes over its id,
                // so the stored record is reused rather than added a second time. A live match is
                // rejected as a duplicate and the list stays unchanged.
                if (tp.getDeleted() != null && tp.getDeleted()) {
                    tourPlanDetailsDTO.setId(tp.getId());
                    details.set(i, tourPlanDetailsDTO);
                } else {
                    showAlertDialog(R.string.dialog_title_error, R.string.common_duplicate);
                }
            }
        }
        refreshList();
    }

    private void onDoneClick(View v) {
        returnResult();
    }

    private void onAddClick(View v) {
        openTourPlanAdd();
    }

    private void openTourPlanAdd() {
        Intent intent = new Intent(this, TourPlanAddActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * The list is returned whole, soft-deleted entries included, under the same key that
     * TourPlanAddActivity uses for a single entry.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("POSITION_KEY", position);
        intent.putExtra("TOUR_PLAN_DETAILS_KEY", details);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateDateText() {
        if (date != null) {
            String dateText = String.format("%s", DateUtils.formatFullDate(date));
            dateView.setText(dateText);
        }
    }

    private boolean onItemLongClick(int position, View view) {
        confirmDelete(position);
        return true;
    }

    /**
     * Entries without an id are dropped from the list, while stored ones get the deleted flag so
     * the receiver still sees them. Removal shifts later indices, but refreshList then rebuilds
     * every row with new positions.
     */
    private void deleteDetail(TourPlanDetailDTO detailDTO, int position, DialogInterface dialogInterface, int which) {
        if (detailDTO.getId() == null) {
            details.remove(position);
        } else {
            detailDTO.setDeleted(Boolean.TRUE);
        }
        refreshList();
    }

    /**
     * Returns null for null or deleted entries so they get no row. Callers still pass the list
     * index, which ties each row's long press to its real place in details.
     */
    private View createDetailView(int position, TourPlanDetailDTO detailDTO) {
        if (detailDTO == null) return null;
        if (DataUtils.isTrue(detailDTO.getDeleted())) return null;
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_tour_plan_details, null);
        TextView marketTextView = view.findViewById(R.id.tv_market);
        TextView startTimeView = view.findViewById(R.id.tv_start_time);
        TextView endTimeView = view.findViewById(R.id.tv_end_time);
        TextView tourTypeView = view.findViewById(R.id.tv_tour_type);
        startTimeView.setVisibility(View.GONE);
        endTimeView.setVisibility(View.GONE);
        tourTypeView.setVisibility(View.GONE);
        // Holiday and weekend entries show only that label, and their time and tour type lines
        // stay hidden.
        if (detailDTO.getIsHoliday() != null && detailDTO.getIsHoliday() && detailDTO.getIsWeekend() != null && detailDTO.getIsWeekend()) {
            marketTextView.setText(String.format("%s, %s", getResources().getString(R.string.tour_plan_holiday), getResources().getString(R.string.tour_plan_weekend)));
        } else if (detailDTO.getIsHoliday() != null && detailDTO.getIsHoliday()) {
            marketTextView.setText(R.string.tour_plan_holiday);
        } else if (detailDTO.getIsWeekend() != null && detailDTO.getIsWeekend()) {
            marketTextView.setText(R.string.tour_plan_weekend);
        } else {
            // market
            String marketTxt = null;
            MarketDTO market = detailDTO.getMarket();
            String marketLevel = null;
            if (market != null) {
                marketLevel = market.getMarketLevel() != null ? detailDTO.getMarket().getMarketLevel().getMarketLevelName() : null;
                marketTxt = detailDTO.getMarket().getMarketName();
            }
            String tvMarketTxt = String.format("%s: %s", marketLevel, marketTxt);
            marketTextView.setText(tvMarketTxt);
            // start time
            if (DataUtils.isNotEmptyText(detailDTO.getStartTime())) {
                // Stored times are text, so each is parsed and then shown in 12-hour form.
                String startTimeStr = DateUtils.formatTime12(DateUtils.parseTime(detailDTO.getStartTime()));
                startTimeView.setText(String.format(getResources().getString(R.string.tour_plan_start_time_tv), startTimeStr));
                startTimeView.setVisibility(View.VISIBLE);
            }
            // end time
            if (DataUtils.isNotEmptyText(detailDTO.getEndTime())) {
                String endTimeStr = DateUtils.formatTime12(DateUtils.parseTime(detailDTO.getEndTime()));
                endTimeView.setText(String.format(getResources().getString(R.string.tour_plan_end_time_tv), endTimeStr));
                endTimeView.setVisibility(View.VISIBLE);
            }
            // tour type
            TourTypeDTO tourType = detailDTO.getTourType();
            if (tourType != null && DataUtils.isNotEmptyText(tourType.getName())) {
                String tourTypeName = tourType.getName();
                tourTypeView.setText(UiHelper.formatResourceWithValue(this, R.string.tour_plan_tour_type_tv, tourTypeName));
                tourTypeView.setVisibility(View.VISIBLE);
            }
        }
        view.setOnLongClickListener(v -> onItemLongClick(position, v));
        return view;
    }

    private void refreshList() {
        // Every change rebuilds all rows from scratch, so long-press positions match the current
        // list.
        if (DataUtils.isEmptyCollection(details)) {
            noDataView.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            detailsLayout.removeAllViews();
            for (int i = 0; i < details.size(); i++) {
                TourPlanDetailDTO detailDTO = details.get(i);
                View view = createDetailView(i, detailDTO);
                if (view != null) detailsLayout.addView(view);
            }
        }
    }

    private void confirmDelete(int position) {
        // Long presses do nothing in read-only mode. The message names the entry by its holiday or
        // weekend label, or else by its market name.
        if (!isEditable) return;
        TourPlanDetailDTO detailDTO = details.get(position);
        String marketName = null;
        if (detailDTO.getIsHoliday() != null && detailDTO.getIsHoliday()) {
            marketName = getResources().getString(R.string.tour_plan_holiday);
        } else if (detailDTO.getIsWeekend() != null && detailDTO.getIsWeekend()) {
            marketName = getResources().getString(R.string.tour_plan_weekend);
        } else {
            marketName = detailDTO.getMarket() != null ? detailDTO.getMarket().getMarketName() : null;
        }
        String message = String.format(getResources().getString(R.string.tour_plan_delete_message), marketName);
        // Deletion happens only from the dialog's confirm action, using the entry and index
        // captured here.
        showConfirmDialogText(R.string.dialog_title_warning, message, (dialog, which) -> deleteDetail(detailDTO, position, dialog, which), null);
    }

}
