/*
 * Lets the user edit an invoice list filter: a status from a spinner, a date range from an
 * embedded fragment, and an optional market picked in MarketActivity. The PeriodSchedule arrives
 * under FILTER_DETAILS. The date range and the market are written into that object as they change,
 * while the status is read from the spinner only in onDone. onDone then returns the same object
 * under the same key with RESULT_OK and closes the screen.
 */
package com.dalveno.generic.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.model.detail.PeriodSchedule;
import com.dalveno.generic.permission.InvoiceStatusOption;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity to filter invoice list
 */
public class InvoiceListFilterActivity extends DoneButtonActivity
		implements FilterDateRangeFragment.OnDateRangeSelectedListener {

	// views
	private Spinner statusSpinner;
	private TextView marketText;
	private ImageView addMarketButton;
	private ImageView removeMarketButton;
	
	// variables
	private List<InvoiceStatusOption> statusOptions;
	/**
	 * The one filter object, edited in place; whenever the intent or a callback finds it null, an
	 * empty one is created, so later steps can rely on it.
	 */
	private PeriodSchedule filterDetails;

	// fragments
	private FilterDateRangeFragment dateRangeFragment;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_list_filter);
	}

	@Override
	protected void onDone() {
		Intent intent = new Intent();
		if (filterDetails == null) {
			filterDetails = new PeriodSchedule();
		}
		if (statusSpinner != null) {
			int index = statusSpinner.getSelectedItemPosition();
			// The spinner is filled from InvoiceStatusOption.getDisplayList, but the chosen position is
			// read from statusOptions, so both must list statuses in the same order. An empty list
			// or out-of-range position keeps the previous label.
			if (DataUtils.isNotEmptyCollection(statusOptions) && index >= 0 && index < statusOptions.size()) {
				InvoiceStatusOption selectedStatus = statusOptions.get(index);
				filterDetails.setLabel(selectedStatus.getName());
			} 
		}
		intent.putExtra("FILTER_DETAILS", filterDetails);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onInitVars() {
		super.onInitVars();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			filterDetails = (PeriodSchedule) b.getSerializable("FILTER_DETAILS");
		}
		if (filterDetails == null) {
			filterDetails = new PeriodSchedule();
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// The fragment is seeded with the incoming dates, and changes come back through
		// onDateRangeSelected.
		if (dateRangeFragment != null && filterDetails != null) {
			dateRangeFragment.setDateRange(filterDetails.getStartDate(), filterDetails.getEndDate());
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		
		// The add button opens the market picker through onAddMarketClicked, and the remove button
		// clears the market.
		addMarketButton.setOnClickListener(view -> onAddMarketClicked(view));
		removeMarketButton.setOnClickListener(view -> onRemoveMarketClicked(view));
	}

	@Override
	protected void preInit() {
		super.preInit();
		// This order fixes what each spinner position means in onDone: position 0 is NONE and
		// position 5 is CREATED_AND_PARTIALLY_DELIVERED.
		statusOptions = new ArrayList<>();
		statusOptions.add(InvoiceStatusOption.NONE);
		statusOptions.add(InvoiceStatusOption.CREATED);
		statusOptions.add(InvoiceStatusOption.CANCELED);
		statusOptions.add(InvoiceStatusOption.PARTIALLY_DELIVERED);
		statusOptions.add(InvoiceStatusOption.COMPLETED);
		statusOptions.add(InvoiceStatusOption.CREATED_AND_PARTIALLY_DELIVERED);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		statusSpinner = findViewById(R.id.spinner_status);
		dateRangeFragment = (FilterDateRangeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
		
		marketText = findViewById(R.id.tv_market);
		addMarketButton = findViewById(R.id.iv_market_add);
		removeMarketButton = findViewById(R.id.iv_market_remove);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Each data load refills and preselects the spinner and redraws the market row.
		setupStatusSpinner();
		refreshMarketView();
	}
	
	private void openMarketPicker() {
		Intent intent = new Intent(this, MarketActivity.class);
		// Request code 1006 is the one onActivityResult checks for the picked market.
		startActivityForResult(intent, 1006);
	}
	
	private void clearMarket() {
		if(filterDetails != null) {
			filterDetails.setMarket(null);
		}
		// The redraw makes the text and both buttons match the cleared market.
		refreshMarketView();
	}
	
	/**
	 * Shows the selected market
	 */
	private void refreshMarketView() {
		MarketDTO selectedMarket = null;
		String marketName = null;
		if(filterDetails != null) {
			selectedMarket = filterDetails.getMarket();
		}
		if(selectedMarket != null) {
			marketName = filterDetails.getMarket().getMarketName();
		}
		// show items
		marketText.setText(UiHelper.orDummy(this, marketName));
		// The two buttons get opposite flags from the same null check, so add is offered only when
		// no market is set and remove only when one is.
		setVisible(addMarketButton, selectedMarket == null);
		setVisible(removeMarketButton, selectedMarket != null);
	}

	/**
	 * Setup status spinner
	 */
	private void setupStatusSpinner() {
		List<String> statusList = InvoiceStatusOption.getDisplayList();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, statusList);
		statusSpinner.setAdapter(adapter);
		if (filterDetails != null) {
			// The saved label is looked up in InvoiceStatusOption's name list to choose the
			// preselected position.
			int index = UiHelper.indexOfValue(InvoiceStatusOption.getNameList(), filterDetails.getLabel());
			statusSpinner.setSelection(index);
		}
	}

	@Override
	public void onDateRangeSelected(Calendar fromDate, Calendar endDate) {
		if (filterDetails == null) {
			filterDetails = new PeriodSchedule();
		}
		// Dates are stored as soon as the fragment reports them, so onDone needs no further read
		// of the fragment.
		filterDetails.setStartDate(fromDate);
		filterDetails.setEndDate(endDate);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check request is successful
		if (requestCode == 1006 && resultCode == Activity.RESULT_OK && data != null) {
			// Only an OK result for request 1006 that carries data reaches here; a cancelled pick
			// leaves the market as it was.
			Bundle b = data.getExtras();
			if (b != null) {
				// A result with no market under MARKET_DETAILS_KEY stores null, which clears the
				// market.
				MarketDTO selectedMarket = (MarketDTO) b.getSerializable("MARKET_DETAILS_KEY");
				if(filterDetails == null) {
					filterDetails = new PeriodSchedule();
				}
				filterDetails.setMarket(selectedMarket);
				// show items
				refreshMarketView();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void onAddMarketClicked(View view) {
		openMarketPicker();
	}
	
	private void onRemoveMarketClicked(View view) {
		clearMarket();
	}
	
}
