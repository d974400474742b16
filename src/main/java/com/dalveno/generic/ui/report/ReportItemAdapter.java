/*
 * Shows ServiceRoute entries as rows of title and icon in a ListView, and starts each entry's
 * target activity with its extras when the row is tapped. The list passed in is stored as given,
 * with null replaced by an empty list, so getCount returns zero instead of failing.
 */
package com.dalveno.generic.ui.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.model.ServiceRoute;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class ReportItemAdapter extends BaseAdapter {
    // PARENT COMPONENTS
    private Context context;
    // VARIABLES
    private List<ServiceRoute> items;

    /**
     * Stores the caller's list itself rather than a copy.
     */
    ReportItemAdapter(Context context, List<ServiceRoute> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    private void onItemClicked(ServiceRoute item, View view) {
        startTargetActivity(item.getTargetClass(), item.getExtras());
    }

    /**
     * A null target does nothing, and null extras launch the activity with no extras added. The
     * launch goes through the stored context, which for the activities shown is the owning
     * activity.
     */
    private void startTargetActivity(Class<?> targetActivity, Bundle extras) {
        if (targetActivity == null)
            return;
        Intent intent = new Intent(context, targetActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public ServiceRoute getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; for example, row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a new row is inflated, without a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.listitem_report, null);
            }
        }
        if (convertView == null)
            return null;
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        ImageView ivReport = convertView.findViewById(R.id.iv_report);
        ServiceRoute item = getItem(position);
        if (item != null) {
            if (item.getName() != null) {
                tvTitle.setText(item.getName());
            } else {
                tvTitle.setText(null);
            }
            // An icon id with no matching resource leaves the image empty instead of failing the
            // row.
            try {
                ivReport.setImageDrawable(context.getResources().getDrawable(item.getIconId()));
            } catch (Resources.NotFoundException ex) {
                ivReport.setImageDrawable(null);
            }
            // The listener is cleared for entries without a target, because a recycled row would
            // otherwise keep the previous entry's click action.
            if (item.getTargetClass() != null) {
                convertView.setOnClickListener(v -> onItemClicked(item, v));
            } else {
                convertView.setOnClickListener(null);
            }
        }
        return convertView;
    }
}
