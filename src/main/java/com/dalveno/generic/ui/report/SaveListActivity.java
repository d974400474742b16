/*
 * Shows a one-entry menu for saved items. When the ORDER feature is enabled it adds an order entry
 * that opens OrderOptionActivity with ORDER_TYPE set to SAVED_ORDER. The list reaches the screen
 * through ReportItemAdapter, and listView must be bound before loadData calls populateList.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.model.ServiceRoute;
import com.dalveno.generic.permission.Feature;
import com.dalveno.generic.security.FeatureFlags;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class SaveListActivity extends ToolbarActivity {
    // LAYOUT COMPONENTS
    private ListView listView;

    /**
     * With ORDER disabled this returns an empty list, which the adapter shows as no rows.
     */
    private List<ServiceRoute> createMenuItems() {
        List<ServiceRoute> items = new ArrayList<>();
        //Saved order
        if (FeatureFlags.isEnabled(this, Feature.ORDER)) {
            Bundle extras = new Bundle();
            extras.putString("ORDER_TYPE", "SAVED_ORDER");
            items.add(new ServiceRoute(Feature.ORDER.getDisplayName(), R.drawable.ic_order_list, OrderOptionActivity.class, extras));
        }
        return items;
    }

    private void populateList() {
        List<ServiceRoute> menuItems = createMenuItems();
        ReportItemAdapter adapter = new ReportItemAdapter(this, menuItems);
        listView.setAdapter(adapter);
    }

    // INITIALIZATION METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_save_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateList();
    }
}
