package com.dalveno.generic.ui.targetAndAchievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.binding.RetailerTargetBase;
import com.dalveno.generic.dto.RetailerTargetDTO;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.target.retailer.CustomerTargetList;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The customers' product-group targets of a month (FILTER_DATE) with their achievement. Add opens
 * CustomerTargetManageActivity for new targets, a row opens it for that target; groups that
 * already have targets this month are not offered again.
 */
public class CustomerTargetListActivity extends ToolbarActivity implements ResultListener {

  private Calendar calendar;
  private List<RetailerTargetDTO> targets;
  private TextView monthYearText;
  private LinearLayout dataLayout;
  private LinearLayout noDataLayout;
  private FloatingActionButton addButton;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_customer_target_list);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      calendar = (Calendar) bundle.getSerializable("FILTER_DATE");
    }
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    monthYearText = findViewById(R.id.tv_month_year);
    dataLayout = findViewById(R.id.ll_customer_target_data);
    noDataLayout = findViewById(R.id.ll_customer_target_no_data);
    addButton = findViewById(R.id.fab_add);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    addButton.setOnClickListener(v -> openManageScreen(null, "CUSTOMER_TARGET_CREATE"));
  }

  @Override
  protected void loadData() {
    super.loadData();
    monthYearText.setText(UiHelper.orDummy(this, DateUtils.formatMonthYear(calendar)));
    setVisibleIfPermitted(addButton, AppPermission.CREATE_RETAILER_TARGET);
    showTargets();
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    CustomerTargetList list = new CustomerTargetList(this, this);
    list.setCalendar(calendar);
    list.fetchList();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onResult(ResultPayload payload) {
    if (payload == null || !DataUtils.isSameInteger(payload.getId(), CustomerTargetList.requestTag)) return;
    // a failed request (PlaceholderHolder) keeps the rows shown
    if (payload.getData() instanceof PlaceholderHolder) return;
    targets = (List<RetailerTargetDTO>) payload.getData();
    showTargets();
  }

  private void showTargets() {
    dataLayout.removeAllViews();
    setVisible(dataLayout, DataUtils.isNotEmptyCollection(targets));
    setVisible(noDataLayout, DataUtils.isEmptyCollection(targets));
    if (DataUtils.isEmptyCollection(targets)) return;
    boolean canEdit = PreferenceFlagUtil.isEnabled(this, AppPermission.EDIT_RETAILER_TARGET);
    LayoutInflater inflater = LayoutInflater.from(this);
    for (RetailerTargetDTO target : targets) {
      RetailerTargetBase binding =
          DataBindingUtil.inflate(inflater, R.layout.customer_target_list_item, dataLayout, false);
      binding.setRetailerTarget(target);
      binding.executePendingBindings();
      if (canEdit) {
        binding.rootLayout.setOnClickListener(v -> openManageScreen(target, "CUSTOMER_TARGET_EDIT"));
      }
      dataLayout.addView(binding.getRoot());
    }
  }

  private void openManageScreen(RetailerTargetDTO target, String type) {
    Intent intent = new Intent(this, CustomerTargetManageActivity.class);
    intent.putExtra("CALENDAR_KEY", calendar);
    intent.putExtra("CUSTOMER_TARGET_TYPE", type);
    if (target != null) {
      intent.putExtra("CUSTOMER_TARGET_KEY", target);
    }
    intent.putExtra("PRODUCT_GROUP_LIST", new Gson().toJson(takenGroupIds(target)));
    startActivityForResult(intent, 1013);
  }

  /** The ids of the groups with targets this month, but for the group of the target being edited. */
  private List<Long> takenGroupIds(RetailerTargetDTO edited) {
    List<Long> ids = new ArrayList<>();
    if (targets == null) return ids;
    for (RetailerTargetDTO target : targets) {
      if (target.getGroup() == null || ids.contains(target.getGroup().getId())) continue;
      if (edited != null && edited.getGroup() != null
          && DataUtils.isSameLong(edited.getGroup().getId(), target.getGroup().getId())) continue;
      ids.add(target.getGroup().getId());
    }
    return ids;
  }
}
