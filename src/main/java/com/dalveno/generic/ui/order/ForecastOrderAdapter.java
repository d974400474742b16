package com.dalveno.generic.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.ForecastOrderBaseDTO;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of primary forecast orders: distributor, creator, month, approval status and total. The
 * search narrows the shown rows; getItem reads the shown rows.
 */
public class ForecastOrderAdapter extends ArrayAdapter<ForecastOrderBaseDTO> {

	private List<? extends ForecastOrderBaseDTO> items;
	private final List<? extends ForecastOrderBaseDTO> allItems;
	private Filter filter;
	private boolean savedMode;
	private final LayoutInflater inflater;

	public ForecastOrderAdapter(Context context, List<? extends ForecastOrderBaseDTO> items) {
		super(context, R.layout.listitem_forecast_order);
		this.items = items == null ? new ArrayList<>() : items;
		this.allItems = this.items;
		inflater = LayoutInflater.from(context);
	}

	/** Saved orders were never sent, so they show as not synced instead of an approval status. */
	public void setSavedMode(boolean savedMode) {
		this.savedMode = savedMode;
	}

	@Override
	public ForecastOrderBaseDTO getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = inflater.inflate(R.layout.listitem_forecast_order, parent, false);
		ForecastOrderBaseDTO order = getItem(position);
		Context context = getContext();
		view.findViewById(R.id.tv_customer).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_distributor)).setText(UiHelper.orDummy(context,
				order.getDistributor() == null ? null : order.getDistributor().getName()));
		((TextView) view.findViewById(R.id.tv_created_by)).setText(UiHelper.formatResourceWithValue(context,
				R.string.order_created_by, order.getCreatedBy() == null ? null : order.getCreatedBy().getUserName()));
		((TextView) view.findViewById(R.id.tv_date)).setText(String.format(
				context.getString(R.string.forecast_month_tv), order.getMonthName(), order.getYear()));
		TextView status = view.findViewById(R.id.tv_status);
		if (savedMode) status.setText(R.string.common_not_synced);
		else status.setText(UiHelper.getColoredStatus(context, approveStatus(order.getIsApproved())), TextView.BufferType.SPANNABLE);
		((TextView) view.findViewById(R.id.tv_total)).setText(NumberFormatter.formatTwoDecimals(order.getTotalAmount()));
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
					List<ForecastOrderBaseDTO> shown = new ArrayList<>();
					for (ForecastOrderBaseDTO order : allItems) {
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
					items = (List<ForecastOrderBaseDTO>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	/** A search matches the distributor's name, the month's name or the total. */
	private static boolean matches(ForecastOrderBaseDTO order, String text) {
		return order.getDistributor() != null && DataUtils.containsIgnoreCase(order.getDistributor().getName(), text)
				|| DataUtils.containsIgnoreCase(order.getMonthName(), text)
				|| DataUtils.containsIgnoreCase(NumberFormatter.formatTwoDecimals(order.getTotalAmount()), text);
	}
}
