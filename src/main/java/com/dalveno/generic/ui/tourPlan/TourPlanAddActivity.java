/*
 * Builds one tour plan entry and hands it back to the calling screen as a result extra. An entry
 * is either a holiday and/or weekend marker, or a market chosen through a chain of spinners, with
 * one spinner per market level from the user's own level down, plus optional start and end times
 * and a tour type. Choosing a market in one spinner loads that market's children into the next
 * spinner, and the deepest real selection becomes the entry's market. Tour types arrive later
 * through onResult, while markets are read synchronously from the local DAO. The market level,
 * spinner and market lists are parallel and indexed by level.
 */
package com.dalveno.generic.ui.tourPlan;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalveno.generic.dao.product.MarketDao;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.i.lineandtour.TourTypeListTask;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TourPlanAddActivity extends ToolbarActivity implements ResultListener {

    private static String TAG = TourPlanAddActivity.class.getName();

    private CheckBox holidayCheckBox;
    private CheckBox weekendCheckBox;
    private LinearLayout marketLayout;
    private LinearLayout timeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView startTimeButton;
    private ImageView endTimeButton;
    private Button doneButton;
    private Spinner tourTypeSpinner;

    /**
     * Ordered so that index i holds the level of rank i + 1; for example, a user whose role level
     * has rank 2 gets rows from index 1 down. Never null after preInit, though it may be empty.
     */
    private List<MarketLevelDTO> marketLevels;
    /**
     * Parallel to marketLevels, as is marketLists. Both are fixed-size lists over arrays, so set
     * works but add or remove would throw. Entries stay null until a row is built or markets are
     * loaded for that level.
     */
    private List<Spinner> marketSpinners;
    private List<List<MarketDTO>> marketLists;
    /**
     * Holds a null at index 0 for the placeholder row, so a spinner position is also an index into
     * this list.
     */
    private List<TourTypeDTO> tourTypes;
    /**
     * Null until a time is picked; after that only hour and minute are used.
     */
    private Calendar startTime;
    private Calendar endTime;
    private UserDTO user;
    /**
     * Rank of the user's role market level, or -1 when the role chain has none; rank r maps to
     * level index r - 1.
     */
    private int userRank = -1;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tour_plan_add);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
    }

    /**
     * Fills the spinner at index level with markets of the given rank, limited to children of
     * parentId when that is not null. The DAO query runs on the calling thread between showing and
     * hiding progress, and replaces any list already stored for that level.
     */
    private void loadMarkets(int level, Long marketLevelId, int marketRank, Long parentId) {
        showProgress();
        MarketDao marketDao = new MarketDao(this);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setRank(marketRank);
        searchCriteriaDTO.setParentMarketId(parentId);
        List<MarketDTO> markets = marketDao.findMarkets(searchCriteriaDTO);
        marketLists.set(level, markets);
        setupMarketSpinner(level);
        hideProgress();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        holidayCheckBox.setOnCheckedChangeListener(this::onHolidayChecked);
        weekendCheckBox.setOnCheckedChangeListener(this::onWeekendChecked);
        startTimeButton.setOnClickListener(this::onStartTimeClick);
        endTimeButton.setOnClickListener(this::onEndTimeClick);
        doneButton.setOnClickListener(this::onDoneClick);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadTourTypes();
    }

    @Override
    protected void preInit() {
        super.preInit();
        user = UserSession.getUser(this);
        loadUserRank();
        loadMarketLevelHierarchy();
        // Sized here, before any row exists, because createMarketRow and loadMarkets write into
        // these lists by index with set.
        marketSpinners = Arrays.asList(new Spinner[marketLevels.size()]);
        marketLists = Arrays.asList(new List[marketLevels.size()]);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        holidayCheckBox = findViewById(R.id.cb_holiday);
        weekendCheckBox = findViewById(R.id.cb_weekend);
        marketLayout = findViewById(R.id.ll_market);
        timeLayout = findViewById(R.id.ll_time);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        startTimeButton = findViewById(R.id.iv_start_time);
        endTimeButton = findViewById(R.id.iv_end_time);
        tourTypeSpinner = findViewById(R.id.spinner_tour_plan_type);
        doneButton = findViewById(R.id.btn_done);
    }

    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null) return;
        // Only the tour type task's payload is handled. The list cast is unchecked, and any
        // failure while casting or building the spinner is only logged, which leaves the previous
        // spinner in place.
        if (DataUtils.isSameInteger(payload.getId(), TourTypeListTask.tag)) {
            try {
                tourTypes = (List<TourTypeDTO>) payload.getData();
                setupTourTypeSpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Rebuilding discards every market row and its selection, then reloads only the first
        // level.
        rebuildMarketViews();
        updateTimeTexts();
        // Until the tour type task returns, this shows only the placeholder. onResult rebuilds
        // the spinner with the loaded types.
        setupTourTypeSpinner();
    }

    /**
     * Holiday and weekend entries carry no market or times, so either box hides both sections, and
     * unchecking both shows them again.
     */
    private void updateVisibility() {
        int visibility =
                (!holidayCheckBox.isChecked() && !weekendCheckBox.isChecked())
                        ? View.VISIBLE
                        : View.GONE;
        marketLayout.setVisibility(visibility);
        timeLayout.setVisibility(visibility);
    }

    /**
     * The holiday and weekend flags take precedence: if either is set, market, times and tour type
     * are left unset even when chosen. Otherwise a market is required, and the screen stays open
     * with a toast when none is found.
     */
    private void submitResult() {
        TourPlanDetailDTO dto = new TourPlanDetailDTO();
        if (holidayCheckBox.isChecked() || weekendCheckBox.isChecked()) {
            dto.setIsHoliday(holidayCheckBox.isChecked());
            dto.setIsWeekend(weekendCheckBox.isChecked());
        } else {
            MarketDTO marketDTO = getSelectedMarket();
            if (marketDTO == null) {
                showToastResource(R.string.tour_plan_no_market_selected);
                return;
            }
            String startTimeTxt = null;
            if (startTime != null) {
                // Appends a seconds field to the 24-hour text; for example, 24-hour text 14:05 is
                // sent as 14:05:00. A time that was never picked stays null.
                startTimeTxt = DateUtils.formatTime24(startTime) + ":00";
            }
            String endTimeTxt = null;
            if (endTime != null) {
                endTimeTxt = DateUtils.formatTime24(endTime) + ":00";
            }
            dto.setMarket(marketDTO);
            dto.setStartTime(startTimeTxt);
            dto.setEndTime(endTimeTxt);
            // Because tourTypes keeps its null placeholder at index 0, the spinner position
            // indexes the list directly.
            dto.setTourType(UiHelper.getSelectedItem(tourTypeSpinner, tourTypes));
        }
        Intent intent = new Intent();
        // TourPlanDetailsActivity reads this key in its onActivityResult for request 101.
        intent.putExtra("TOUR_PLAN_DETAILS_KEY", dto);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // the deepest level with a valid selection wins
    private MarketDTO getSelectedMarket() {
        try {
            // Walks from the deepest level up to the user's own level (index userRank - 1).
            // Position 0 is the placeholder, so market index is position - 1. Any exception, such as a
            // level with no spinner or list yet, yields null and the caller shows a toast.
            for (int i = marketLevels.size() - 1; i >= (userRank - 1); i--) {
                int position = marketSpinners.get(i).getSelectedItemPosition();
                if (position != 0) {
                    MarketDTO marketDTO = marketLists.get(i).get(position - 1);
                    if (marketDTO != null && marketDTO.getId() != null) {
                        return marketDTO;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onHolidayChecked(CompoundButton buttonView, boolean isChecked) {
        updateVisibility();
    }

    private void onWeekendChecked(CompoundButton buttonView, boolean isChecked) {
        updateVisibility();
    }

    private void onTimeFieldClick(int fieldId) {
        showTimePicker(fieldId);
    }

    private void onStartTimeClick(View v) {
        onTimeFieldClick(startTimeButton.getId());
    }

    private void onEndTimeClick(View v) {
        onTimeFieldClick(endTimeButton.getId());
    }

    private void onDoneClick(View v) {
        submitResult();
    }

    /**
     * Inflates one row per level from the user's own level to the deepest one. With userRank -1
     * the start clamps to index 0, so every level gets a row.
     */
    private void rebuildMarketViews() {
        marketLayout.removeAllViews();
        // For example, userRank 3 gives index 2, and userRank -1 gives max(-2, 0) = 0.
        int userLevel = Math.max(userRank - 1, 0);
        for (int i = userLevel; i < marketLevels.size(); i++) {
            View view = createMarketRow(marketLevels.get(i), i);
            marketLayout.addView(view);
        }
        if (marketLevels != null && marketLevels.size() > 0 && userLevel < marketLevels.size()) {
            // Only the first row, the user's own level or the top one for a role without a level,
            // is filled here, with markets of its rank. Deeper spinners fill once a parent is
            // selected.
            loadMarkets(userLevel, marketLevels.get(userLevel).getId(), userLevel + 1, null);
        }
    }

    /**
     * Leaves userRank at -1 if any link from user to rank is null.
     */
    private void loadUserRank() {
        if (user != null && user.getUserRole() != null && user.getUserRole().getMarketLevel() != null && user.getUserRole().getMarketLevel().getRank() != null) {
            userRank = user.getUserRole().getMarketLevel().getRank();
        }
    }

    private void loadMarketLevelHierarchy() {
        if (user != null) {
            marketLevels = user.getMarketLevelHierarchy();
        }
        if (marketLevels == null) marketLevels = new ArrayList<>();

    }

    /**
     * Rebuilds this level's adapter with a placeholder row first, so adapter position p shows
     * market p - 1. A null market also shows the placeholder text, and a null list gives a spinner
     * holding only the placeholder.
     */
    private void setupMarketSpinner(int level) {
        List<MarketDTO> marketDTOS = marketLists.get(level);
        Spinner spinner = marketSpinners.get(level);
        if (marketDTOS == null) marketDTOS = new ArrayList<>();
        List<String> marketNames = new ArrayList<>();
        marketNames.add(getResources().getString(R.string.market_select));
        for (MarketDTO marketDTO : marketDTOS) {
            marketNames.add(marketDTO != null ? marketDTO.getMarketName() : getResources().getString(R.string.market_select));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, marketNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "market level: " + level + " position:" + position);
                if (position == 0) {
                    // if the user selects blank; then this and all bottom level spinners should be blank
                    for (int i = level; i < marketLevels.size(); i++) {
                        Spinner childSpinner = marketSpinners.get(i);
                        if (childSpinner != null) childSpinner.setSelection(0);
                    }
                } else {
                    // load market for next drop down
                    int baseLevel = level;
                    int nextLevel = baseLevel + 1;
                    // Selecting at the deepest level loads nothing. For example, position 3 at
                    // level 1 picks market index 2 and loads its rank-3 children into the level 2
                    // spinner, replacing that spinner's adapter.
                    if (nextLevel < marketLevels.size()) {
                        MarketDTO baseSelectedMarket = marketLists.get(baseLevel).get(position - 1);
                        // from next drop down
                        Long nextMarketLevelId = marketLevels.get(nextLevel).getId();
                        // filter on next rank (nextLevel + 1)
                        int nextMarketRank = nextLevel + 1;
                        Long nextParentId = baseSelectedMarket.getId();
                        loadMarkets(nextLevel, nextMarketLevelId, nextMarketRank, nextParentId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stores the spinner at its level index before the null check, so a row without level data
     * still has a spinner for selection resets and getSelectedMarket. The spinner starts with only
     * the placeholder unless markets were already loaded for this level.
     */
    private View createMarketRow(MarketLevelDTO marketLevel, int level) {
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_market_dropdown, null);
        TextView marketLevelTextView = view.findViewById(R.id.tv_market_level);
        Spinner spinner = view.findViewById(R.id.spinner_market);
        marketSpinners.set(level, spinner);
        if (marketLevel == null) return view;
        String marketLevelTxt = String.format("%s:", marketLevel.getMarketLevelName());
        marketLevelTextView.setText(marketLevelTxt);
        setupMarketSpinner(level);
        return view;
    }

    /**
     * A field with no picked time keeps whatever text the layout gives it.
     */
    private void updateTimeTexts() {
        if (startTime != null) {
            startTimeView.setText(DateUtils.formatTime12(startTime));
        }
        if (endTime != null) {
            endTimeView.setText(DateUtils.formatTime12(endTime));
        }
    }

    /**
     * Adds the null placeholder only when the list is empty or does not already start with null,
     * so calling this twice on the same list does not stack placeholders. Each call resets the
     * selection to the placeholder.
     */
    private void setupTourTypeSpinner() {
        if (tourTypes == null) {
            tourTypes = new ArrayList<>();
        }
        List<String> spinnerList = new ArrayList<>();
        if (tourTypes.isEmpty() || tourTypes.get(0) != null) {
            tourTypes.add(0, null);
        }
        for (TourTypeDTO tourType : tourTypes) {
            spinnerList.add(tourType == null ? getResources().getString(R.string.tour_plan_type_select) : tourType.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
        tourTypeSpinner.setAdapter(adapter);
        tourTypeSpinner.setSelection(0);
    }

    private void loadTourTypes() {
        // onResult expects this task's payload to carry TourTypeListTask.tag as its id.
        new TourTypeListTask(this, this).fetchTypes();
    }

    /**
     * The start and end Calendars are created when a time is first picked. The dialog opens on
     * the current time until then, and the callback writes hour and minute into that instance.
     */
    private void showTimePicker(int fieldId) {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // fieldId is a button's view id, so one listener serves both fields. The chosen
                // Calendar keeps the date it was created with, and only its hour and minute
                // change.
                if (fieldId == startTimeButton.getId()) {
                    if (startTime == null) startTime = Calendar.getInstance();
                    startTime.set(Calendar.HOUR_OF_DAY, hour);
                    startTime.set(Calendar.MINUTE, minute);
                } else if (fieldId == endTimeButton.getId()) {
                    if (endTime == null) endTime = Calendar.getInstance();
                    endTime.set(Calendar.HOUR_OF_DAY, hour);
                    endTime.set(Calendar.MINUTE, minute);
                }
                updateTimeTexts();
            }
        };
        TimePickerDialog timePickerDialog = null;
        if (fieldId == startTimeButton.getId()) {
            Calendar initialStart = startTime != null ? startTime : Calendar.getInstance();
            // Passing false opens the dialog in 12-hour mode, which matches the 12-hour text shown
            // in the fields.
            timePickerDialog = new TimePickerDialog(this, timeSetListener, initialStart.get(Calendar.HOUR_OF_DAY), initialStart.get(Calendar.MINUTE), false);
        } else if (fieldId == endTimeButton.getId()) {
            Calendar initialEnd = endTime != null ? endTime : Calendar.getInstance();
            timePickerDialog = new TimePickerDialog(this, timeSetListener, initialEnd.get(Calendar.HOUR_OF_DAY), initialEnd.get(Calendar.MINUTE), false);
        }
        if (timePickerDialog != null) timePickerDialog.show();
    }
}
