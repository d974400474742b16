/*
 * Shows a list of product group names and reports a tapped group to a listener. getView binds each
 * name and gives the row a click handler that passes that row's group to dispatchClick.
 * dispatchClick forwards the group to OnGroupClickListener when one was given.
 */
package com.dalveno.generic.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/** Product group list adapter */
public class ProductGroupAdapter extends ArrayAdapter<String> {
    private final OnGroupClickListener itemClickListener;
    private List<String> items;
    private final LayoutInflater inflater;

    public ProductGroupAdapter(
            Context context, OnGroupClickListener itemClickListener, List<String> items) {
        super(context, R.layout.listitem_product_group, items);
        this.itemClickListener = itemClickListener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes empty so that getItem and getCount still work.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The id is just the row position.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_product_group, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String group = getItem(position);
        // Clearing previous data and UI states
        holder.nameView.setVisibility(View.GONE);

        // Now populating group holder
        if (DataUtils.isNotEmptyText(group)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(String.format("%s", group));
        }
        // Now updating event and other UI
        convertView.setOnClickListener(v -> dispatchClick(group, v));
        return convertView;
    }

    /**
     * When no listener was given, a click does nothing.
     */
    private void dispatchClick(final String group, View view) {
        if (itemClickListener != null) {
            itemClickListener.onGroupClick(group);
        }
    }

    /** Structure to keep the group view data */
    class ViewHolder {
        TextView nameView;
    }

    /** Handles group item click */
    public interface OnGroupClickListener {
        void onGroupClick(final String group);
    }
}
