/*
 * Shows leave records in a list with row recycling and text search. The adapter keeps two list
 * references: originalItems, the full list passed to the constructor, and items, the list
 * currently shown, which getCount, getItem and getView all read. LeaveFilter builds a new list of
 * matches from originalItems, and publishResults swaps it into items before notifying observers,
 * so filtering never changes the full list. An empty query puts the original list itself back into
 * use.
 */
package com.dalveno.generic.ui.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveListAdapter extends ArrayAdapter<UserLeaveDTO> implements Filterable {
    private Context context;
    private List<UserLeaveDTO> items;
    /**
     * Filtering always starts from this full list; nothing after the constructor reassigns it.
     */
    private List<UserLeaveDTO> originalItems;
    private LayoutInflater inflater;
    private LeaveFilter filter;

    /**
     * Holds a row's text views and is stored in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView userName;
        TextView userCode;
        TextView date;
        TextView leaveType;
        TextView status;
    }

    public LeaveListAdapter(Context context, List<UserLeaveDTO> items) {
        // Only the layout id reaches the base class, not the list, so the base ArrayAdapter's own
        // storage stays empty and getCount and getItem must be overridden to read items.
        super(context, R.layout.listitem_leave);

        this.context = context;
        this.items = items;
        this.originalItems = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null list becomes one empty list shared by both fields, so getCount returns 0 and
        // filtering has a list to iterate.
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.originalItems = this.items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserLeaveDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same record gets a different id once filtering
        // changes the shown list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View listitem = convertView;
        if (listitem == null) {
            listitem = inflater.inflate(R.layout.listitem_leave, null);
            holder = new ViewHolder();
            holder.userName = listitem.findViewById(R.id.tv_user_name);
            holder.userCode = listitem.findViewById(R.id.tv_user_code);
            holder.date = listitem.findViewById(R.id.tv_date);
            holder.leaveType = listitem.findViewById(R.id.tv_leave_type);
            holder.status = listitem.findViewById(R.id.tv_status);
            listitem.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set in its tag when it was first
            // inflated.
            holder = (ViewHolder) listitem.getTag();
        }

        UserLeaveDTO data = getItem(position);

        if (data != null) {

            if (data.getUser() != null) {
                holder.userName.setText(UiHelper.orDummy(context, data.getUser().getUserName()));
                holder.userCode.setText(UiHelper.orDummy(context, data.getUser().getUserCode()));
            } else {
                // Rows are reused, so these fields must be cleared or they would keep the previous
                // record's user.
                holder.userName.setText("");
                holder.userCode.setText("");
            }
            // When both dates are the same text, the single-date template gets one argument;
            // otherwise the range template gets from and to as two arguments.
            if (DataUtils.isSameText(data.getFromDate(), data.getToDate())) {
                holder.date.setText(String.format(context.getResources().getString(R.string.leave_date_same),
                        data.getFromDate()));
            } else {
                holder.date.setText(String.format(context.getResources().getString(R.string.leave_date_range),
                        data.getFromDate(), data.getToDate()));
            }
            if (data.getLeaveType() != null) {
                holder.leaveType
                        .setText(UiHelper.formatResourceWithValue(context, R.string.leave_type_tv, data.getLeaveType().getName()));
            } else {
                holder.leaveType.setText("");
            }
            // The status comes back as styled text and is set with a SPANNABLE buffer.
            holder.status.setText(UiHelper.getColoredStatus(context, data.getStatus()), TextView.BufferType.SPANNABLE);
        }
        return listitem;
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused for every later query.
        if (filter == null) {
            filter = new LeaveFilter();
        }
        return filter;
    }

    public class LeaveFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            int count;

            // A null or empty query returns the original list reference rather than a copy, with
            // its full size as the count.
            if (constraint == null || constraint.length() == 0) {
                results.values = originalItems;
                count = originalItems.size();
            } else {
                List<UserLeaveDTO> matchItems = new ArrayList<>();
                String text = constraint.toString();
                for (UserLeaveDTO item : originalItems) {
                    if (matches(item, text)) {
                        matchItems.add(item);
                    }
                }

                results.values = matchItems;
                count = matchItems.size();
            }
            results.count = count;
            return results;
        }

        /**
         * Tests user name, user code, from date, to date, leave type name and status in that
         * order, returning true at the first case-insensitive containment hit. A null user or null
         * leave type just skips those fields, and a null record never matches.
         */
        private boolean matches(UserLeaveDTO value, String text) {
            if (value == null) {
                return false;
            }
            if (value.getUser() != null) {
                if (DataUtils.containsIgnoreCase(value.getUser().getUserName(), text)) {
                    return true;
                }
                if (DataUtils.containsIgnoreCase(value.getUser().getUserCode(), text)) {
                    return true;
                }
            }
            if (DataUtils.containsIgnoreCase(value.getFromDate(), text)) {
                return true;
            }
            if (DataUtils.containsIgnoreCase(value.getToDate(), text)) {
                return true;
            }
            if (value.getLeaveType() != null) {
                if (DataUtils.containsIgnoreCase(value.getLeaveType().getName(), text)) {
                    return true;
                }
            }
            if (DataUtils.containsIgnoreCase(value.getStatus(), text)) {
                return true;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            {
                // Replaces the shown list with the filter's result, using an empty list when the
                // result is null, then redraws the list.
                items = (List<UserLeaveDTO>) results.values;
                if (items == null) {
                    items = new ArrayList<UserLeaveDTO>();
                }
                notifyDataSetChanged();
            }
        }
    }
}
