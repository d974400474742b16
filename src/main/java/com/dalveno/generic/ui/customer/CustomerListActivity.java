package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.model.detail.MarketHolder;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.walton.R;

/**
 * The customers stored on the device, narrowed by a market from the market picker and by the
 * search text. With SELECT_ONLY a tap returns the customer as CUSTOMER_DETAILS_KEY; otherwise it
 * opens the customer's details.
 */
public class CustomerListActivity extends ListSearchActivity {

  private boolean selectOnly = false;
  private MarketHolder marketHolder = new MarketHolder();
  private CustomerListAdapter adapter;
  private ImageView marketButton;
  private TextView marketText;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_customer_list);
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
    marketButton = findViewById(R.id.iv_market);
    marketText = findViewById(R.id.tv_market);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    marketButton.setOnClickListener(v -> startActivityForResult(new Intent(this, MarketActivity.class), 1006));
  }

  @Override
  protected void onListLoad() {
    adapter = new CustomerListAdapter(this, new CustomerDao(this).getByMarket(marketHolder));
    listView.setAdapter(adapter);
    MarketDTO market = marketHolder.getMarket();
    marketText.setText(market != null ? market.getMarketName() : getString(R.string.customer_all_markets));
    // the search text still applies to the newly loaded customers
    adapter.getFilter().filter(searchEditText.getText().toString());
  }

  @Override
  protected void onSearchTextChanged(String text) {
    if (adapter != null) {
      adapter.getFilter().filter(text);
    }
  }

  @Override
  protected void onItemSelected(int index) {
    CustomerDTO customer = adapter.getItem(index);
    if (selectOnly) {
      Intent data = new Intent();
      data.putExtra("CUSTOMER_DETAILS_KEY", customer);
      setResult(RESULT_OK, data);
      finish();
    } else {
      Intent intent = new Intent(this, CustomerDetailsActivity.class);
      intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
      startActivity(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1006 && resultCode == RESULT_OK && data != null) {
      marketHolder.setMarket((MarketDTO) data.getSerializableExtra("MARKET_DETAILS_KEY"));
      onListLoad();
    }
  }
}
