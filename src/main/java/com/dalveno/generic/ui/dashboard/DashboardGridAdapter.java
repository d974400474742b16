/*
 * Grid adapter for the dashboard's menu entries, each a ClassRoute that supplies a title, an icon
 * id, a target activity and optional extras. getView binds one cell and, when the route has a
 * target, attaches a click listener that starts that activity with the extras through the
 * adapter's context.
 */
package com.dalveno.generic.ui.dashboard;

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

import com.dalveno.generic.model.ClassRoute;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardGridAdapter extends BaseAdapter {
    private Context context;
    private List<ClassRoute> items;
    /**
     * These hold only the views of the cell bound last; getView reassigns them on every call.
     */
    private TextView titleView;
    private ImageView iconView;

    DashboardGridAdapter(Context context, List<ClassRoute> items) {
        this.context = context;
        this.items = items;
        // A null list becomes an empty one, so getCount returns 0.
        if(this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    private void onItemClick(ClassRoute classRoute, View v) {
        launch(classRoute.getTargetClass(), classRoute.getExtras());
    }

    /**
     * A null target does nothing, and extras are put on the intent only when present.
     */
    private void launch(Class<?> target, Bundle extras) {
        if(target == null) return;
        Intent intent = new Intent(this.context, target);
        if(extras != null) intent.putExtras(extras);
        this.context.startActivity(intent);
    }

    @Override
    public ClassRoute getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.layout_grid_item_dashboard, null);
            }
        }
        // Without an inflater no cell can be created, so null is returned.
        if (convertView == null) return null;
        titleView = convertView.findViewById(R.id.tv_grid_item_title);
        iconView = convertView.findViewById(R.id.iv_grid_item_image);
        ClassRoute classRoute = this.getItem(position);
        if(classRoute != null) {
            // A null name clears the text, so a recycled cell does not keep the previous title.
            if (classRoute.getName() != null) {
                titleView.setText(classRoute.getName());
            } else {
                titleView.setText(null);
            }
            try {
                // The icon id is a drawable id. An unknown id throws NotFoundException,
                // and the item is left without an icon.
                iconView.setImageDrawable(this.context.getResources().getDrawable(classRoute.getIconId()));
            } catch (Resources.NotFoundException e) {
                // a missing icon leaves the item without an image
                iconView.setImageDrawable(null);
            }
            // The listener is replaced or cleared on every bind, so a recycled cell never launches
            // the previous route's target.
            if (classRoute.getTargetClass() != null) {
                convertView.setOnClickListener(v -> onItemClick(classRoute, v));
            } else {
                convertView.setOnClickListener(null);
            }
        }
        return convertView;
    }
}
