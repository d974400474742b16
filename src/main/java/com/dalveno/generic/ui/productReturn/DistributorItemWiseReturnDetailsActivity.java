/*
 * Shows one distributor item-wise return and lets the user approve it, reject it or open it for
 * editing. The return that arrives in the intent supplies the id: onRefresh asks
 * DistributorItemWiseReturnDetailsPresenter to load the full record, and onResult stores it in
 * returnDto and rebinds the header texts and one inflated row per detail. Approve and reject go
 * through ApproveDisapprovePresenter. Its answer arrives in the same onResult and triggers another
 * refresh. Button visibility in onLoadData depends on permissions, a rank check on the creator and
 * whether the return is still pending.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.binding.ReturnDetailBase;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.distributorreturn.ApproveDisapprovePresenter;
import com.dalveno.generic.distributorreturn.DistributorItemWiseReturnDetailsPresenter;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

public class DistributorItemWiseReturnDetailsActivity extends ToolbarActivity
    implements ResultListener {

  /**
   * Starts as the summary passed in by the list screen and is replaced by each successful details
   * load; every bind, button rule and request reads it.
   */
  private DistributorItemWiseReturnDTO returnDto;
  private TextView tvDistributorName;
  private TextView tvDistributorCode;
  private TextView tvDistributorAddress;
  private LinearLayout llProductData;
  private TextView tvDate;
  private TextView tvCreatedBy;
  private TextView tvSyncCode;
  private TextView tvSyncStatus;
  private TextView tvComment;
  private TextView tvApproved;
  private Button btnApprove;
  private Button btnReject;
  private Button btnEdit;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_distributor_item_wise_return_details);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    // The key matches the one DistributorReturnListBySerialActivity puts, and the edit screen
    // reads the same key back when openEditScreen forwards this object.
    Bundle b = getIntent().getExtras();
    returnDto =
        (DistributorItemWiseReturnDTO) b.getSerializable("RETURN_DETAILS_KEY");
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // The buttons are found in bindViews, so that must have run before this for the listeners to
    // attach.
    btnApprove.setOnClickListener(v -> onApproveClicked(v));
    btnReject.setOnClickListener(v -> onRejectClicked(v));
    btnEdit.setOnClickListener(v -> onEditClicked(v));
  }

  private void onEditClicked(View v) {
    openEditScreen();
  }

  private void onRejectClicked(View v) {
    rejectReturn();
  }

  private void onApproveClicked(View v) {
    approveReturn();
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Each refresh asks the presenter for the record again; the screen is rebound only when the
    // answer reaches onResult.
    fetchReturnDetails();
  }

  private void fetchReturnDetails() {
    // With no return in the intent there is no id to ask for, so nothing is loaded and the views
    // keep their layout text.
    if (returnDto != null) {
      new DistributorItemWiseReturnDetailsPresenter(this, this).loadDetails(returnDto.getId());
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    tvDistributorName = findViewById(R.id.tv_distributor_name);
    tvDistributorCode = findViewById(R.id.tv_distributor_code);
    tvDistributorAddress = findViewById(R.id.tv_distributor_address);
    llProductData = findViewById(R.id.ll_product_data);
    tvDate = findViewById(R.id.tv_date);
    tvCreatedBy = findViewById(R.id.tv_created_by);
    tvSyncCode = findViewById(R.id.tv_sync_code);
    tvSyncStatus = findViewById(R.id.tv_sync_status);
    tvComment = findViewById(R.id.tv_comment);
    tvApproved = findViewById(R.id.tv_approved);
    btnApprove = findViewById(R.id.btn_approve);
    btnReject = findViewById(R.id.btn_reject);
    btnEdit = findViewById(R.id.btn_edit);
  }

  @Override
  public void onResult(ResultPayload payload) {
    if (payload == null) {
      return;
    }
    try {
      // Payloads are routed by request code; codes that belong to neither presenter are ignored.
      if (DataUtils.isSameInteger(payload.getId(), DistributorItemWiseReturnDetailsPresenter.requestCode)) {
        // A PlaceholderHolder payload means the load produced no record, and throwing sends it to
        // the catch so the current screen stays as it is.
        if (payload.getData() instanceof PlaceholderHolder) {
          throw new Exception();
        }
        DistributorItemWiseReturnDTO result = (DistributorItemWiseReturnDTO) payload.getData();
        if (result == null) {
          // This is also caught below, so a null body leaves returnDto untouched instead of
          // binding nothing.
          throw new ResponseException("Distributor Return");
        }
        this.returnDto = result;
        loadData();
      } else if (DataUtils.isSameInteger(payload.getId(), ApproveDisapprovePresenter.requestCode)) {
        if (payload.getData() instanceof PlaceholderHolder) {
          throw new Exception();
        }
        // The payload says which action was applied: true puts "Approved" in the dialog text,
        // false puts "Rejected".
        Boolean result = (Boolean) payload.getData();
        showAlertDialogText(
            R.string.dialog_title_success,
            String.format("Return %s Successfully", result ? "Approved" : "Rejected"));
        // Reloads the record so the approval label and the rows reflect the changed state.
        onRefresh();
      }
      else {
        return;
      }

    } catch (Exception e) {
      // Every failure in this handler ends here: the trace is printed and no message is shown to
      // the user.
      e.printStackTrace();
    }
  }

  @Override
  protected void loadData() {
    super.loadData();
    bindReturnDetails();
    // The header is bound first, then the product rows; both read returnDto, which must be
    // non-null by this point.
    populateProductList();
  }

  private void bindReturnDetails() {
    DistributorDTO distributor = returnDto.getDistributor();
    String name = "";
    String code = "";
    String address = "";
    // Without a distributor the three strings stay empty, but the label prefixes below are still
    // added, so each line shows only its label.
    if (distributor != null) {
      name = distributor.getName();
      code =
          String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
      address =
          String.format(
              getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
    }
    // The name line joins the label with ": ", while the code and address lines join with a single
    // space.
    name = getResources().getString(R.string.distributor) + ": " + name;
    code = getResources().getString(R.string.distributor) + " " + code;
    address = getResources().getString(R.string.distributor) + " " + address;
    tvDistributorName.setText(name);
    tvDistributorCode.setText(code);
    tvDistributorAddress.setText(address);
    tvComment.setText(returnDto.getComment());
    // When there is no sync code, the placeholder resource is shown instead of a labelled empty
    // value.
    if (returnDto.getSyncCode() == null) {
      tvSyncCode.setText(String.format(getResources().getString(R.string.dummy_string)));
    } else {
      tvSyncCode.setText(
          String.format(
              "%s",
              getResources().getString(R.string.distributor_sync_code) + ": " + returnDto.getSyncCode()));
    }
    // The boolean is concatenated as is, so the line ends in "true" or "false".
    tvSyncStatus.setText(
        String.format(
            "%s",
            getResources().getString(R.string.distributor_sync_status)
                + ": "
                + returnDto.isSyncStatus()));
    // Approval has three states: null means pending, true means approved and false means rejected.
    if (returnDto.getIsApproved() == null) {
      tvApproved.setText(
          String.format("%s", getResources().getString(R.string.payment_status_pending)));
    } else if (returnDto.getIsApproved()) {
      tvApproved.setText(
          String.format("%s", getResources().getString(R.string.payment_status_approved)));
    } else {
      tvApproved.setText(
          String.format("%s", getResources().getString(R.string.payment_status_rejected)));
    }
    // The date and the creator are set only when present; otherwise these views keep whatever text
    // they already had.
    if (returnDto.getCreatedAt() != null) {
      tvDate.setText(
          String.format(
              getResources().getString(R.string.common_created_at), returnDto.getCreatedAt()));
    }
    if (returnDto.getCreatedBy() != null) {
      tvCreatedBy.setText(
          String.format(
              getResources().getString(R.string.common_created_by),
              returnDto.getCreatedBy().getUserName()));
    }
  }

  private void populateProductList() {
    if (returnDto == null) {
      return;
    }
    LayoutInflater inflater = LayoutInflater.from(DistributorItemWiseReturnDetailsActivity.this);
    // Cleared first so that a reload after approve or reject doesn't append a second set of rows.
    llProductData.removeAllViews();
    if (DataUtils.isNotEmptyCollection(returnDto.getDetailList())) {
      for (DistributorItemWiseReturnDetailDTO returnDetail : returnDto.getDetailList()) {
        // Null entries are skipped; an empty or null list leaves the container empty.
        if (returnDetail == null) {
          continue;
        }
        // Inflated without a parent and without attaching, then added explicitly, so the rows
        // appear in llProductData in list order.
        ReturnDetailBase productBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.distributor_item_wise_return_product_list, null, false);
        productBinding.setReturnDetail(returnDetail);
        llProductData.addView(productBinding.getRoot());
      }
    }
  }

  private void approveReturn() {
    updateApproval(true);
  }

  private void rejectReturn() {
    updateApproval(false);
  }

  private void openEditScreen() {
    Intent intent =
        new Intent(DistributorItemWiseReturnDetailsActivity.this, DistributorItemWiseReturnEditActivity.class);
    // The whole current record goes to the edit screen, which rebuilds its distributor, comment
    // and product rows from it.
    intent.putExtra("RETURN_DETAILS_KEY", returnDto);
    startActivityForResult(intent, 1015);
  }

  private void updateApproval(boolean isApproved) {
    // Without a loaded return there is no id, so no request is made.
    if (returnDto == null) {
      return;
    }
    ApproveDisapprovePresenter task = new ApproveDisapprovePresenter(this, this);
    // The outcome comes back through onResult under ApproveDisapprovePresenter.requestCode.
    task.approve(returnDto.getId(), isApproved);
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    // The rank check looks at who created the return; only the approve and reject buttons depend
    // on it.
    boolean isAllowedAsPerRank = RankAccessChecker.isAllowed(this, returnDto.getCreatedBy());
    // Approve and reject share one condition: the approve permission, the rank check and a
    // still-pending return (isApproved null). Once the return is approved or rejected, the
    // condition is false for both.
    setVisibleIfPermittedAnd(
        btnApprove,
        AppPermission.APPROVE_DISTRIBUTOR_ITEM_WISE_RETURN,
        isAllowedAsPerRank && returnDto != null && returnDto.getIsApproved() == null);
    setVisibleIfPermittedAnd(
        btnReject,
        AppPermission.APPROVE_DISTRIBUTOR_ITEM_WISE_RETURN,
        isAllowedAsPerRank && returnDto != null && returnDto.getIsApproved() == null);
    // Edit needs its own permission and a pending return, and ignores the rank check; the
    // condition is false when returnDto is null or already decided.
    setVisibleIfPermittedAnd(
        btnEdit,
        AppPermission.EDIT_DISTRIBUTOR_ITEM_WISE_RETURN,
        returnDto == null || returnDto.getIsApproved() != null ? false : true);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }
}
