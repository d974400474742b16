/*
 * Lists distributor item-wise returns within a date-range filter and opens a chosen return's
 * details. preInit builds the default DateRange from the TYPE extra, onRefresh sends it through
 * DistributorItemWiseReturnListPresenter, and onResult stores the returned list and builds a new
 * ItemWiseReturnAdapter. The filter screen edits the same DateRange, and its result replaces the
 * filter and triggers another refresh. The search box filters the current adapter.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;

import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.model.detail.DateRange;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.distributorreturn.DistributorItemWiseReturnListPresenter;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;

public class DistributorReturnListBySerialActivity extends ListFilterActivity
    implements ResultListener {

  /**
   * Created again on every list load, so search and item lookup always act on the latest list.
   */
  private ItemWiseReturnAdapter adapter;

  private List<DistributorItemWiseReturnDTO> returnList;
  private DateRange filter;
  /**
   * Read from the TYPE extra; only "PENDING_RETURN_LIST" changes the default filter.
   */
  private String listType;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_list_by_serial);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle b = getIntent().getExtras();
    if (b != null) {
      listType = b.getString("TYPE");
    }
  }

  @Override
  protected void onListLoad() {
    adapter = new ItemWiseReturnAdapter(this, returnList);
    listView.setAdapter(adapter);
  }

  @Override
  protected void onItemSelected(int position) {
    // Without the view permission a tap does nothing; with it, the whole DTO goes under the key
    // the details screen reads.
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DISTRIBUTOR_ITEM_WISE_RETURN)) {
      Intent intent = new Intent(this, DistributorItemWiseReturnDetailsActivity.class);
      intent.putExtra(
          "RETURN_DETAILS_KEY", adapter.getItem(position));
      startActivityForResult(intent, 1009);
    }
  }

  @Override
  protected void preInit() {
    super.preInit();
    // An existing filter object is kept, but its label and dates are reset to the defaults below.
    if (filter == null) {
      filter = new DateRange();
    }
    String label = null;
    // By default the window starts 14 days back and has no label; the pending list uses 7 days and
    // the pending status label.
    int days = -14;
    if (DataUtils.isSameText(listType, "PENDING_RETURN_LIST")) {
      label = ApproveStatus.PENDING.getName();
      days = -7;
    }
    Calendar cal = Calendar.getInstance();
    // Subtracts whole days from the current moment and keeps the time of day; Calendar rolls
    // across month and year boundaries.
    cal.add(Calendar.DATE, days);
    filter.setLabel(label);
    filter.setStartDate(cal);
    // default is today
    filter.setEndDate(Calendar.getInstance());
  }

  @Override
  protected void onSearchTextChanged(String query) {
    if (adapter != null) {
      adapter.getFilter().filter(query);
    }
  }

  @Override
  protected void onFilter() {
    Intent intent = new Intent(this, ReturnListBySerialFilterActivity.class);
    intent.putExtra("FILTER_DETAILS", filter);
    startActivityForResult(intent, 1001);
  }

  @Override
  protected void onFilterResult(Bundle bundle) {
    if (bundle != null) {
      // A bundle without the key resets the filter to an empty DateRange instead of keeping the
      // old one.
      filter = (DateRange) bundle.getSerializable("FILTER_DETAILS");
      if (filter == null) {
        filter = new DateRange();
      }
      onRefresh();
    }
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    fetchSerialList();
  }

  @Override
  public void onResult(ResultPayload payload) {
    if (payload == null) {
      return;
    }
    try {
      if (DataUtils.isSameInteger(payload.getId(), DistributorItemWiseReturnListPresenter.requestCode)) {
        // PlaceholderHolder marks a failed load; the previous list and adapter stay in place.
        if (payload.getData() instanceof PlaceholderHolder) {
          throw new Exception();
        }
        // The cast is unchecked; the new list replaces returnList and a fresh adapter is built
        // from it.
        returnList = (List<DistributorItemWiseReturnDTO>) payload.getData();
        onListLoad();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void loadData() {
    super.loadData();
    onListLoad();
  }

  private void fetchSerialList() {
    DistributorItemWiseReturnListPresenter task = new DistributorItemWiseReturnListPresenter(this, this);
    // The current filter, whether the default or one set by the user, goes with every request.
    task.setFilter(filter);
    task.loadList();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }
}
