/*
 * Shows leave summary items in a RecyclerView, with one data-bound row per item. setItems replaces
 * the whole list, turning null into an empty list, and then redraws every row. onCreateViewHolder
 * inflates the row layout into a generated binding that the view holder keeps. onBindViewHolder
 * hands the item at that position to the binding.
 */
package com.dalveno.generic.ui.leaveSummaryHRMS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.binding.LeaveSummaryBase;
import com.dalveno.generic.response.LeaveSummeryItem;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveSummaryAdapter extends RecyclerView.Adapter<LeaveSummaryAdapter.LeaveSummaryViewHolder> {

    /**
     * Backs getItemCount and onBindViewHolder and is never null, so an adapter with no items
     * reports zero rows.
     */
    private List<LeaveSummeryItem> displayedItems = new ArrayList<>();
    private List<LeaveSummeryItem> allItems = new ArrayList<>();

    public LeaveSummaryAdapter(Context context) {
    }

    public static class LeaveSummaryViewHolder extends RecyclerView.ViewHolder {
        LeaveSummaryBase binding;

        public LeaveSummaryViewHolder(LeaveSummaryBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Takes the caller's list as is, without a copy. notifyDataSetChanged redraws all rows rather
     * than working out which ones differ.
     */
    private void applyItems(List<LeaveSummeryItem> items) {
        displayedItems = items;
        if (displayedItems == null) {
            displayedItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LeaveSummaryAdapter.LeaveSummaryViewHolder holder, int position) {
        LeaveSummeryItem item = displayedItems.get(position);
        LeaveSummaryBase binding = holder.binding;
        binding.setLeaveSummary(item);
        // Applies the binding immediately instead of on the next frame, so a recycled row shows
        // this item's values before it is laid out.
        binding.executePendingBindings();
    }

    @Override
    public LeaveSummaryAdapter.LeaveSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LeaveSummaryBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.leave_hrms_list_item, parent, false);
        return new LeaveSummaryAdapter.LeaveSummaryViewHolder(binding);
    }

    public void setItems(List<LeaveSummeryItem> items) {
        allItems = items;
        if(allItems==null){
            allItems = new ArrayList<>();
        }
        applyItems(items);
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }
}
