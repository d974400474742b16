/*
 * Lists products in one flat list with a text search and a filter screen, for either browsing or
 * picking. The SELECT_ONLY and IS_PRIMARY extras read in onInitVars shape the DAO query in preInit
 * and decide what a tap does. loadData wraps the products in a ProductAdapter, and the search box
 * drives that adapter's filter. OrderProductActivity opens this screen for requests 101 and 102
 * and reads the picked product back from PRODUCT_DETAILS_KEY.
 */
package com.dalveno.generic.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalveno.generic.dao.product.ProductDao;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.model.detail.BrandHolder;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

import java.util.List;

public class ProductListActivity extends ToolbarActivity {
    private boolean selectOnly = false;
    private Boolean isPrimary;

    private ProductAdapter productAdapter;

    private List<ProductDTO> products;
    private ListView productList;
    private EditText searchBox;
    private ImageView filterButton;

    private BrandHolder filterDetails;

    private void openFilter() {
        Intent intent = new Intent(this, ProductListFilterActivity.class);
        intent.putExtra("FILTER_DETAILS", filterDetails);
        startActivityForResult(intent, 1001);
    }

    private void onProductClick(int i) {
        // In select mode the tapped product goes back with RESULT_OK and this screen finishes.
        // Without an adapter the extra is null, which OrderProductActivity receives as an OK
        // result with no product, so that screen stays open.
        ProductDTO product = productAdapter != null ? productAdapter.getItem(i) : null;
        if (selectOnly) {
            Intent data = new Intent();
            data.putExtra("PRODUCT_DETAILS_KEY", product);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("PRODUCT_DETAILS_KEY", product);
            startActivity(intent);
        }
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_product_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectOnly = bundle.getBoolean("SELECT_ONLY", false);
            if (bundle.containsKey("IS_PRIMARY")) {
                isPrimary = bundle.getBoolean("IS_PRIMARY");
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onProductClick(position);
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (productAdapter != null) {
                    // Every text change reruns the adapter's filter with the whole box text. The
                    // null check covers typing before loadData has created the adapter.
                    productAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filterButton.setOnClickListener(this::onFilterClick);
    }

    @Override
    protected void preInit() {
        super.preInit();
        ProductDao dao = new ProductDao(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only pickers given IS_PRIMARY are limited to products available for that order type.
        // Browsing shows every product the filter allows.
        if (selectOnly) {
            if (isPrimary != null) {
                if (isPrimary) {
                    searchCriteria.setAvailableForPrimaryOrder(Boolean.TRUE);
                } else {
                    searchCriteria.setAvailableForSecondaryOrder(Boolean.TRUE);
                }
            }
        }
        // filterDetails is null until a filter result arrives, and is passed to the query as it
        // is.
        products = dao.findBySearchCriteria(searchCriteria, filterDetails);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        productList = findViewById(R.id.list);
        searchBox = findViewById(R.id.et_search);
        filterButton = findViewById(R.id.iv_filter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        productAdapter = new ProductAdapter(this, products);
        productList.setAdapter(productAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A null filter in an OK result becomes an empty BrandHolder before
                    // initialize() runs. A cancelled result keeps the previous filter.
                    filterDetails = (BrandHolder) bundle.getSerializable("FILTER_DETAILS");
                    if (filterDetails == null) {
                        filterDetails = new BrandHolder();
                    }
                    initialize();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
