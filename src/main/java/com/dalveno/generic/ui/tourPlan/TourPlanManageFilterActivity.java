/*
 * Lets the user pick a month and a year for the tour plan filter and sends the choice back to the
 * caller. The caller's Calendar arrives under FILTER_DATE, or the current date is used, and its
 * day is set to 1. preInit records the current year, and both the year list and sendResult depend
 * on it. On Done, the spinner positions are written into that same Calendar, which is returned
 * under FILTER_DATE with RESULT_OK.
 */
package com.dalveno.generic.ui.tourPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TourPlanManageFilterActivity extends ToolbarActivity {
	/**
	 * Read from the clock in preInit; index 1 of the year spinner stands for this year.
	 */
	private int currentYear;
	private Spinner monthSpinner;
	private Spinner yearSpinner;
	private Button doneButton;
	private Calendar selectedDate;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_tour_plan_manage_filter);
	}

	@Override
	protected void onInitVars() {
		super.onInitVars();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			selectedDate = (Calendar) bundle.getSerializable("FILTER_DATE");
		}
		if(selectedDate == null) {
			selectedDate = Calendar.getInstance();
		}
		// Setting the day to 1 stops later month changes from rolling over. A lenient Calendar on
		// day 31 that is set to a 30-day month would land in the following month.
		selectedDate.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		doneButton.setOnClickListener(v -> onDoneClicked(v));
	}

	@Override
	protected void preInit() {
		super.preInit();
		Calendar calendar = Calendar.getInstance();
		this.currentYear = calendar.get(Calendar.YEAR);
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		monthSpinner = findViewById(R.id.spinner_month);
		yearSpinner = findViewById(R.id.spinner_year);
		doneButton = findViewById(R.id.btn_done);
	}

	@Override
	protected void loadData() {
		super.loadData();
		populateMonths();
		populateYears();
	}

	private void onDoneClicked(View view) {
		sendResult();
	}

	private void sendResult() {
		Intent result = new Intent();
		// Calendar months are zero-based, like spinner positions, so position 0 is January.
		selectedDate.set(Calendar.MONTH, monthSpinner.getSelectedItemPosition());
		// Positions 0, 1 and 2 map to the previous, current and next year, so position 2 gives
		// currentYear + 1.
		selectedDate.set(Calendar.YEAR, currentYear - 1 + yearSpinner.getSelectedItemPosition());
		result.putExtra("FILTER_DATE", selectedDate);
		setResult(RESULT_OK, result);
		finish();
	}

	private void populateMonths() {
		DateFormatSymbols dfs = new DateFormatSymbols();
		// getMonths can return a thirteenth entry, and the subList keeps only January through
		// December.
		List<String> months = new LinkedList<>(Arrays.asList(dfs.getMonths()).subList(0, Calendar.DECEMBER + 1));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(TourPlanManageFilterActivity.this, android.R.layout.simple_spinner_dropdown_item, months);
		monthSpinner.setAdapter(adapter);
		monthSpinner.setSelection(selectedDate.get(Calendar.MONTH));
	}

	private void populateYears() {
		// previous, current and next year
		String[] years = new String[3];
		years[0] = String.format(Locale.US, "%d", currentYear - 1);
		years[1] = String.format(Locale.US, "%d", currentYear);
		years[2] = String.format(Locale.US, "%d", currentYear + 1);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(TourPlanManageFilterActivity.this, android.R.layout.simple_spinner_dropdown_item, years);
		yearSpinner.setAdapter(adapter);
		// This reverses the mapping in sendResult: a date in the current year selects index 1.
		yearSpinner.setSelection(selectedDate.get(Calendar.YEAR) - currentYear + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
