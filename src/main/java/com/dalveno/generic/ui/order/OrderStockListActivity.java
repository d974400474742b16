package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.i.stock.CurrentStockTask;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.ui.DoneButtonActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The distributor's current stock of each product on an order (ORDER_DETAILS, an OrderSummary),
 * with the ordered quantities to adjust. Done returns the order under ORDER_DETAILS; a quantity of
 * 0 removes the line.
 */
public class OrderStockListActivity extends DoneButtonActivity implements ResultListener {

    private TextView distributorView;
    private LinearLayout productListLayout;

    private OrderSummary order;
    private List<ProductStockDTO> stockList = new ArrayList<>();
    private final List<EditText> quantityEdits = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_stock_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (OrderSummary) bundle.getSerializable("ORDER_DETAILS");
        }
        if (order == null) {
            order = new OrderSummary();
        }
        if (order.getDetails() == null) {
            order.setDetails(new ArrayList<>());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        distributorView = findViewById(R.id.tv_distributor_name);
        productListLayout = findViewById(R.id.ll_product_list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        DistributorDTO distributor = order.getDistributor();
        distributorView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_distributor_name,
                distributor == null ? null : distributor.getName()));
        renderProductList();
    }

    /** The distributor's stock, through distributorStock/currentStockOfProducts. */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (order.getDistributor() == null) return;
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setDistributorId(order.getDistributor().getId());
        new CurrentStockTask(this, this).fetchCurrentStock(criteria);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ResultPayload payload) {
        if (payload != null && DataUtils.isSameInteger(payload.getId(), CurrentStockTask.REQUEST_TAG)) {
            stockList = (List<ProductStockDTO>) payload.getData();
            List<String> typed = new ArrayList<>();
            for (EditText edit : quantityEdits) typed.add(edit == null ? null : edit.getText().toString());
            renderProductList();
            for (int i = 0; i < typed.size() && i < quantityEdits.size(); i++) {
                if (typed.get(i) != null && quantityEdits.get(i) != null) quantityEdits.get(i).setText(typed.get(i));
            }
        }
    }

    private void renderProductList() {
        productListLayout.removeAllViews();
        quantityEdits.clear();
        for (OrderDetailsBaseDTO details : order.getDetails()) {
            if (Boolean.TRUE.equals(details.getDeleted()) || details.getProduct() == null) {
                quantityEdits.add(null);
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(createCell(details.getProduct().getName(), 2f));
            row.addView(createCell(String.format(Locale.US, "%.0f", stockOf(details)), 1f));
            EditText quantityEdit = new EditText(this);
            quantityEdit.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantityEdit.setTag("quantity_" + details.getProduct().getCode());
            quantityEdit.setText(String.format(Locale.US, "%.0f", details.getQuantity()));
            row.addView(quantityEdit);
            quantityEdits.add(quantityEdit);
            productListLayout.addView(row);
        }
    }

    /** What the distributor holds of the line's product; none when the stock list lacks it. */
    private double stockOf(OrderDetailsBaseDTO details) {
        double quantity = 0;
        for (ProductStockDTO stock : stockList) {
            if (stock.getProduct() != null && details.getProduct().equals(stock.getProduct()) && stock.getQuantity() != null) {
                quantity += stock.getQuantity();
            }
        }
        return quantity;
    }

    private TextView createCell(String text, float weight) {
        TextView cell = new TextView(this);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        cell.setPadding(10, 10, 10, 10);
        cell.setText(text);
        return cell;
    }

    @Override
    protected void onDone() {
        for (int i = 0; i < order.getDetails().size(); i++) {
            EditText quantityEdit = quantityEdits.get(i);
            if (quantityEdit == null) continue;
            double quantity = DataUtils.parseDoubleOrZero(quantityEdit.getText().toString());
            OrderDetailsBaseDTO details = order.getDetails().get(i);
            details.setQuantity(quantity);
            if (quantity <= 0) details.setDeleted(true);
        }
        Intent intent = new Intent();
        intent.putExtra("ORDER_DETAILS", order);
        setResult(RESULT_OK, intent);
        finish();
    }
}
