/*
 * Shows item-wise customer returns loaded through CustomerItemWiseReturnListLoader, with
 * client-side search, an approval and date filter, and a details screen per item. Filter defaults
 * come from preInit as in the non-serial list, and the filter screen edits the same DateRange
 * under FILTER_DETAILS. Each refresh creates a loader that reports back through onResult, which
 * stores the list and rebuilds the adapter.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;

import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.model.detail.DateRange;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.customerreturn.CustomerItemWiseReturnListLoader;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;

public class ReturnListBySerialActivity extends ListFilterActivity implements ResultListener {

  private CustomerItemWiseReturnAdapter adapter;
  // Variables
  private List<CustomerItemWiseReturnsDTO> returns;
  private boolean primary;
  private String type;
  /**
   * Holds the approval status in label plus the start and end dates; it is handed to the loader on
   * each refresh.
   */
  private DateRange filter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void preInit() {
    super.preInit();
    if (filter == null) {
      filter = new DateRange();
    }
    // Same defaults as the non-serial list: 14 days back, or 7 days with the pending label when
    // type is PENDING_RETURN_LIST.
    int days = -14;
    String approvalStatus = null;
    // Pending list shows only pending approvals of the last week
    if (DataUtils.isSameText(type, "PENDING_RETURN_LIST")) {
      approvalStatus = ApproveStatus.PENDING.getName();
      days = -7;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, days);
    filter.setLabel(approvalStatus);
    filter.setStartDate(calendar);
    filter.setEndDate(Calendar.getInstance());
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_list_by_serial);
  }

  @Override
  protected void onSearchTextChanged(String text) {
    if (adapter != null) {
      adapter.getFilter().filter(text);
    }
  }

  @Override
  protected void onItemSelected(int index) {
    Intent intent = new Intent(this, ReturnDetailsBySerialActivity.class);
    intent.putExtra("IS_PRIMARY", primary);
    intent.putExtra("RETURN_DETAILS_KEY", adapter.getItem(index));
    // primary is only forwarded here; the list itself always comes from the customer item-wise
    // loader.
    startActivityForResult(intent, 1009);
  }

  @Override
  protected void onListLoad() {
    adapter = new CustomerItemWiseReturnAdapter(this, returns);
    listView.setAdapter(adapter);
  }

  @Override
  protected void loadData() {
    super.loadData();
    onListLoad();
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      primary = extras.getBoolean("IS_PRIMARY", false);
      type = extras.getString("TYPE");
    }
  }

  @Override
  protected void onFilter() {
    Intent intent = new Intent(this, ReturnListBySerialFilterActivity.class);
    intent.putExtra("FILTER_DETAILS", filter);
    startActivityForResult(intent, 1001);
  }

  @Override
  protected void onFilterResult(Bundle extras) {
    if (extras != null) {
      // An empty result falls back to a blank DateRange before refreshing.
      filter = (DateRange) extras.getSerializable("FILTER_DETAILS");
      if (filter == null) {
        filter = new DateRange();
      }
      onRefresh();
    }
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    loadReturnList();
  }

  private void loadReturnList() {
    // A new loader is made per refresh and gets this activity for both arguments; results come
    // back to onResult, and the filter is set before fetchList.
    CustomerItemWiseReturnListLoader loader = new CustomerItemWiseReturnListLoader(this, this);
    loader.setFilter(filter);
    loader.fetchList();
  }

  @Override
  public void onResult(ResultPayload rp) {
    if (rp == null) return;
    // Payloads with any other id are ignored.
    if (DataUtils.isSameInteger(rp.getId(), CustomerItemWiseReturnListLoader.TAG)) {
      try {
        // A PlaceholderHolder payload counts as no data. The throw jumps to the catch, which only
        // logs, so the list on screen stays as it was.
        if (rp.getData() instanceof PlaceholderHolder)
          throw new Exception();
        // Unchecked cast; if the data is not a List, the ClassCastException is caught the same
        // way.
        returns = (List<CustomerItemWiseReturnsDTO>) rp.getData();
        onListLoad();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
