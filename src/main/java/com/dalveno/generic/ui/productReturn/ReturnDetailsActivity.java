package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.api.CustomerReturnApi;
import com.dalveno.generic.api.DistributorReturnApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.PrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.i.primaryorder.PrimaryOrderSubmitTask;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.OrderStatus;
import com.dalveno.generic.permission.OrderType;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.CustomerReturnDetailsResponse;
import com.dalveno.generic.response.DistributorReturnDetailsResponse;
import com.dalveno.generic.returns.approval.CustomerReturnApprove;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Collections;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One return by quantity, of a distributor (IS_PRIMARY) or a customer. It is fetched again by id
 * and offers approve and reject while it is pending, then refund or re-order (a return order for
 * the same product and quantity) once it is approved and still returned, each by its permission.
 */
public class ReturnDetailsActivity extends ToolbarActivity {

  private boolean primary;
  private ReturnDTO returnDetails;

  private TextView customerText;
  private TextView distributorText;
  private TextView productText;
  private TextView quantityText;
  private TextView reasonText;
  private TextView statusText;
  private TextView approvedText;
  private TextView dateText;
  private TextView createdByText;
  private Button approveButton;
  private Button rejectButton;
  private Button refundButton;
  private Button reOrderButton;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_details);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      primary = extras.getBoolean("IS_PRIMARY", false);
      returnDetails = (ReturnDTO) extras.getSerializable("RETURN_DETAILS_KEY");
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    customerText = findViewById(R.id.tv_customer_name);
    distributorText = findViewById(R.id.tv_distributor_name);
    productText = findViewById(R.id.tv_product_name);
    quantityText = findViewById(R.id.tv_quantity);
    reasonText = findViewById(R.id.tv_reason);
    statusText = findViewById(R.id.tv_status);
    approvedText = findViewById(R.id.tv_approved);
    dateText = findViewById(R.id.tv_date);
    createdByText = findViewById(R.id.tv_created_by);
    approveButton = findViewById(R.id.btn_approve);
    rejectButton = findViewById(R.id.btn_reject);
    refundButton = findViewById(R.id.btn_refund);
    reOrderButton = findViewById(R.id.btn_re_order);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    approveButton.setOnClickListener(v -> approve(true));
    rejectButton.setOnClickListener(v -> approve(false));
    refundButton.setOnClickListener(this::onRefundClick);
    reOrderButton.setOnClickListener(this::onReOrderClick);
  }

  @Override
  protected void loadData() {
    super.loadData();
    if (returnDetails == null) return;
    String dummy = getString(R.string.dummy_string);
    if (returnDetails instanceof CustomerReturnDTO) {
      CustomerDTO customer = ((CustomerReturnDTO) returnDetails).getCustomer();
      customerText.setText(getString(R.string.return_customer_tv,
          customer != null ? customer.getCustomerName() : dummy));
    }
    setVisible(customerText, !primary);
    distributorText.setText(getString(R.string.return_distributor_tv, returnDetails.getDistributor() != null
        ? returnDetails.getDistributor().getName() : dummy));
    ProductDTO product = returnDetails.getProduct();
    productText.setText(getString(R.string.return_product_tv, product != null ? product.getName() : dummy));
    quantityText.setText(getString(R.string.return_quantity_tv, String.format(Locale.US, "%.0f",
        returnDetails.getQuantity() == null ? 0 : returnDetails.getQuantity())));
    reasonText.setText(getString(R.string.return_reason_tv, UiHelper.orDummy(this, returnDetails.getReturnReason())));
    statusText.setText(getString(R.string.return_status_tv, UiHelper.orDummy(this, returnDetails.getStatus())));
    int approval = returnDetails.getIsApproved() == null ? R.string.payment_status_pending
        : returnDetails.getIsApproved() ? R.string.payment_status_approved : R.string.payment_status_rejected;
    approvedText.setText(approval);
    dateText.setText(String.format(getString(R.string.common_created_at), UiHelper.orDummy(this, returnDetails.getCreatedAt())));
    createdByText.setText(String.format(getString(R.string.common_created_by), returnDetails.getCreatedBy() != null
        ? returnDetails.getCreatedBy().getUserName() : dummy));
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    boolean pending = returnDetails != null && returnDetails.getIsApproved() == null
        && RankAccessChecker.isAllowed(this, returnDetails.getCreatedBy());
    // refund and re-order settle an approved return that is still only returned
    boolean settleable = returnDetails != null && DataUtils.isTrue(returnDetails.getIsApproved())
        && DataUtils.isSameText(returnDetails.getStatus(), OrderStatus.RETURNED.getName());
    AppPermission approve = primary ? AppPermission.APPROVE_DISTRIBUTOR_RETURN : AppPermission.APPROVE_CUSTOMER_RETURN;
    setVisibleIfPermittedAnd(approveButton, approve, pending);
    setVisibleIfPermittedAnd(rejectButton, approve, pending);
    setVisibleIfPermittedAnd(refundButton,
        primary ? AppPermission.REFUND_DISTRIBUTOR_RETURN : AppPermission.REFUND_CUSTOMER_RETURN, settleable);
    setVisibleIfPermittedAnd(reOrderButton,
        primary ? AppPermission.RE_ORDER_DISTRIBUTOR_RETURN : AppPermission.RE_ORDER_CUSTOMER_RETURN, settleable);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    if (returnDetails == null) return;
    Retrofit retrofit = ApiClientFactory.createApiClient(this);
    String auth = AuthHeaderProvider.getAuthHeader(this);
    showProgress();
    if (primary) {
      retrofit.create(DistributorReturnApi.class).getDistributorReturn(returnDetails.getId(), auth)
          .enqueue(new Answer<DistributorReturnDetailsResponse>() {
            @Override
            void onAnswer(DistributorReturnDetailsResponse response) throws Exception {
              if (response.getData() == null) throw new ResponseException("Data");
              showReturn(response.getData().getDistributorReturn());
            }
          });
    } else {
      retrofit.create(CustomerReturnApi.class).getDetails(returnDetails.getId(), auth)
          .enqueue(new Answer<CustomerReturnDetailsResponse>() {
            @Override
            void onAnswer(CustomerReturnDetailsResponse response) throws Exception {
              if (response.getData() == null) throw new ResponseException("Data");
              showReturn(response.getData().getCustomerReturn());
            }
          });
    }
  }

  private void showReturn(ReturnDTO fetched) throws ResponseException {
    if (fetched == null) throw new ResponseException("Return");
    returnDetails = fetched;
    loadData();
  }

  /** The customer side goes through CustomerReturnApprove, which closes this screen when done. */
  private void approve(boolean approved) {
    if (!primary) {
      returnDetails.setIsApproved(approved);
      new CustomerReturnApprove(this, null).approveReturn((CustomerReturnDTO) returnDetails, approved);
      return;
    }
    ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
    dto.setId(returnDetails.getId());
    dto.setIsApproved(approved);
    showProgress();
    ApiClientFactory.createApiClient(this).create(DistributorReturnApi.class)
        .approveDistributorReturn(AuthHeaderProvider.getAuthHeader(this), dto)
        .enqueue(new Answer<BaseApproveResponse>() {
          @Override
          void onAnswer(BaseApproveResponse response) throws Exception {
            if (response.getData() == null || DataUtils.isNotTrue(response.getData().getSuccess())) {
              throw new ResponseException("Success:false");
            }
            String status = getString(approved ? R.string.common_status_approved : R.string.common_status_rejected);
            showDone(UiHelper.formatResourceWithValue(ReturnDetailsActivity.this, R.string.return_approve_success_tv, status));
          }
        });
  }

  private void onRefundClick(View view) {
    Retrofit retrofit = ApiClientFactory.createApiClient(this);
    String auth = AuthHeaderProvider.getAuthHeader(this);
    Call<BaseMultipleAddResponse> call = primary
        ? retrofit.create(DistributorReturnApi.class).refundDistributorReturn(auth, (DistributorReturnDTO) returnDetails)
        : retrofit.create(CustomerReturnApi.class).refund(auth, (CustomerReturnDTO) returnDetails);
    showProgress();
    call.enqueue(new Answer<BaseMultipleAddResponse>() {
      @Override
      void onAnswer(BaseMultipleAddResponse response) throws Exception {
        if (response.getData() == null || DataUtils.isEmptyCollection(response.getData().getIdList())) {
          throw new ResponseException("IdList");
        }
        showDone(getString(R.string.return_refund_successful));
      }
    });
  }

  /**
   * A return order for the returned product and quantity, sent with the return's id: a primary
   * order for a distributor return (PrimaryOrderSubmitTask, which closes this screen when done), a
   * secondary order for a customer return.
   */
  private void onReOrderClick(View view) {
    if (primary) {
      PrimaryOrderDetailDTO detail = new PrimaryOrderDetailDTO();
      detail.setProduct(returnDetails.getProduct());
      detail.setQuantity(returnDetails.getQuantity());
      PrimaryOrderDTO order = new PrimaryOrderDTO();
      order.setPrimaryOrderDetailList(Collections.singletonList(detail));
      order.setDistributor(returnDetails.getDistributor()).setOrderType(OrderType.RETURN_ORDER.getName());
      order.setId(returnDetails.getId());
      new PrimaryOrderSubmitTask(this, null).submit(order);
      return;
    }
    SecondaryOrderDetailDTO detail = new SecondaryOrderDetailDTO();
    detail.setProduct(returnDetails.getProduct());
    detail.setQuantity(returnDetails.getQuantity());
    SecondaryOrderDTO order = new SecondaryOrderDTO();
    order.setSecondaryOrderDetailList(Collections.singletonList(detail));
    order.setCustomer(((CustomerReturnDTO) returnDetails).getCustomer());
    order.setDistributor(returnDetails.getDistributor()).setOrderType(OrderType.RETURN_ORDER.getName());
    order.setId(returnDetails.getId());
    showProgress();
    ApiClientFactory.createApiClient(this).create(SecondaryOrderApi.class).reOrderSecondaryOrder(order)
        .enqueue(new Answer<BaseAddResponse>() {
          @Override
          void onAnswer(BaseAddResponse response) throws Exception {
            if (response.getData() == null || response.getData().getId() == null) throw new ResponseException("Id");
            showDone(getString(R.string.return_replace_add_submit_successful));
          }
        });
  }

  /** A done action is shown, and the return fetched again for its new state. */
  private void showDone(String message) {
    showAlertDialogText(R.string.dialog_title_success, message);
    onRefresh();
  }

  /** The answer to one of this screen's requests: checked, then handled, or shown as an error. */
  private abstract class Answer<T extends BaseResponse> extends ApiCallback<T> {
    Answer() {
      super(ReturnDetailsActivity.this);
    }

    abstract void onAnswer(T response) throws Exception;

    @Override
    public void onSuccess(Response<T> response) {
      hideProgress();
      try {
        checkResponse(response.body());
        onAnswer(response.body());
      } catch (Exception e) {
        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
      }
    }

    @Override
    public void onError(Throwable t) {
      hideProgress();
    }
  }
}
