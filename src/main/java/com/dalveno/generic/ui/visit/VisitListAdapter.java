/*
 * Backs a list of visits that can be narrowed by a text query. Two lists are kept: allVisits holds
 * every visit given to the constructor, and visits holds what is shown; getItem, getCount and
 * getView read only visits. VisitFilter matches a query against allVisits on the filter's worker
 * thread, and publishResults swaps the result into visits before notifying the list. Each row
 * reuses a ViewHolder stored as the row view's tag, and every text field is rewritten each time a
 * non-null visit is bound, so recycled rows keep no stale text.
 */
package com.dalveno.generic.ui.visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.VisitFor;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class VisitListAdapter extends ArrayAdapter<VisitDTO> implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Visits currently shown. It starts as the same list object as allVisits and is replaced by
     * each filter result.
     */
    private List<? extends VisitDTO> visits;
    /**
     * The unfiltered source that every query searches. It is not reassigned after the constructor,
     * so clearing the query restores every visit.
     */
    private List<? extends VisitDTO> allVisits;
    private VisitFilter filter;

    public VisitListAdapter(Context context, List<? extends VisitDTO> visits) {
        // Only the row layout reaches ArrayAdapter. The visits stay in these fields, and getItem
        // and getCount are overridden to read them instead of the base adapter's own list.
        super(context, R.layout.listitem_visit);
        this.visits = visits;
        this.allVisits = visits;
        this.context = context;
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty list, so getCount returns 0 and filtering yields
        // nothing instead of throwing.
        if (this.visits == null) {
            this.allVisits = this.visits = new ArrayList<>();
        }
    }

    @Override
    public VisitDTO getItem(int position) {
        return this.visits.get(position);
    }

    @Override
    public int getCount() {
        return this.visits.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused, so repeated getFilter calls return the same VisitFilter.
        if (filter == null) {
            filter = new VisitFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the current, possibly filtered, list, so the same visit
        // can get a different id after filtering.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag set below.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_visit, null);
            holder =
                    new ViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.checkInTimeView = view.findViewById(R.id.tv_check_in_time);
            holder.checkOutTimeView = view.findViewById(R.id.tv_check_out_time);
            holder.visitTypeView = view.findViewById(R.id.tv_visit_type);
            holder.visitStatusView = view.findViewById(R.id.tv_visit_status);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.userView = view.findViewById(R.id.tv_visit_user);
            view.setTag(holder);
        } else {
            holder =
                    (VisitListAdapter.ViewHolder)
                            view.getTag();
        }
        VisitDTO dto = getItem(position);
        // A null entry leaves a recycled row showing the previous visit's text.
        if (dto != null) {
            // getVisitFor() is dereferenced without a check, so every visit must carry a value. A
            // value matching neither kind leaves the name blank.
            holder.nameView.setText("");
            if (dto.getVisitFor().equalsIgnoreCase(VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
                if (dto.getDistributor() != null) {
                    holder.nameView.setText(UiHelper.orDummy(this.context, dto.getDistributor().getName()));
                }
            } else if (dto.getVisitFor().equalsIgnoreCase(VisitFor.VISIT_FOR_CUSTOMER.getName())) {
                if (dto.getCustomer() != null) {
                    holder.nameView.setText(UiHelper.orDummy(this.context, dto.getCustomer().getCustomerName()));
                }
            }
            holder.checkInTimeView.setText(UiHelper.formatResourceWithValue(this.context, R.string.tv_format_visit_check_in_time, dto.getCheckInTime()));
            holder.checkOutTimeView.setText(UiHelper.formatResourceWithValue(this.context, R.string.tv_format_visit_check_out_time,dto.getCheckOutTime()));
            if (dto.getUser() != null) {
                holder.userView.setText(UiHelper.formatResourceWithValue(this.context,R.string.tv_format_visit_user,dto.getUser().getUserName()));
            } else {
                holder.userView.setText("");
            }
            if (dto.getVisitStatus() != null) {
                holder.visitStatusView.setText(UiHelper.formatResourceWithValue(this.context,R.string.tv_format_visit_status,dto.getVisitStatus().getName()));
            } else {
                holder.visitStatusView.setText("");
            }
            if (dto.getVisitType() != null) {
                holder.visitTypeView.setText(UiHelper.formatResourceWithValue(this.context,R.string.tv_format_visit_type,dto.getVisitType().getName()));
            } else {
                holder.visitTypeView.setText("");
            }
            // getIsApproved has three states: null shows PENDING, true shows APPROVED and false
            // shows REJECTED. The later comparisons unbox it only after the null case is excluded.
            if (dto.getIsApproved() == null) {
                holder.statusView.setText(UiHelper.getColoredStatus(context, ApproveStatus.PENDING.getDisplayName()), TextView.BufferType.SPANNABLE);
            } else if (dto.getIsApproved() == true) {
                holder.statusView.setText(UiHelper.getColoredStatus(context, ApproveStatus.APPROVED.getDisplayName()), TextView.BufferType.SPANNABLE);
            } else if (dto.getIsApproved() == false) {
                holder.statusView.setText(UiHelper.getColoredStatus(context, ApproveStatus.REJECTED.getDisplayName()), TextView.BufferType.SPANNABLE);
            }
        }
        return view;
    }

    class ViewHolder {
        TextView nameView;
        TextView checkInTimeView;
        TextView checkOutTimeView;
        TextView visitTypeView;
        TextView visitStatusView;
        TextView statusView;
        TextView userView;
    }

    public class VisitFilter extends Filter {
        /**
         * A visit matches when any one displayed field passes DataUtils.containsIgnoreCase against
         * the query, and the checks stop at the first hit. Only the party named by getVisitFor is
         * searched, so a distributor visit is not found by its customer's name even when a
         * customer is set.
         */
        private boolean matchesVisit(VisitDTO dto, String query) {
            if (dto == null) {
                return false;
            }
            if (dto.getVisitFor().equalsIgnoreCase(VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
                if (dto.getDistributor() != null
                        && DataUtils.containsIgnoreCase(dto.getDistributor().getName(), query)) {
                    return true;
                }
            } else if (dto.getVisitFor().equalsIgnoreCase(VisitFor.VISIT_FOR_CUSTOMER.getName())) {
                if (dto.getCustomer() != null
                        && DataUtils.containsIgnoreCase(dto.getCustomer().getCustomerName(), query)) {
                    return true;
                }
            }
            if (DataUtils.containsIgnoreCase(dto.getCheckInTime(), query)) {
                return true;
            }
            if (DataUtils.containsIgnoreCase(dto.getCheckOutTime(), query)) {
                return true;
            }
            if (dto.getUser() != null&& DataUtils.containsIgnoreCase(dto.getUser().getUserName(),query)){
                return true;
            }
            if (dto.getVisitType()!= null && DataUtils.containsIgnoreCase(dto.getVisitType().getName(), query)){
                return true;
            }
            if (dto.getVisitStatus() != null && DataUtils.containsIgnoreCase(dto.getVisitStatus().getName(), query)){
                return true;
            }

            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint skips matching and returns allVisits itself, not a copy.
            if ((constraint != null) && (constraint.length() != 0)) {
                List<VisitDTO> outList = new ArrayList<>();
                String query = constraint.toString();
                // Searches allVisits, not the current visits, so going from a longer query to a
                // shorter one widens the result again.
                for (VisitDTO dto : allVisits) {
                    if (matchesVisit(dto, query)) {
                        outList.add(dto);
                    }
                }
                filterResults.values = outList;
                filterResults.count = outList.size();
            } else {
                filterResults.values = allVisits;
                filterResults.count = allVisits.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the main thread. The unchecked cast holds because performFiltering only
            // stores lists of VisitDTO, and the null guard keeps getCount from throwing.
            visits = (List<? extends VisitDTO>) filterResults.values;
            if (visits == null) {
                visits = new ArrayList<>();
            }
            // Without this the list would keep drawing with the old count and rows.
            notifyDataSetChanged();
        }
    }
}
