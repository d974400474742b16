package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.dao.product.DistributorTable;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

/**
 * The distributors stored on the device. With SELECT_ONLY a tap returns the distributor as
 * DISTRIBUTOR_DETAILS_KEY; otherwise it opens the distributor's details.
 */
public class DistributorListActivity extends ToolbarActivity {

    private boolean selectOnly = false;
    private ListView listView;
    private DistributorListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_distributor_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectOnly = bundle.getBoolean("SELECT_ONLY", false);
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener((parent, view, position, id) -> onDistributorClick(adapter.getItem(position)));
    }

    @Override
    protected void loadData() {
        super.loadData();
        adapter = new DistributorListAdapter(this, new DistributorTable(this).getAll());
        listView.setAdapter(adapter);
    }

    private void onDistributorClick(DistributorDTO distributor) {
        if (selectOnly) {
            Intent data = new Intent();
            data.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, DistributorDetailsActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
            startActivity(intent);
        }
    }
}
