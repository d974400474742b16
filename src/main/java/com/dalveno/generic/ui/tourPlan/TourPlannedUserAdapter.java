/*
 * Backs a filterable list of tour-planned users. allItems holds the list given at construction,
 * and items is what getCount, getItem and getView read; both start as the same list.
 * TourPlanUserFilter matches the typed text against each user's name, code or role name, swaps the
 * matching subset into items, and refreshes the list. Each row shows name, code, role, the plan's
 * month and year, and an approval status.
 */
package com.dalveno.generic.ui.tourPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.dto.TourPlannedUserDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TourPlannedUserAdapter extends ArrayAdapter<TourPlannedUserDTO>  implements Filterable{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Unfiltered source that every filter pass scans; it is not reassigned after the constructor.
     */
    private List<TourPlannedUserDTO> allItems;
    /**
     * Rows currently shown. It is replaced on each filter publish and is never null after
     * construction.
     */
    private List<TourPlannedUserDTO> items;
    private TourPlanUserFilter userFilter;

    public TourPlannedUserAdapter(Context context, List<TourPlannedUserDTO> items) {
        super(context, R.layout.listitem_tour_plan_user, items);
        this.context = context;
        this.items = items;
        this.allItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty list, so size() calls and filter loops need no null
        // checks.
        if(this.items == null) {
            this.items = new ArrayList<>();
            this.allItems = this.items;
        }
    }

    /**
     * Counts items rather than the superclass list, so filtering changes the row count.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TourPlannedUserDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so the same user can get a different id
        // after filtering.
        return position;
    }

    @Override
    public Filter getFilter() {
    	// Created once and reused, so every filter request goes through a single Filter instance.
    	if(userFilter == null) {
    		userFilter = new TourPlanUserFilter();
    	}
        return userFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled. A new row looks up its TextViews once and stores them in a ViewHolder
        // tag, and reused rows read that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_tour_plan_user, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.codeText = convertView.findViewById(R.id.tv_code);
            holder.roleText = convertView.findViewById(R.id.tv_user_role);
            holder.dateText = convertView.findViewById(R.id.tv_date);
            holder.statusText = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TourPlannedUserDTO item = getItem(position);
        if (item != null) {
            // name
            String name = String.format("%s", item.getUserName());
            holder.nameText.setText(name);

            // code
            String code = item.getUserCode();
            // A missing or empty code falls back to the placeholder string before it is placed
            // into the code template.
            if(DataUtils.isNullOrEmpty(code)){
                code = context.getResources().getString(R.string.dummy_string);
            }
            code = String.format(context.getResources().getString(R.string.common_code_tv), code);
            holder.codeText.setText(code);

            // role
            String role = null;
            // A missing role object and an empty role name both end in the placeholder.
            if(item.getUserRole() != null) {
                role = item.getUserRole().getUserRoleName();
            }
            if(DataUtils.isNullOrEmpty(role)){
                role = context.getResources().getString(R.string.dummy_string);
            }
            role = String.format(context.getResources().getString(R.string.common_user_role_tv), role);
            holder.roleText.setText(role);

            // date and status
            TourPlanDTO tourPlan = item.getTourPlan();
            if(tourPlan != null) {
                // Locale.US keeps the year in ASCII digits whatever the device locale. The text is
                // the month name, a comma, then the year.
                String date = String.format(Locale.US, "%s, %d", tourPlan.getMonthName(), tourPlan.getYear());
                holder.dateText.setText(date);

                String status = null;
                // Approval has three states: null means pending, true means approved and false
                // means rejected.
                if(tourPlan.getIsApproved() == null) {
                    status = context.getResources().getString(R.string.common_status_pending);
                } else {
                    if(tourPlan.getIsApproved()) {
                        status = context.getResources().getString(R.string.common_status_approved);
                    } else {
                        status = context.getResources().getString(R.string.common_status_rejected);
                    }
                }
                status = String.format("%s", status);
                holder.statusText.setText(status);
            } else {
                // These texts are cleared because a recycled row may still show another plan's
                // date and status.
                holder.dateText.setText("");
                holder.statusText.setText("");
            }
        }
        return convertView;
    }

    /**
     * View holder
     */
    class ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView roleText;
        TextView dateText;
        TextView statusText;
    }
    
    /**
     * User filter
     */
    public class TourPlanUserFilter extends Filter{
		/**
		 * Filter runs this on a worker thread. A null or empty constraint returns allItems itself,
		 * so clearing the search restores the full list. Otherwise each item is tested with
		 * matchesUser, and the matches are collected into a new list.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			int count = 0;
			Object values = null;
			
			FilterResults results = new FilterResults();
			if(constraint != null && constraint.length() != 0) {
				List<TourPlannedUserDTO> filteredItems = new ArrayList<TourPlannedUserDTO>();
				for(TourPlannedUserDTO item : allItems) {
					 if(matchesUser(item, constraint.toString())){
						 filteredItems.add(item);
					 }
				}
				count = filteredItems.size();
				values = filteredItems;
			}else {
				count = allItems.size();
				values = allItems;
			}
			
			results.count = count;
			results.values = values;
			
			return results;
		}


		/**
		 * Runs on the UI thread. Null values fall back to an empty list, so getCount stays valid.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			items = (List<TourPlannedUserDTO>) results.values;
			if(items == null) {
				items = new ArrayList<TourPlannedUserDTO>();
			}
			notifyDataSetChanged();
		}
		
		/**
		 * TourPlannedUserDTO items arrive here as UserDTO, so only user fields are searched; the
		 * plan's month and status are not.
		 */
		private boolean matchesUser(UserDTO user, String filter) {
			// Null entries in allItems never match.
			if(user == null) return false;
			
			// A user matches when any of name, code or role name passes containsIgnoreCase with the
			// typed text.
			if(DataUtils.containsIgnoreCase(user.getUserName(), filter)) return true;
			if(DataUtils.containsIgnoreCase(user.getUserCode(), filter)) return true;
			if(user.getUserRole() != null)
				if(DataUtils.containsIgnoreCase(user.getUserRole().getUserRoleName(), filter)) return true;
			return false;
		}
    }
}
