/*
 * Feeds the notice list to a RecyclerView and filters it by a text query. allItems holds the full
 * list from setItems, and displayedItems is what is actually shown. NoticeFilter builds a new
 * displayed list from allItems on the filter's worker thread, then publishResults swaps it in on
 * the main thread. Tapping a row passes that notice to NoticeDetailsActivity.
 */
package com.dalveno.generic.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.binding.NoticeBoardItemBinding;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.NoticeViewHolder> implements Filterable {

    private Context context;
    /**
     * The full list that every filter run starts from.
     */
    private List<NoticeBoardDTO> allItems = new ArrayList<>();
    /**
     * What getItemCount and onBindViewHolder read; it is never null.
     */
    private List<NoticeBoardDTO> displayedItems = new ArrayList<>();
    private NoticeFilter filter;

    private void openDetails(NoticeBoardDTO item, View view) {
        // An Activity context is needed to start the screen without extra intent flags; with any
        // other context the tap does nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, NoticeDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NOTICE", item);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void updateDisplayed(List<NoticeBoardDTO> items) {
        this.displayedItems = items;
        // A null list becomes an empty one, so getItemCount and bind never throw a
        // NullPointerException.
        if (items == null) this.displayedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public NoticeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        NoticeBoardDTO notice = displayedItems.get(position);
        holder.binding.setNotice(notice);
        // Applies the binding at once, so a recycled row does not briefly show the previous
        // notice.
        holder.binding.executePendingBindings();
        // The listener is reset on each bind, so a reused row opens the notice it now shows.
        holder.itemView.setOnClickListener((v -> openDetails(notice, v)));
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and then reused for every query.
        if (filter == null) {
            filter = new NoticeFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeBoardItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.notice_list_item, parent, false);
        return new NoticeViewHolder(binding);
    }

    public void setItems(List<NoticeBoardDTO> allItems) {
        this.allItems = allItems;
        if (allItems == null) this.allItems = new ArrayList<>();
        // Replacing the data shows the full new list, so any active search filter is dropped until
        // the next query.
        updateDisplayed(allItems);
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeBoardItemBinding binding;

        public NoticeViewHolder(NoticeBoardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class NoticeFilter extends Filter {

        /**
         * A notice matches when DataUtils.containsIgnoreCase holds for its title or its announcement
         * against the query. Null entries never match.
         */
        private boolean isDesired(NoticeBoardDTO notice, String text) {
            if (notice == null) return false;
            if (DataUtils.containsIgnoreCase(notice.getTitle(), text)) return true;
            if (DataUtils.containsIgnoreCase(notice.getAnnouncement(), text)) return true;
            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // Empty query: return the whole list
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // Keep only the notices matching the query
                List<NoticeBoardDTO> displayList = new ArrayList<>();
                String text = constraint.toString();
                for (NoticeBoardDTO notice : allItems) {
                    if (isDesired(notice, text)) {
                        displayList.add(notice);
                    }
                }
                results.values = displayList;
                // For example, with 10 notices of which 3 match, count is 3 and only those 3 are
                // shown.
                results.count = displayList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values is always a List built in performFiltering, so this cast holds.
            List<NoticeBoardDTO> list = (List<NoticeBoardDTO>) results.values;
            updateDisplayed(list);
        }
    }
}
