package com.dalveno.generic.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.ForecastSecondaryOrderBaseDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of secondary forecast orders: customer, distributor, creator, month, approval status and
 * total. The search narrows the shown rows; getItem reads the shown rows.
 */
public class OrderForecastSecondaryAdapter extends ArrayAdapter<ForecastSecondaryOrderBaseDTO> {

	private List<? extends ForecastSecondaryOrderBaseDTO> items;
	private final List<? extends ForecastSecondaryOrderBaseDTO> allItems;
	private Filter filter;
	private boolean savedOrder;
	private final LayoutInflater inflater;

	public OrderForecastSecondaryAdapter(Context context, List<? extends ForecastSecondaryOrderBaseDTO> items) {
		super(context, R.layout.listitem_forecast_order);
		this.items = items == null ? new ArrayList<>() : items;
		this.allItems = this.items;
		inflater = LayoutInflater.from(context);
	}

	/** Saved orders were never sent, so they show as not synced instead of an approval status. */
	public void setSavedOrder(boolean savedOrder) {
		this.savedOrder = savedOrder;
	}

	@Override
	public ForecastSecondaryOrderBaseDTO getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = inflater.inflate(R.layout.listitem_forecast_order, parent, false);
		ForecastSecondaryOrderBaseDTO order = getItem(position);
		Context context = getContext();
		((TextView) view.findViewById(R.id.tv_customer)).setText(UiHelper.orDummy(context,
				order.getCustomer() == null ? null : order.getCustomer().getCustomerName()));
		((TextView) view.findViewById(R.id.tv_distributor)).setText(UiHelper.formatResourceWithValue(context,
				R.string.order_distributor_name, order.getDistributor() == null ? null : order.getDistributor().getName()));
		((TextView) view.findViewById(R.id.tv_created_by)).setText(UiHelper.formatResourceWithValue(context,
				R.string.order_created_by, order.getCreatedBy() == null ? null : order.getCreatedBy().getUserName()));
		((TextView) view.findViewById(R.id.tv_date)).setText(String.format(
				context.getString(R.string.forecast_month_tv), order.getMonthName(), order.getYear()));
		TextView status = view.findViewById(R.id.tv_status);
		if (savedOrder) status.setText(R.string.common_not_synced);
		else status.setText(UiHelper.getColoredStatus(context, ForecastOrderAdapter.approveStatus(order.getIsApproved())), TextView.BufferType.SPANNABLE);
		((TextView) view.findViewById(R.id.tv_total)).setText(NumberFormatter.formatTwoDecimals(order.getTotalAmount()));
		return view;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					List<ForecastSecondaryOrderBaseDTO> shown = new ArrayList<>();
					for (ForecastSecondaryOrderBaseDTO order : allItems) {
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
					items = (List<ForecastSecondaryOrderBaseDTO>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	/** A search matches the customer's or the distributor's name, the month's name or the total. */
	private static boolean matches(ForecastSecondaryOrderBaseDTO order, String text) {
		return order.getCustomer() != null && DataUtils.containsIgnoreCase(order.getCustomer().getCustomerName(), text)
				|| order.getDistributor() != null && DataUtils.containsIgnoreCase(order.getDistributor().getName(), text)
				|| DataUtils.containsIgnoreCase(order.getMonthName(), text)
				|| DataUtils.containsIgnoreCase(NumberFormatter.formatTwoDecimals(order.getTotalAmount()), text);
	}
}
