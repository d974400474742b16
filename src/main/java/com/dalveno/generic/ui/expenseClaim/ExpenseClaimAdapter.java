package com.dalveno.generic.ui.expenseClaim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class ExpenseClaimAdapter extends ArrayAdapter<ExpenseClaimDTO> implements Filterable {
    private Context context;
    private List<ExpenseClaimDTO> items;
    private List<ExpenseClaimDTO> originalItems;
    private LayoutInflater inflater;
    private ClaimFilter filter;

    class ViewHolder {
        TextView date;
        TextView user;
        TextView amount;
        TextView status;
    }

    public ExpenseClaimAdapter(Context context, List<ExpenseClaimDTO> items) {
        super(context, R.layout.listitem_expense_claim);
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
    public ExpenseClaimDTO getItem(int position) {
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
            listitem = inflater.inflate(R.layout.listitem_expense_claim, null);
            holder = new ViewHolder();
            holder.date = listitem.findViewById(R.id.tv_date);
            holder.user = listitem.findViewById(R.id.tv_user);
            holder.amount = listitem.findViewById(R.id.tv_amount);
            holder.status = listitem.findViewById(R.id.tv_status);
            listitem.setTag(holder);
        } else {
            holder = (ViewHolder) listitem.getTag();
        }
        ExpenseClaimDTO data = getItem(position);
        if (data != null) {
            holder.date.setText(UiHelper.orDummy(context, DateUtils.formatFullDate(DateUtils.parseDate(data.getExpenseDate()))));
            holder.user.setText(UserSession.formatUserLabel(context, data.getUser()));
            holder.amount.setText(UiHelper.formatResourceWithValue(context, R.string.expense_claim_total_tv,
                    UiHelper.formatAmount(context, data.getTotalAmount())));
            holder.status.setText(UiHelper.getColoredStatus(context, data.getStatus()), TextView.BufferType.SPANNABLE);
        }
        return listitem;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ClaimFilter();
        }
        return filter;
    }

    public class ClaimFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = originalItems;
                results.count = originalItems.size();
            } else {
                List<ExpenseClaimDTO> matchItems = new ArrayList<>();
                String text = constraint.toString();
                for (ExpenseClaimDTO item : originalItems) {
                    if (matches(item, text)) {
                        matchItems.add(item);
                    }
                }
                results.values = matchItems;
                results.count = matchItems.size();
            }
            return results;
        }

        private boolean matches(ExpenseClaimDTO value, String text) {
            if (value == null) {
                return false;
            }
            if (value.getUser() != null && (DataUtils.containsIgnoreCase(value.getUser().getUserName(), text)
                    || DataUtils.containsIgnoreCase(value.getUser().getUserCode(), text))) {
                return true;
            }
            return DataUtils.containsIgnoreCase(value.getExpenseDate(), text)
                    || DataUtils.containsIgnoreCase(value.getVoucherCode(), text)
                    || DataUtils.containsIgnoreCase(value.getStatus(), text);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items = (List<ExpenseClaimDTO>) results.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
