/*
 * Lets the user pick a product brand as a filter and returns the choice to the caller. The current
 * filter arrives as a BrandHolder under FILTER_DETAILS, and the brands are read from
 * ProductBrandDao. The spinner lists the brands after a leading please-select entry. On done, the
 * selected brand is written into the BrandHolder and sent back with RESULT_OK under the same key.
 */
package com.dalveno.generic.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.generic.dao.product.ProductBrandDao;
import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.model.detail.BrandHolder;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListFilterActivity extends DoneButtonActivity {

    private List<ProductBrandDTO> brands;
    private Spinner brandSpinner;
    private BrandHolder filterDetails;

    /**
     * Needs the brands loaded by preInit and brandSpinner bound by bindViews before it runs.
     */
    private void populateBrandSpinner() {
        if (brands == null) {
            brands = new ArrayList<>();
        }
        List<String> items = new ArrayList<>();
        // A null placeholder is put first unless one is already there, so spinner positions match
        // brands indexes: brands A and B become null, A, B, shown as please-select, A, B.
        if (brands.isEmpty() || brands.get(0) != null) {
            brands.add(0, null);
        }
        for (ProductBrandDTO brand : brands) {
            String name =
                brand == null ? getResources().getString(R.string.common_please_select) : UiHelper.orDummy(this, brand.getName());
            items.add(name);
        }
        ArrayAdapter<String> adapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        brandSpinner.setAdapter(adapter);
        loadBrandSpinnerValue(items);
    }

    private void loadBrandSpinnerValue(List<String> items) {
        int selection = 0;
        // With no saved brand, position 0, the placeholder, is selected; otherwise the entry whose
        // text matches the saved brand's name is selected.
        if (filterDetails != null && filterDetails.getBrand() != null) {
            selection =
                UiHelper.indexOfValue(
                    items,
                    filterDetails.getBrand().getName());
        }
        brandSpinner.setSelection(selection);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_product_list_filter);
    }

    @Override
    protected void onDone() {
        Intent data = new Intent();
        if (filterDetails == null) {
            filterDetails = new BrandHolder();
        }
        int index = -1;
        if (brandSpinner != null) {
            index = brandSpinner.getSelectedItemPosition();
            // Because of the placeholder, the spinner index maps straight into brands, and
            // choosing position 0 stores a null brand.
            if (DataUtils.isNotEmptyCollection(brands) && index >= 0 && index < brands.size()) {
                filterDetails.setBrand(brands.get(index));
            }
        }

        data.putExtra("FILTER_DETAILS", filterDetails);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Missing extras or a missing key fall back to a new, empty BrandHolder below.
            filterDetails = (BrandHolder) bundle.getSerializable("FILTER_DETAILS");
        }
        if (filterDetails == null) {
            filterDetails = new BrandHolder();
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Loading brands
        ProductBrandDao dao = new ProductBrandDao(this);
        brands = dao.findBrands();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        brandSpinner = findViewById(R.id.spinner_product_brand);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateBrandSpinner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
