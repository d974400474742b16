/*
 * Lets the user browse products grouped by product group, or by group and type when any product
 * has a type, and either pick one for the caller or open its details. preInit loads products
 * through ProductDao with an availability criterion and the current filter. groupProducts then
 * builds groupLabels (group to its labels) and productsByLabel (label to its products), which
 * loadData hands to the two adapters. Tapping a group rebuilds the product adapter for that
 * group's labels. When grouping yields at most one label, onCreate hands over to
 * ProductListActivity, and a product picked there or through the search box comes back through
 * onActivityResult.
 */
package com.dalveno.generic.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalveno.generic.dao.product.ProductDao;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.model.detail.BrandHolder;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderProductActivity extends ToolbarActivity implements ProductGroupAdapter.OnGroupClickListener, ProductTypeAdapter.OnProductSelectedListener {
    /**
     * When true, a chosen product is returned to the caller instead of opening its details. Read
     * from the SELECT_ONLY extra.
     */
    private boolean selectOnly = false;
    /**
     * Null when the caller sent no IS_PRIMARY extra. In that case no availability criterion is
     * applied and the flag is not forwarded to the lists opened from here.
     */
    private Boolean isPrimary;

    private List<ProductDTO> products;
    /**
     * Maps each group name to its display labels. After groupProducts, its first key is All,
     * mapped to null.
     */
    private Map<String, List<String>> groupLabels;
    /**
     * Maps each label to the products carrying it, in the order the labels were first met.
     */
    private Map<String, List<ProductDTO>> productsByLabel;
    /**
     * True when at least one product has a non-empty type name. It decides the label form and
     * whether the group list is shown.
     */
    private boolean hasProductTypes;
    private ListView groupList;
    private ListView productList;
    private EditText searchBox;
    private ImageView filterButton;
    private ProductGroupAdapter groupAdapter;
    private ProductTypeAdapter productAdapter;
    private View borderView;

    /**
     * The filter returned by ProductListFilterActivity. It is null until one comes back, and
     * preInit passes it to the DAO query.
     */
    private BrandHolder filterDetails;

    private void openProductList() {
        // With zero or one label there is nothing to choose between, so the flat list opens under
        // request 101. onActivityResult closes this screen if that list returns anything but OK.
        // If productsByLabel is still null, nothing is opened.
        if (productsByLabel != null && productsByLabel.size() <= 1) {
            Intent intent = new Intent(this, ProductListActivity.class);
            intent.putExtra("SELECT_ONLY", selectOnly);
            if (isPrimary != null) {
                intent.putExtra("IS_PRIMARY", isPrimary);
            }
            startActivityForResult(intent, 101);
        }
    }

    private void groupProducts() {
        // Ordering ignores case, so group names come out sorted alphabetically, and names that
        // differ only in case share one entry.
        groupLabels = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        productsByLabel = new LinkedHashMap<>();

        // With null products both maps stay empty and no All entry is added.
        if (products == null) return;
        // try to find if there are any product type
        hasProductTypes = false;
        // This first pass only decides hasProductTypes, because every product's label depends on
        // it.
        for (ProductDTO dto : products) {
            if (dto == null) continue;
            if (dto.getProductType() != null && DataUtils.isNotEmptyText(dto.getProductType().getProductTypeName())) {
                hasProductTypes = true;
                break;
            }
        }

        for (ProductDTO dto : products) {
            if (dto == null) continue;
            // A missing group name falls back to No Group and a missing type name to Others. For
            // example, with types present, group Fans and type Ceiling give the label Fans -
            // Ceiling, and a Fans product without a type gives Fans - Others. With no types
            // anywhere, both get just Fans.
            String groupName = "No Group";
            if (dto.getProductGroup() != null && dto.getProductGroup().getName() != null) {
                groupName = dto.getProductGroup().getName();
            }
            String productTypeName = "Others";
            if (dto.getProductType() != null && dto.getProductType().getProductTypeName() != null) {
                productTypeName = dto.getProductType().getProductTypeName();
            }
            String label = groupName;
            if (hasProductTypes) {
                label = groupName + " - " + productTypeName;
            }
            List<String> subLabels = groupLabels.get(groupName);
            if (subLabels == null) {
                subLabels = new ArrayList<>();
            }
            // Each label is listed once per group, even though many products share it.
            if (!subLabels.contains(label)) {
                subLabels.add(label);
            }
            groupLabels.put(groupName, subLabels);

            List<ProductDTO> labelProductList = productsByLabel.get(label);
            if (labelProductList == null) {
                labelProductList = new ArrayList<>();
            }
            labelProductList.add(dto);
            productsByLabel.put(label, labelProductList);
        }
        /* Add All as first group */
        try {
            // The cast holds because groupLabels is still the TreeMap built above. Copying it into
            // a LinkedHashMap after All keeps All first and the other groups in sorted order. If
            // the clone fails, the exception is printed and groupLabels stays the sorted map
            // without All.
            Map<String, List<String>> clonedGroupLabels = (TreeMap<String, List<String>>) ((TreeMap<String, List<String>>) groupLabels).clone();
            groupLabels = new LinkedHashMap<>();
            groupLabels.put("All", null);
            groupLabels.putAll(clonedGroupLabels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always opens the flat list in select mode, whatever this screen's SELECT_ONLY is. The pick
     * comes back through request 102.
     */
    private void openProductSelection(View v) {
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        if (isPrimary != null) {
            intent.putExtra("IS_PRIMARY", isPrimary);
        }
        startActivityForResult(intent, 102);
    }

    private void openFilter() {
        Intent intent = new Intent(this, ProductListFilterActivity.class);
        intent.putExtra("FILTER_DETAILS", filterDetails);
        startActivityForResult(intent, 1001);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_product);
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
        // Tapping the search box opens a product picker rather than filtering in place.
        searchBox.setOnClickListener(this::openProductSelection);
        filterButton.setOnClickListener(this::onFilterClick);
    }

    @Override
    protected void preInit() {
        super.preInit();
        ProductDao dao = new ProductDao(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Availability is restricted only in select mode with IS_PRIMARY given. True asks for
        // products available for primary orders, false for secondary ones, and otherwise the
        // criteria stay empty.
        if (selectOnly) {
            if (isPrimary != null) {
                if (isPrimary) {
                    searchCriteria.setAvailableForPrimaryOrder(Boolean.TRUE);
                } else {
                    searchCriteria.setAvailableForSecondaryOrder(Boolean.TRUE);
                }
            }
        }
        // Both the products and the groupings are rebuilt each time this runs, so this is where a
        // new filterDetails takes effect.
        products = dao.findBySearchCriteria(searchCriteria, filterDetails);
        groupProducts();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        groupList = findViewById(R.id.list);
        productList = findViewById(R.id.list2);
        searchBox = findViewById(R.id.et_search);
        filterButton = findViewById(R.id.iv_filter);
        borderView = findViewById(R.id.border_list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each adapter gets a copy of a key set, and the group adapter's first entry is All.
        groupAdapter = new ProductGroupAdapter(this, this, new ArrayList<>(groupLabels.keySet()));
        groupList.setAdapter(groupAdapter);

        productAdapter = new ProductTypeAdapter(this, this, new ArrayList<>(productsByLabel.keySet()), productsByLabel);
        productList.setAdapter(productAdapter);

    }

    @Override
    public void onProductSelected(ProductDTO dto) {
        // In select mode this screen ends with RESULT_OK and the product under
        // PRODUCT_DETAILS_KEY. Otherwise the details screen opens and this one stays.
        if (selectOnly) {
            Intent data = new Intent();
            data.putExtra("PRODUCT_DETAILS_KEY", dto);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("PRODUCT_DETAILS_KEY", dto);
            startActivity(intent);
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The group column and its border show only when some product has a type.
        setVisible(groupList, hasProductTypes);
        setVisible(borderView, hasProductTypes);
    }

    @Override
    public void onGroupClick(String groupName) {
        // All is matched by name because its value in groupLabels is null, and it lists every
        // label. Any other group lists only its own labels; for example, Fans gives Fans - Ceiling
        // and Fans - Others.
        if (DataUtils.isSameText("All", groupName)) {
            productAdapter = new ProductTypeAdapter(this, this, new ArrayList<>(productsByLabel.keySet()), productsByLabel);
        } else {
            productAdapter = new ProductTypeAdapter(this, this, groupLabels.get(groupName), productsByLabel);
        }
        productList.setAdapter(productAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101, any result other than OK, including backing out, also closes this
        // screen. An OK result without a product leaves it open.
        if (requestCode == 101 || requestCode == 102) {
            // Both requests return a product from ProductListActivity, which is then handled as if
            // it were picked here. In select mode it is therefore passed straight back to this
            // screen's caller.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ProductDTO dto = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
                    if (dto != null) {
                        onProductSelected(dto);
                    }
                }
            } else if (requestCode == 101) {
                finish();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    filterDetails = (BrandHolder) bundle.getSerializable("FILTER_DETAILS");
                    // A null filter in an OK result becomes an empty BrandHolder. A cancelled
                    // result keeps the previous filter.
                    if (filterDetails == null) {
                        filterDetails = new BrandHolder();
                    }
                    // Called once filterDetails is updated. The DAO query in preInit is what reads
                    // that field.
                    initialize();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so whatever grouping exists by then decides whether to jump
        // to the flat list.
        openProductList();
    }
}
