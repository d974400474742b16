package com.dalveno.generic.ui.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.i.stock.CurrentStockTask;
import com.dalveno.generic.i.stock.DistributorReturnStockTask;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A distributor's stock, to pick a product from: the main stock (TYPE DISTRIBUTOR_STOCK_LIST) or
 * the returned stock (DISTRIBUTOR_RETURN_STOCK_LIST). A tapped row returns its product under
 * PRODUCT_DETAILS_KEY.
 */
public class StockListActivity extends ListSearchActivity implements ResultListener {

  private String type;
  private DistributorDTO distributor;
  private List<? extends ProductStockDTO> stocks = new ArrayList<>();
  private List<ProductStockDTO> shownStocks = new ArrayList<>();
  private String searchText;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_stock_list);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      type = extras.getString("TYPE");
      distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
    }
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    if (distributor != null) criteria.setDistributorId(distributor.getId());
    if (DataUtils.isSameText(type, "DISTRIBUTOR_RETURN_STOCK_LIST")) {
      new DistributorReturnStockTask(this, this).fetchReturnStock(criteria);
    } else {
      new CurrentStockTask(this, this).fetchCurrentStock(criteria);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onResult(ResultPayload payload) {
    if (payload == null) return;
    if (DataUtils.isSameInteger(payload.getId(), CurrentStockTask.REQUEST_TAG)
        || DataUtils.isSameInteger(payload.getId(), DistributorReturnStockTask.REQUEST_TAG)) {
      stocks = (List<? extends ProductStockDTO>) payload.getData();
      onListLoad();
    }
  }

  @Override
  protected void onSearchTextChanged(String text) {
    searchText = text;
    onListLoad();
  }

  @Override
  protected void onListLoad() {
    shownStocks = new ArrayList<>();
    for (ProductStockDTO stock : stocks) {
      ProductDTO product = stock.getProduct();
      if (product == null) continue;
      if (DataUtils.isBlankText(searchText) || DataUtils.containsIgnoreCase(product.getName(), searchText)
          || DataUtils.containsIgnoreCase(product.getCode(), searchText)) {
        shownStocks.add(stock);
      }
    }
    listView.setAdapter(new StockAdapter(shownStocks));
  }

  @Override
  protected void onItemSelected(int index) {
    Intent intent = new Intent();
    intent.putExtra("PRODUCT_DETAILS_KEY", shownStocks.get(index).getProduct());
    setResult(RESULT_OK, intent);
    finish();
  }

  private class StockAdapter extends ArrayAdapter<ProductStockDTO> {
    StockAdapter(List<ProductStockDTO> rows) {
      super(StockListActivity.this, R.layout.listitem_stock, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_stock, parent, false);
      }
      ProductStockDTO stock = getItem(position);
      ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(stock.getProduct().getName());
      ((TextView) convertView.findViewById(R.id.tv_product_code)).setText(stock.getProduct().getCode());
      ((TextView) convertView.findViewById(R.id.tv_quantity)).setText(String.format(Locale.US,
          getString(R.string.stock_quantity_tv), stock.getQuantity() == null ? 0 : stock.getQuantity()));
      return convertView;
    }
  }
}
