/*
 * Shows either distributor or customer invoices, chosen by the IS_PRIMARY extra, with a row count
 * and a summed total. onRefresh calls fetchInvoices, which sends one search request built from
 * filterDetails. The enqueued callback hands the parsed response to a loaded method, which stores
 * the rows in items and calls loadData; loadData then recomputes the summary. onListLoad wraps
 * items in a new InvoiceListAdapter, and typed search text goes to that adapter's filter. The
 * filter screen edits filterDetails and returns it, and onRefresh then fetches again.
 */
package com.dalveno.generic.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalveno.generic.api.CustomerInvoiceApi;
import com.dalveno.generic.api.DistributorInvoiceApi;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.detail.PeriodSchedule;
import com.dalveno.generic.permission.InvoiceStatusOption;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.CustomerInvoiceListResponse;
import com.dalveno.generic.response.CustomerInvoiceListResponseData;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Invoice list
 */
public class InvoiceListActivity extends ListFilterActivity {

	/**
	 * IS_PRIMARY and TYPE must match the literal keys InvoiceOptionActivity puts in its intent;
	 * IS_PRIMARY is also passed on to InvoiceDetailsActivity.
	 */
	private static final String IS_PRIMARY_KEY = "IS_PRIMARY";
	/**
	 * Key under which the tapped invoice DTO is passed to InvoiceDetailsActivity.
	 */
	private static final String VIEW_DETAILS_KEY = "INVOICE_DETAILS_KEY";
	
	private static final String TYPE_KEY = "TYPE";
	
	/**
	 * Request code for the details screen; onFilter uses 1001 for the filter screen.
	 */
	private static final int INVOICE_DETAILS_REQUEST = 1005;

	// views
	private TextView countView;
	private TextView totalAmountView;

	// variables
	private PeriodSchedule filterDetails;
	/**
	 * True selects distributor invoices and false selects customer invoices; it stays true when
	 * the intent carries no extras or no flag.
	 */
	private boolean isPrimary = true;
	/**
	 * Holds whichever DTO list the last successful load produced; the wildcard lets this one field
	 * hold either response's content list. It is null until the first load, and updateSummary
	 * treats null as zero rows.
	 */
	private List<? extends OrderBaseDTO> items;
	private InvoiceListAdapter adapter;

	// types
	private String invoiceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_list);
	}

	@Override
	protected void onInitVars() {
		super.onInitVars();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			isPrimary = b.getBoolean(IS_PRIMARY_KEY, true);
			
			// invoiceType may stay null; preInit then uses the default status and date range.
			invoiceType = b.getString(TYPE_KEY);
		}
	}

	@Override
	protected void preInit() {
		super.preInit();
		// An existing filter object is kept, but its label and both dates are always overwritten
		// below.
		if (filterDetails == null) {
			filterDetails = new PeriodSchedule();
		}
		String selectedStatus = null;
		// The default window is the last 14 days with no status filter; the waiting-for-delivery
		// type narrows it to 7 days and the combined created-and-partially-delivered status. For
		// example, on the 20th the default start is the 6th and the narrowed start is the 13th.
		int startDiff = -14;
		//status
		if (DataUtils.isSameText(invoiceType, "INVOICE_WAITING_FOR_DELIVERY")) {
			selectedStatus = InvoiceStatusOption.CREATED_AND_PARTIALLY_DELIVERED.name();
			startDiff = -7;
		}
		// A null label means the search criteria carry no status filter.
		filterDetails.setLabel(selectedStatus);
		java.util.Calendar startDate = java.util.Calendar.getInstance();
		startDate.add(Calendar.DATE, startDiff);
		filterDetails.setStartDate(startDate);
		// The end is the current time; both dates are later sent as strings made by
		// DateUtils.formatIsoDate.
		filterDetails.setEndDate(java.util.Calendar.getInstance());
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		countView = findViewById(R.id.tv_count);
		totalAmountView = findViewById(R.id.tv_total_amount);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The summary is recomputed on every loadData, so each successful fetch updates the count
		// and the total.
		updateSummary();
	}

	private void updateSummary() {
		// count includes null rows, while a null row or a null amount adds nothing to the total.
		// Example: amounts 10.5, null and 4.5 give count 3 and total 15.0.
		int count = 0;
		double totalAmount = 0;
		if (items != null) {
			count = items.size();
			for (OrderBaseDTO item: items) {
				if(item == null) {
					continue;
				}
				Double amount = item.getTotalAmount();
				if(amount == null) {
					continue;
				}
				totalAmount += amount.doubleValue();
			}
		}
		// Both views are written even when items is null, showing a count of 0 and a total of 0.
		countView.setText(UiHelper.toStringOrDefault(this, count));
		totalAmountView.setText(UiHelper.formatResource(this, R.string.common_double_tv, totalAmount));
	}

	/**
	 * Fetches the invoices
	 */
	private void fetchInvoices() {
		// This flag decides which endpoint and response type are used; both paths end in a loaded
		// method that replaces items.
		if (isPrimary) {
			fetchDistributorInvoices();
		} else {
			fetchCustomerInvoices();
		}
	}

	/**
	 * Fetches the customer invoices
	 */
	private void fetchCustomerInvoices() {
		// A new client is made for each fetch. The criteria copy the status label, the formatted
		// start and end dates, and the selected market's id as a one-element list; with no market,
		// setMarketIdList is not called.
		final Retrofit client = ApiClientFactory.createDefaultApiClient(this);
		SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
		if (filterDetails != null) {
			searchCriteriaDTO.setInvoiceStatusFilter(filterDetails.getLabel());
			searchCriteriaDTO.setFromDate(DateUtils.formatIsoDate(filterDetails.getStartDate()));
			searchCriteriaDTO.setToDate(DateUtils.formatIsoDate(filterDetails.getEndDate()));
			if(filterDetails.getMarket() != null) {
				searchCriteriaDTO.setMarketIdList(Collections.singletonList(filterDetails.getMarket().getId()));
			}
		}
		CustomerInvoiceApi api = client.create(CustomerInvoiceApi.class);
		Call<CustomerInvoiceListResponse> request = api.list(searchCriteriaDTO);
		// Progress is shown before enqueueing and hidden first in both callbacks, so every outcome
		// clears it.
		showProgress();
		request.enqueue(new Callback<CustomerInvoiceListResponse>() {
			@Override
			public void onResponse(Call<CustomerInvoiceListResponse> call, Response<CustomerInvoiceListResponse> response) {
				hideProgress();
				// A 401 triggers a token refresh and a dialog to the user; the list request is not
				// repeated and items stays unchanged.
				if (response.code() == 401) {
					// UN-AUTHORIZED Access
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					// Either a success code or a parsed body sends the response on; the loaded
					// method then checks its content.
					if (response.isSuccessful() || response.body() != null) {
						onCustomerInvoicesLoaded(response.body());
					} else {
						// Fallback: a string from the response is parsed with Jackson into the
						// same response type and handed to the loaded callback. A parse failure is
						// shown as an error and leaves the list unchanged.
						try {
							String body = response.errorBody().string();
							ObjectMapper om = new ObjectMapper();
							CustomerInvoiceListResponse apiResponse = om.readValue(body, CustomerInvoiceListResponse.class);
							onCustomerInvoicesLoaded(apiResponse);
						} catch (Exception e) {
							e.printStackTrace();
							showAlertDialogText(R.string.dialog_title_error, e.getMessage());
						}
					}
				}
			}

			@Override
			public void onFailure(Call<CustomerInvoiceListResponse> call, Throwable throwable) {
				// Network and conversion failures end here, and only the throwable's message is
				// shown.
				hideProgress();
				showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
			}
		});
	}

	/**
	 * Fetches the distributor invoices
	 */
	private void fetchDistributorInvoices() {
		// The criteria are built exactly as in the customer fetch; only the API interface, its
		// method and the response type differ.
		final Retrofit client = ApiClientFactory.createDefaultApiClient(this);
		SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
		if(filterDetails != null) {
			searchCriteriaDTO.setInvoiceStatusFilter(filterDetails.getLabel());
			searchCriteriaDTO.setFromDate(DateUtils.formatIsoDate(filterDetails.getStartDate()));
			searchCriteriaDTO.setToDate(DateUtils.formatIsoDate(filterDetails.getEndDate()));
			if(filterDetails.getMarket() != null) {
				searchCriteriaDTO.setMarketIdList(Collections.singletonList(filterDetails.getMarket().getId()));
			}
		}
		DistributorInvoiceApi api = client.create(DistributorInvoiceApi.class);
		Call<DistributorInvoiceListResponse> request = api.listDistributorInvoices(searchCriteriaDTO);
		showProgress();
		request.enqueue(new Callback<DistributorInvoiceListResponse>() {
			@Override
			public void onResponse(Call<DistributorInvoiceListResponse> call, Response<DistributorInvoiceListResponse> response) {
				hideProgress();
				if (response.code() == 401) {
					// UN-AUTHORIZED Access
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					if (response.isSuccessful() || response.body() != null) {
						onDistributorInvoicesLoaded(response.body());
					} else {
						// Same fallback as the customer path: the error body is read as text and
						// parsed with Jackson into the distributor response type.
						try {
							String body = response.errorBody().string();
							ObjectMapper om = new ObjectMapper();
							DistributorInvoiceListResponse apiResponse = om.readValue(body, DistributorInvoiceListResponse.class);
							onDistributorInvoicesLoaded(apiResponse);
						} catch (Exception e) {
							e.printStackTrace();
							showAlertDialogText(R.string.dialog_title_error, e.getMessage());
						}
					}
				}
			}

			@Override
			public void onFailure(Call<DistributorInvoiceListResponse> call, Throwable throwable) {
				hideProgress();
				showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
			}
		});
	}

	/**
	 * Callback that runs when customer invoices are loaded
	 * @param response
	 */
	private void onCustomerInvoicesLoaded(CustomerInvoiceListResponse response) {
		// Checks run in order: response, then data, then the content list. A missing layer throws
		// ResponseException with that layer's name as its message, and the catch shows it in an
		// error dialog while items keeps its previous rows.
		try {
			checkResponse(response);
			CustomerInvoiceListResponseData data = response.getData();
			if (data == null) {
				throw new ResponseException("Data");
			}
			List<CustomerInvoiceDTO> result = data.getContent();
			if (result == null) {
				throw new ResponseException("Customer Invoice List");
			}
			// An empty list still replaces items and reloads, so old rows and the old total are
			// cleared; the no-data dialog is shown alongside.
			if (result.size() == 0) {
				showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
			}
			items = result;
			loadData();
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	/**
	 * Callback that runs when distributor invoices are loaded
	 * @param response
	 */
	private void onDistributorInvoicesLoaded(DistributorInvoiceListResponse response) {
		// Mirrors onCustomerInvoicesLoaded for the distributor response and stores
		// DistributorInvoiceDTO rows in the shared items field.
		try {
			checkResponse(response);
			DistributorInvoiceListResponseData data = response.getData();
			if (data == null) {
				throw new ResponseException("Data");
			}
			List<DistributorInvoiceDTO> result = data.getContent();
			if (result == null) {
				throw new ResponseException("Distributor Invoice List");
			}
			if (result.size() == 0) {
				showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
			}
			items = result;
			loadData();
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	@Override
	protected void onSearchTextChanged(String text) {
		// Search text typed before the first list load is ignored, because no adapter exists yet.
		if (adapter != null) {
			adapter.getFilter().filter(text);
		}
	}

	@Override
	protected void onListLoad() {
		// A new adapter is built each time, starting unfiltered over the current items list.
		adapter = new InvoiceListAdapter(this, items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onItemSelected(int position) {
		// start invoice details activity
		Intent intent = new Intent(this, InvoiceDetailsActivity.class);
		intent.putExtra(IS_PRIMARY_KEY, isPrimary);
		// position indexes the adapter's shown rows, not items, so the tapped row's invoice is
		// sent even while a search hides other rows.
		intent.putExtra(VIEW_DETAILS_KEY, adapter.getItem(position));
		startActivityForResult(intent, INVOICE_DETAILS_REQUEST);
	}

	@Override
	protected void onFilter() {
		Intent intent = new Intent(this, InvoiceListFilterActivity.class);
		// The filter screen reads its object and returns it under the same FILTER_DETAILS key; the
		// request code is 1001.
		intent.putExtra("FILTER_DETAILS", filterDetails);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onFilterResult(Bundle b) {
		if (b != null) {
			// If the result carries no object, a new PeriodSchedule takes its place before the
			// refetch.
			filterDetails = (PeriodSchedule) b.getSerializable("FILTER_DETAILS");
			if (filterDetails == null) {
				filterDetails = new PeriodSchedule();
			}
			onRefresh();
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Every refresh sends a new network request using the current filterDetails.
		fetchInvoices();
	}

}
