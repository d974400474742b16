package com.dalveno.generic.ui.taDa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class TaDaListAdapter extends ArrayAdapter<DailyTaDaClaimDTO> implements Filterable {
    private Context context;
    private List<DailyTaDaClaimDTO> items;
    private List<DailyTaDaClaimDTO> originalItems;
    private LayoutInflater inflater;
    private TaDaFilter filter;

    class ViewHolder {
        TextView date;
        TextView user;
        TextView amount;
        TextView total;
        TextView status;
    }

    public TaDaListAdapter(Context context, List<DailyTaDaClaimDTO> items) {
        super(context, R.layout.listitem_ta_da);
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
        this.originalItems = this.items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DailyTaDaClaimDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View listitem = convertView;
        if (listitem == null) {
            listitem = inflater.inflate(R.layout.listitem_ta_da, null);
            holder = new ViewHolder();
            holder.date = listitem.findViewById(R.id.tv_date);
            holder.user = listitem.findViewById(R.id.tv_user);
            holder.amount = listitem.findViewById(R.id.tv_amount);
            holder.total = listitem.findViewById(R.id.tv_total_amount);
            holder.status = listitem.findViewById(R.id.tv_status);
            listitem.setTag(holder);
        } else {
            holder = (ViewHolder) listitem.getTag();
        }
        DailyTaDaClaimDTO data = getItem(position);
        if (data != null) {
            holder.date.setText(UiHelper.orDummy(context, DateUtils.formatFullDate(DateUtils.parseDate(data.getDate()))));
            holder.user.setText(UserSession.formatUserLabel(context, data.getUser()));
            holder.amount.setText(context.getString(R.string.ta_da_amounts_tv,
                    UiHelper.orDummy(context, UiHelper.formatAmount(context, data.getTaAmount())),
                    UiHelper.orDummy(context, UiHelper.formatAmount(context, data.getDaAmount()))));
            holder.total.setText(UiHelper.formatResourceWithValue(context, R.string.ta_da_total_tv,
                    UiHelper.formatAmount(context, data.getTotalAmount())));
            holder.status.setText(UiHelper.getColoredStatus(context, data.getStatus()), TextView.BufferType.SPANNABLE);
        }
        return listitem;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new TaDaFilter();
        }
        return filter;
    }

    public class TaDaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = originalItems;
                results.count = originalItems.size();
            } else {
                List<DailyTaDaClaimDTO> matchItems = new ArrayList<>();
                String text = constraint.toString();
                for (DailyTaDaClaimDTO item : originalItems) {
                    if (matches(item, text)) {
                        matchItems.add(item);
                    }
                }
                results.values = matchItems;
                results.count = matchItems.size();
            }
            return results;
        }

        private boolean matches(DailyTaDaClaimDTO value, String text) {
            if (value == null) {
                return false;
            }
            if (value.getUser() != null && (DataUtils.containsIgnoreCase(value.getUser().getUserName(), text)
                    || DataUtils.containsIgnoreCase(value.getUser().getUserCode(), text))) {
                return true;
            }
            return DataUtils.containsIgnoreCase(value.getDate(), text)
                    || DataUtils.containsIgnoreCase(value.getNote(), text)
                    || DataUtils.containsIgnoreCase(value.getStatus(), text);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items = (List<DailyTaDaClaimDTO>) results.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
