/*
 * Edits an existing distributor item-wise return. The record from the intent seeds the
 * distributor, the comment and the product rows. The rows are kept as SalesItem objects in a
 * SerialReturnViewModel whose LiveData redraws the row list on each change. Picking a distributor
 * goes through DistributorListActivity and onActivityResult, and adding products fetches the
 * distributor's returnable products with DistributorReturnProductTask, then opens
 * ProductSelectDialog over them. Submit validates, builds a DTO with the original id and sends it
 * through DistributorItemWiseReturnCreator, whose reply comes back in onResult.
 */
package com.dalveno.generic.ui.productReturn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;
import com.dalveno.generic.model.SalesItem;
import com.dalveno.generic.mapper.ReturnDetailMapper;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.i.distributorreturns.DistributorReturnProductTask;
import com.dalveno.generic.distributorreturn.DistributorItemWiseReturnCreator;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.dialog.ProductSelectDialog;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.List;

public class DistributorItemWiseReturnEditActivity extends ToolbarActivity
    implements ResultListener {

  /**
   * Holds the product rows as LiveData; rows flagged through setEnabled(TRUE) stay in the list but
   * are not drawn.
   */
  private SerialReturnViewModel viewModel;
  /**
   * The record being edited; after onInitVars only its id and comment are read, while the
   * distributor and the rows live in their own fields.
   */
  private DistributorItemWiseReturnDTO returnDto;

  /**
   * Starts as the record's distributor and changes through the picker or the remove icon; adding
   * products and submitting both need it set with an id.
   */
  private DistributorDTO distributor;

  private LinearLayout llDistributorAdd;
  private ImageView ivDistributorAdd;
  private LinearLayout llDistributor;
  private TextView tvDistributorName;
  private ImageView ivDistributorRemove;
  private TextView tvDistributorCode;
  private TextView tvDistributorAddress;
  private ImageView ivAddItem;
  private LinearLayout llSerialList;
  private Button btnSubmit;
  private EditText etComment;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_distributor_item_wise_return_edit);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle b = getIntent().getExtras();
    // Without extras, both returnDto and distributor stay null.
    if (b != null) {
      returnDto =
          (DistributorItemWiseReturnDTO) b.getSerializable("RETURN_DETAILS_KEY");
    }
    if (returnDto != null) {
      // This writes to viewModel, so onPreCreate must already have created it.
      setDetailList(returnDto.getDetailList());
      distributor = returnDto.getDistributor();
    }
  }

  private void setDetailList(List<DistributorItemWiseReturnDetailDTO> detailList) {
    if (detailList != null) {
      // Converts each detail into a SalesItem row; a null list leaves the view model untouched.
      List<SalesItem> salesItemList = ReturnDetailMapper.toSalesItems(this, detailList);
      viewModel.setSerialItems(salesItemList);
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    ivDistributorAdd.setOnClickListener(v -> onDistributorAddClicked(v));
    ivDistributorRemove.setOnClickListener(v -> onDistributorRemoveClicked(v));
    ivAddItem.setOnClickListener(this::onAddItemClickedListener);
    btnSubmit.setOnClickListener(v -> onSubmitClicked(v));
  }

  private void onAddItemClickedListener(View view) {
    onAddItemClicked();
  }

  private void onSubmitClicked(View v) {
    submitReturn();
  }

  private void onDistributorRemoveClicked(View v) {
    clearDistributor();
  }

  private void onDistributorAddClicked(View v) {
    openDistributorList();
  }

  @Override
  protected void onPreCreate() {
    super.onPreCreate();
    // Created here and observed at once, so every later setSerialItems call redraws the rows
    // through the observer.
    viewModel = new ViewModelProvider(this).get(SerialReturnViewModel.class);
    observeViewModel();
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    llDistributorAdd = findViewById(R.id.ll_distributor_add);
    ivDistributorAdd = findViewById(R.id.iv_distributor_add);
    llDistributor = findViewById(R.id.ll_distributor);
    tvDistributorName = findViewById(R.id.tv_distributor_name);
    ivDistributorRemove = findViewById(R.id.iv_distributor_remove);
    tvDistributorCode = findViewById(R.id.tv_distributor_code);
    tvDistributorAddress = findViewById(R.id.tv_distributor_address);
    ivAddItem = findViewById(R.id.iv_add_item);
    llSerialList = findViewById(R.id.ll_serial_list);
    etComment = findViewById(R.id.et_comment);
    btnSubmit = findViewById(R.id.btn_submit);
  }

  @Override
  public void onResult(ResultPayload payload) {
    if (payload == null) {
      return;
    }
    try {
      // Payloads are routed by request code; any other code falls through and does nothing.
      if (DataUtils.isSameInteger(payload.getId(), DistributorReturnProductTask.REQUEST_TAG)) {
        // PlaceholderHolder marks a failed request; throwing lands in the catch, so no dialog
        // opens.
        if (payload.getData() instanceof PlaceholderHolder) {
          throw new Exception();
        }
        // noinspection unchecked
        List result = (List) payload.getData();
        // The fetched products become the dialog's choices, while the current view model rows are
        // passed as the items already selected.
        List<SalesItem> salesItemList = ReturnDetailMapper.toSalesItemsFromProductList(this, result);
        // The chosen list replaces the rows through updateProductList, and the observer then
        // redraws them.
        showProductSelectDialog(
            "product_list",
            false,
            salesItemList,
            viewModel.getSerialItems().getValue(),
            this::updateProductList);
      } else if (DataUtils.isSameInteger(
          payload.getId(), DistributorItemWiseReturnCreator.requestCode)) {
        if (payload.getData() instanceof PlaceholderHolder) {
          throw new Exception();
        }
        // Only a success dialog is shown here; the screen stays open with the rows as submitted.
        showResourceConfirmDialog(
            R.string.dialog_title_success, R.string.return_edit_submit_successful);
      }
    } catch (Exception e) {
      // Any failure in this handler is only printed; the user sees no message.
      e.printStackTrace();
    }
  }

  protected void observeViewModel() {
    LiveData<List<SalesItem>> salesItemLiveData = viewModel.getSerialItems();
    observeProducts(salesItemLiveData);
  }

  private void observeProducts(LiveData<List<SalesItem>> salesItemLiveData) {
    // Observed with this activity as the lifecycle owner, so updates are delivered only while it
    // is active and stop once it is destroyed.
    salesItemLiveData.observe(
        this,
        salesItemList -> {
          onProductListChanged(salesItemList);
        });
  }

  private void onProductListChanged(List<SalesItem> salesItemList) {
    // The list argument is ignored; renderProductRows reads the current value from the view model
    // itself.
    renderProductRows();
  }

  @Override
  protected void loadData() {
    super.loadData();
    updateDistributorViews();
    // Rows are drawn here as well as by the observer; drawing twice does no harm because
    // renderProductRows clears the container first.
    renderProductRows();
    fillComment();
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
  }

  private void fillComment() {
    // This reads returnDto; a null comment leaves the field as laid out.
    if (returnDto.getComment() != null) {
      etComment.setText(returnDto.getComment());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 101 is the request code openDistributorList starts the picker with; a cancelled pick or a
    // missing result keeps the current distributor.
    if (requestCode == 101) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        Bundle b = data.getExtras();
        if (b != null) {
          // A missing value makes distributor null, so updateDistributorViews shows the add prompt
          // again.
          distributor = (DistributorDTO) b.getSerializable("DISTRIBUTOR_DETAILS_KEY");
          updateDistributorViews();
        }
      }
    }
  }

  private void renderProductRows() {
    //noinspection unchecked
    List<SalesItem> salesItemList = viewModel.getSerialItems().getValue();
    // With no rows yet there is nothing to draw, and the container is left as it is.
    if (salesItemList == null) {
      return;
    }
    // Rebuilt from scratch on each call so that the long-press indices below always match the
    // current list.
    llSerialList.removeAllViews();
    for (int i = 0; i < salesItemList.size(); i++) {
      SalesItem salesItem = salesItemList.get(i);
      // Rows whose enabled flag is true (flagged as removed) are hidden but stay in the list, so i
      // still indexes the view model list.
      if (DataUtils.isTrue(salesItem.getEnabled())) {
        continue;
      }
      LinearLayout linearLayout = new LinearLayout(this);
      // Each row is a horizontal strip of three text cells weighted 2, 1 and 2, so they take two
      // fifths, one fifth and two fifths of the width.
      linearLayout.setLayoutParams(
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      linearLayout.setGravity(Gravity.CENTER);
      linearLayout.addView(
          createTextCell(String.format("%s", salesItem.getDescription()), 2));
      linearLayout.addView(
          createTextCell(String.format("%s", salesItem.getImageUrl()), 1));
      linearLayout.addView(createTextCell(salesItem.getName(), 2));
      // Copied into an effectively final local for the lambda; it is the index in the full list,
      // hidden rows included, which is what confirmProductDelete and removeProductItem use.
      int finalI = i;
      linearLayout.setOnLongClickListener(v -> onProductLongClicked(finalI, v));
      llSerialList.addView(linearLayout);
    }
  }

  private boolean onProductLongClicked(int i, View v) {
    confirmProductDelete(i);
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }

  private void updateDistributorViews() {
    if (distributor != null) {
      tvDistributorName.setText(
          String.format(
              getResources().getString(R.string.order_add_distributor_name), distributor.getName()));
      tvDistributorCode.setText(
          String.format(
              getResources().getString(R.string.order_add_distributor_code), distributor.getCode()));
      tvDistributorAddress.setText(
          String.format(
              getResources().getString(R.string.order_add_distributor_address),
              distributor.getAddress()));
      // Only one of the add prompt and the distributor card is visible at a time.
      llDistributorAdd.setVisibility(View.GONE);
      llDistributor.setVisibility(View.VISIBLE);
    } else {
      llDistributorAdd.setVisibility(View.VISIBLE);
      llDistributor.setVisibility(View.GONE);
    }
  }

  private void confirmProductDelete(int i) {
    List<SalesItem> salesItemList = viewModel.getSerialItems().getValue();
    if (salesItemList == null) {
      return;
    }
    // i was captured at the last render, and every removal renders again, so it still points at
    // the row that was pressed.
    SalesItem salesItem = salesItemList.get(i);
    if (salesItem == null) {
      return;
    }
    // The removal runs from the dialog's listener, with this item, the list and the index captured
    // now.
    showConfirmDialogText(
        R.string.dialog_title_warning,
        String.format(
            getResources().getString(R.string.order_add_product_delete_message),
            salesItem.getDescription()),
        (dialog, which) -> removeProductItem(salesItem, salesItemList, i, dialog, which),
        null);
  }

  private void removeProductItem(
      SalesItem salesItem,
      List<SalesItem> salesItemList,
      int i,
      DialogInterface dialog,
      int which) {
    // Selected rows are only flagged, so they stay in the list that gets submitted; other rows are
    // dropped, which shifts later rows down. For example, removing index 1 of three rows moves the
    // old index 2 to 1.
    if (salesItem.isSelected()) {
      salesItem.setEnabled(Boolean.TRUE);
    } else {
      salesItemList.remove(i);
    }
    // The list is changed in place, not through setSerialItems, so the observer is not notified
    // and the rows must be redrawn here.
    renderProductRows();
  }

  @Override
  public void onBackPressed() {
    // Back never finishes the screen directly; only the dialog's confirm listener calls finish,
    // and unsaved edits are dropped.
    showConfirmDialogText(
        R.string.dialog_title_warning,
        getResources().getString(R.string.return_add_exit_confirm),
        (dialog, i) -> onExitConfirmed(dialog, i),
        null);
  }

  private void updateProductList(List<SalesItem> salesItemList, int requestCode) {
    // The dialog's selection replaces the rows, and the observer redraws them.
    viewModel.setSerialItems(salesItemList);
  }

  private void sendReturnRequest() {
    DistributorItemWiseReturnDTO returnDTO = buildReturnDto();
    DistributorItemWiseReturnCreator returnCreator = new DistributorItemWiseReturnCreator(this, this);
    returnCreator.save(returnDTO);
  }

  private DistributorItemWiseReturnDTO buildReturnDto() {
    DistributorItemWiseReturnDTO result = new DistributorItemWiseReturnDTO();
    // Keeps the edited record's id; every other field comes from the screen's current state, not
    // from returnDto.
    result.setId(returnDto.getId());
    String comment = etComment.getText().toString();
    result.setDistributor(distributor);
    result.setDetailList(
        ReturnDetailMapper.toItemWiseReturnDetails(this, viewModel.getSerialItems().getValue(), true));
    result.setComment(comment);
    return result;
  }

  private void onExitConfirmed(DialogInterface dialog, int i) {
    finish();
  }

  private void showProductSelectDialog(
      String tag,
      boolean isSingleSelectionMode,
      List<SalesItem> salesItemList,
      List<SalesItem> currentSelectedItemList,
      ProductSelectDialog.SelectionListener listener) {
    // select products
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ProductSelectDialog productSelectDialog =
        ProductSelectDialog.newInstance(salesItemList, currentSelectedItemList, isSingleSelectionMode);
    productSelectDialog.show(ft, tag);
    // The listener is attached right after show and before the user can pick anything, since show
    // only commits the transaction.
    productSelectDialog.setSelectionListener(listener);
  }

  private TextView createTextCell(String text, float weight) {
    TextView tv = new TextView(DistributorItemWiseReturnEditActivity.this);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    // Padding values here are in pixels, not density-independent units.
    tv.setPadding(10, 10, 10, 10);
    tv.setLayoutParams(params);
    tv.setGravity(Gravity.CENTER);
    tv.setText(text);
    tv.setTextColor(
        androidx.core.content.ContextCompat.getColor(
            DistributorItemWiseReturnEditActivity.this, R.color.colorTextBlack));
    return tv;
  }

  private void openDistributorList() {
    Intent intent =
        new Intent(
            DistributorItemWiseReturnEditActivity.this,
            DistributorListActivity.class);
    // SELECT_ONLY is passed as true; the pick comes back to onActivityResult under request code
    // 101.
    intent.putExtra("SELECT_ONLY", true);
    startActivityForResult(intent, 101);
  }

  private void clearDistributor() {
    // Rows already added are kept; only the header switches back to the add prompt.
    distributor = null;
    updateDistributorViews();
  }

  private void onAddItemClicked() {
    // Products are fetched for a distributor, so both the distributor and its id must be set;
    // otherwise the distributor validation toast is shown.
    if (distributor != null && distributor.getId() != null) {
      fetchReturnableProducts();
    } else {
      showToastResource(R.string.order_add_validation_distributor);
    }
  }

  private void fetchReturnableProducts() {
    DistributorReturnProductTask task = new DistributorReturnProductTask(this, this);
    // Results come back through onResult under DistributorReturnProductTask.REQUEST_TAG.
    task.setDistributor(distributor);
    task.fetchReturnableProducts();
  }

  private void submitReturn() {
    if (validateBeforeSubmit()) {
      sendReturnRequest();
    }
  }

  /**
   * True means submit. With a distributor id, submission goes ahead when allProductsRemoved returns
   * false, and the product message shows when it returns true. Without one, the distributor
   * message shows.
   */
  private boolean validateBeforeSubmit() {
    int message;
    // The distributor is checked first; the product check runs only when one with an id is set.
    if (distributor != null && distributor.getId() != null) {
      //noinspection unchecked
      List<SalesItem> salesItemList = viewModel.getSerialItems().getValue();
      // For example, with two rows and one flagged as removed, the unflagged row makes
      // allProductsRemoved false, so submit goes ahead.
      if (!allProductsRemoved(salesItemList)) {
        return true;
      }
      message = R.string.return_validation_product;
    } else {
      message = R.string.order_add_validation_distributor;
    }
    showToastResource(message);
    return false;
  }

  /**
   * True for a null or empty list; false as soon as any row is not flagged as removed.
   */
  private boolean allProductsRemoved(List<SalesItem> salesItemList) {
    if (DataUtils.isEmptyCollection(salesItemList)) {
      return true;
    }
    for (SalesItem salesItem : salesItemList) {
      // A row counts as active when isNotTrue holds for its flag, and one active row is enough to
      // allow submitting.
      boolean isActive = DataUtils.isNotTrue(salesItem.getEnabled());
      if (isActive) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }
}
