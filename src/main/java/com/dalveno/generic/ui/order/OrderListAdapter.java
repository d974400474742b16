package com.dalveno.generic.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of primary or secondary orders: customer (secondary only), distributor, total, creator,
 * date and approval status (closed once complete). The search narrows the shown rows; getItem
 * reads the shown rows.
 */
public class OrderListAdapter extends ArrayAdapter<OrderBaseDTO> {

	private List<? extends OrderBaseDTO> items;
	private final List<? extends OrderBaseDTO> allItems;
	private Filter filter;
	private boolean savedMode;
	private final LayoutInflater inflater;

	public OrderListAdapter(Context context, List<? extends OrderBaseDTO> items) {
		super(context, R.layout.listitem_order);
		this.items = items == null ? new ArrayList<>() : items;
		this.allItems = this.items;
		inflater = LayoutInflater.from(context);
	}

	/** Saved orders were never sent, so they show as not synced instead of an approval status. */
	public void setSavedMode(boolean savedMode) {
		this.savedMode = savedMode;
	}

	@Override
	public OrderBaseDTO getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = inflater.inflate(R.layout.listitem_order, parent, false);
		OrderBaseDTO order = getItem(position);
		Context context = getContext();
		TextView customerView = view.findViewById(R.id.tv_customer);
		CustomerDTO customer = order instanceof SecondaryOrderDTO ? ((SecondaryOrderDTO) order).getCustomer() : null;
		customerView.setVisibility(customer == null ? View.GONE : View.VISIBLE);
		if (customer != null) customerView.setText(UiHelper.orDummy(context, customer.getCustomerName()));
		((TextView) view.findViewById(R.id.tv_distributor)).setText(UiHelper.orDummy(context,
				order.getDistributor() == null ? null : order.getDistributor().getName()));
		((TextView) view.findViewById(R.id.tv_total)).setText(NumberFormatter.formatTwoDecimals(order.getTotalAmount()));
		TextView createdBy = view.findViewById(R.id.tv_created_by);
		createdBy.setVisibility(order.getCreatedBy() == null ? View.GONE : View.VISIBLE);
		if (order.getCreatedBy() != null) createdBy.setText(UiHelper.formatResourceWithValue(context,
				R.string.order_created_by, order.getCreatedBy().getUserName()));
		((TextView) view.findViewById(R.id.tv_date)).setText(UiHelper.formatResourceWithValue(context,
				R.string.order_date_tv, order.getCreatedAt()));
		TextView status = view.findViewById(R.id.tv_status);
		if (savedMode) status.setText(R.string.common_not_synced);
		else if (Boolean.TRUE.equals(order.getIsComplete())) status.setText(R.string.order_status_closed);
		else status.setText(UiHelper.getColoredStatus(context, approveStatus(order.getIsApproved())), TextView.BufferType.SPANNABLE);
		return view;
	}

	/** The status an undecided, approved or rejected order shows. */
	static String approveStatus(Boolean isApproved) {
		return (isApproved == null ? ApproveStatus.PENDING : isApproved ? ApproveStatus.APPROVED : ApproveStatus.REJECTED).name();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					List<OrderBaseDTO> shown = new ArrayList<>();
					for (OrderBaseDTO order : allItems) {
						if (text == null || text.length() == 0 || matches(order, text.toString())) shown.add(order);
					}
					FilterResults results = new FilterResults();
					results.values = shown;
					results.count = shown.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence text, FilterResults results) {
					items = (List<OrderBaseDTO>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	/** A search matches the distributor's or customer's name, the total or the date. */
	private static boolean matches(OrderBaseDTO order, String text) {
		CustomerDTO customer = order instanceof SecondaryOrderDTO ? ((SecondaryOrderDTO) order).getCustomer() : null;
		return order.getDistributor() != null && DataUtils.containsIgnoreCase(order.getDistributor().getName(), text)
				|| customer != null && DataUtils.containsIgnoreCase(customer.getCustomerName(), text)
				|| DataUtils.containsIgnoreCase(NumberFormatter.formatTwoDecimals(order.getTotalAmount()), text)
				|| DataUtils.containsIgnoreCase(order.getCreatedAt(), text);
	}
}
