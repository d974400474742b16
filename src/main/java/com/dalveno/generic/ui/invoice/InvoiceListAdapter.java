/*
 * Turns a list of invoice DTOs into list rows and narrows them by search text. The constructor
 * stores the same list as both the full set and the shown set. getFilter returns one
 * InvoiceFilter, made on first use. Its performFiltering builds a matching subset from the full
 * list, and its publishResults swaps that subset in as the shown set and notifies the list.
 * getView fills a recycled row through a ViewHolder and branches on whether each item is a
 * customer or a distributor invoice for the name, date and status fields.
 */
package com.dalveno.generic.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for both invoice types. The full list is kept in allItems and the shown rows in
 * items. getCount and getItem read items, so positions always refer to the shown rows.
 */
public class InvoiceListAdapter extends ArrayAdapter<OrderBaseDTO> implements Filterable {

	private List<? extends OrderBaseDTO> items;
	private List<? extends OrderBaseDTO> allItems;
	// filter
	private InvoiceFilter filter;

	private Context context;
	private LayoutInflater inflater;

	public InvoiceListAdapter(Context context, List<? extends OrderBaseDTO> items) {
		// The super call passes only the row layout, so ArrayAdapter's own list stays empty; the
		// overridden getCount and getItem are what the list actually uses.
		super(context, R.layout.listitem_invoice);
		this.context = context;
		// The caller's list is stored by reference, so both fields start as the activity's own
		// items list.
		this.items = items;
		this.allItems = items;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A null list is replaced by one empty list shared by both fields, so getCount returns 0
		// instead of failing.
		if(this.items == null) {
			this.items = allItems = new ArrayList<>();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public OrderBaseDTO getItem(int position) {
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public android.widget.Filter getFilter() {
		// The filter is made once and reused, so every search goes through the same instance.
		if (filter == null) {
			filter = new InvoiceFilter();
		}
		return filter;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions in the shown rows, so an item's id changes whenever the filter changes
		// the shown set.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder;

		// A row is inflated only when no recycled view is given. Its TextViews are looked up once
		// and kept in the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_invoice, null);

			// Initialize Components
			holder = new ViewHolder();
			holder.customerText = convertView.findViewById(R.id.tv_customer);
			holder.distributorText = convertView.findViewById(R.id.tv_distributor);
			holder.createdByText = convertView.findViewById(R.id.tv_created_by);
			holder.dateText = convertView.findViewById(R.id.tv_date);
			holder.statusText = convertView.findViewById(R.id.tv_status);
			holder.totalText = convertView.findViewById(R.id.tv_total);

			// Save the Holder
			convertView.setTag(holder);
		} else {
			// Get Component from convertView
			holder = (ViewHolder) convertView.getTag();
		}

		// Show values
		OrderBaseDTO item = getItem(position);
		if (item != null) {
			// The distributor name falls back to dummy_string when the distributor or its name is
			// null.
			String distributorName = context.getResources().getString(R.string.dummy_string);
			if(item.getDistributor() != null) {
				if(item.getDistributor().getName() != null) {
					distributorName = item.getDistributor().getName();
				}
			}
			
			boolean isCustomerInvoice = item instanceof CustomerInvoiceDTO;
			
			// customer name
			if (isCustomerInvoice) {
				CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) item;
				holder.customerText.setVisibility(View.VISIBLE);
				if (customerInvoice.getCustomer() != null) {
					holder.customerText.setText(String.format("%s", customerInvoice.getCustomer().getCustomerName()));
				} else {
					holder.customerText.setText(context.getResources().getString(R.string.dummy_string));
				}
				// Only customer invoices wrap the distributor name in the order_distributor_name
				// format; distributor invoices show the bare name.
				distributorName = String.format(context.getResources().getString(R.string.order_distributor_name), distributorName);
			}
			holder.distributorText.setText(String.format("%s", distributorName));
			
			// created by
			if(item.getCreatedBy() != null && item.getCreatedBy().getUserName() != null) {
				holder.createdByText.setText(String.format(context.getResources().getString(R.string.order_created_by), item.getCreatedBy().getUserName()));
			} else {
				holder.createdByText.setText("");
			}
			
			// date / time
			boolean isDistributorInvoice = item instanceof DistributorInvoiceDTO;
			// Distributor invoices show invoicedAt and customer invoices show createdAt; any other
			// OrderBaseDTO subtype passes a null date to the format call.
			String strDate = null;
			if(isDistributorInvoice) {
				DistributorInvoiceDTO distributorInvoice = (DistributorInvoiceDTO) item;
				strDate = distributorInvoice.getInvoicedAt();
			} else  if(isCustomerInvoice) {
				CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) item;
				strDate = customerInvoice.getCreatedAt();
			}
			holder.dateText.setText(UiHelper.formatResource(context, R.string.invoice_date_tv, strDate));
			
			// status
			String statusText = context.getResources().getString(R.string.dummy_string);
			// Status starts as dummy_string and is replaced by the subtype's own status, which can
			// itself be null.
			if (isDistributorInvoice) {
				DistributorInvoiceDTO distributorInvoice = (DistributorInvoiceDTO) item;
				statusText = distributorInvoice.getStatus();
			} else if(isCustomerInvoice) {
				CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) item;
				statusText = customerInvoice.getStatus();
			}
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(UiHelper.formatResource(context, R.string.common_status_tv, statusText));
			// total
			if(item.getTotalAmount() != null) {
				// A missing total leaves the cell empty rather than showing zero.
				holder.totalText.setText(String.format("%s", NumberFormatter.formatTwoDecimals(item.getTotalAmount())));
			} else {
				holder.totalText.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Class for maintaining components state
	 *
	 */
	class ViewHolder {
		// TextViews
		TextView customerText;
		TextView distributorText;
		TextView createdByText;
		TextView dateText;
		TextView statusText;
		TextView totalText;
	}

	/**
	 * Custom filter
	 *
	 */
	public class InvoiceFilter extends android.widget.Filter {

		/**
		 * Match with search text
		 * @param orderBaseDTO
		 * @param searchText
		 * @return
		 */
		private boolean matchesDto(OrderBaseDTO orderBaseDTO, String searchText) {
			// A null row never matches. Otherwise it checks the distributor name, the customer
			// name for customer invoices, the total at two decimals, then createdAt, and returns
			// on the first DataUtils.containsIgnoreCase hit.
			if(orderBaseDTO == null) {
				return false;
			}
			if (orderBaseDTO.getDistributor() != null) {
				if (DataUtils.containsIgnoreCase(orderBaseDTO.getDistributor().getName(), searchText)) {
					return true;
				}
			}
			if(orderBaseDTO instanceof CustomerInvoiceDTO) {
				CustomerInvoiceDTO customerInvoiceDTO = (CustomerInvoiceDTO)orderBaseDTO;
				if(customerInvoiceDTO.getCustomer() != null) {
					if(DataUtils.containsIgnoreCase(customerInvoiceDTO.getCustomer().getCustomerName(), searchText)) {
						return true;
					}
				}
			}
			if(DataUtils.containsIgnoreCase(NumberFormatter.formatTwoDecimals(orderBaseDTO.getTotalAmount()), searchText)) {
				return true;
			}
			// createdAt is checked for both subtypes, although distributor rows display
			// invoicedAt, so a distributor row can match on a date that is not shown on it.
			if(DataUtils.containsIgnoreCase(orderBaseDTO.getCreatedAt(), searchText)) {
				return true;
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Android runs performFiltering on a worker thread and publishResults on the UI
			// thread, so this method only builds a new list and never assigns items.
			FilterResults filterResult = new FilterResults();

			// Always filters from the full list in allItems, so each new search text starts
			// over; null or empty text restores every row.
			if (constraint == null || constraint.length() == 0) {
				filterResult.values = allItems;
				filterResult.count = allItems.size();
			} else {
				// process filtered data
				List<OrderBaseDTO> filteredItemList = new ArrayList<>();
				for (OrderBaseDTO dto : allItems) {
					// Matching rows are added in the full list's order, so filtering keeps the
					// server's ordering.
					if (matchesDto(dto, constraint.toString())) {
						filteredItemList.add(dto);
					}
				}

				filterResult.values = filteredItemList;
				filterResult.count = filteredItemList.size();
			}
			return filterResult;
		}

		/* (non-Javadoc)
		 * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The result replaces the shown rows; a null result becomes an empty list so getCount
			// and getItem keep working, and notifyDataSetChanged then redraws the list.
			items = (List<? extends OrderBaseDTO>) results.values;
			if(items == null) {
				items = new ArrayList<>();
			}
			notifyDataSetChanged();
		}

	}
}
