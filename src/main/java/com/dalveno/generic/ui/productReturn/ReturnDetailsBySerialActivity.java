/*
 * Shows one itemised customer return (customer, distributor, comment, approval status, creator and
 * one row per product) and lets the user approve, reject or edit it. The first record arrives as a
 * serialized extra, and onRefresh asks CustomerItemWiseReturnDetailsLoader for a fresh copy by its
 * id. Both loaders reply through onResult, which tells the replies apart by payload id. A fresh
 * record replaces returnDetails and is drawn by loadData, while a finished approval or a
 * successful edit screen starts another refresh. The returnDetails field is the state that every
 * step reads, and the action buttons depend on whether it is still pending.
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

import com.dalveno.generic.binding.CustomerReturnItemBinding;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.CustomerReturnProductListDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.customerreturn.ApproveDisapproveLoader;
import com.dalveno.generic.customerreturn.CustomerItemWiseReturnDetailsLoader;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

public class ReturnDetailsBySerialActivity extends ToolbarActivity implements ResultListener {
    //views
    private TextView customerNameText;
    private TextView customerCodeText;
    private TextView customerAddressText;
    private TextView distributorNameText;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private TextView dateText;
    private TextView createdByText;
    private LinearLayout productContainer;
    private TextView commentText;
    private TextView approvedStatusText;
    private Button approveButton;
    private Button rejectButton;
    private Button editButton;

    //data
    private CustomerItemWiseReturnsDTO returnDetails;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_return_by_serial_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The cast assumes the extra under this key was stored as a
            // CustomerItemWiseReturnsDTO. openEditScreen passes the record on under the same key.
            returnDetails =
                (CustomerItemWiseReturnsDTO) bundle.getSerializable("RETURN_DETAILS_KEY");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        approveButton.setOnClickListener((v) -> onApproveClick(v));
        rejectButton.setOnClickListener((v) -> onRejectClick(v));
        editButton.setOnClickListener((v) -> onEditClick(v));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchDetails();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameText = findViewById(R.id.tv_customer_name);
        customerCodeText = findViewById(R.id.tv_customer_code);
        customerAddressText = findViewById(R.id.tv_customer_address);

        distributorNameText = findViewById(R.id.tv_distributor_name);
        distributorCodeText = findViewById(R.id.tv_distributor_code);
        distributorAddressText = findViewById(R.id.tv_distributor_address);

        productContainer = findViewById(R.id.ll_product_data);
        dateText = findViewById(R.id.tv_date);
        createdByText = findViewById(R.id.tv_created_by);
        commentText = findViewById(R.id.tv_comment);
        approvedStatusText = findViewById(R.id.tv_approved);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        editButton = findViewById(R.id.btn_edit);
    }

    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null) return;
        if (DataUtils.isSameInteger(payload.getId(), CustomerItemWiseReturnDetailsLoader.TAG)) {
            try {
                if (payload.getData() instanceof PlaceholderHolder) {
                    throw new Exception();
                }
                // A null record raises ResponseException. It is caught just below, so
                // returnDetails is never set to null here.
                CustomerItemWiseReturnsDTO dto = (CustomerItemWiseReturnsDTO) payload.getData();
                if (dto == null) {
                    throw new ResponseException("Customer Return");
                }
                // SET DATA
                returnDetails = dto;
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DataUtils.isSameInteger(payload.getId(), ApproveDisapproveLoader.TAG)) {
            try {
                if (payload.getData() instanceof PlaceholderHolder) {
                    throw new Exception();
                }
                // Unboxing a null Boolean would throw, and that is caught below. True shows
                // "Return Approved Successfully" and false shows "Return Rejected Successfully".
                Boolean data = (Boolean) payload.getData();
                showAlertDialogText(
                    R.string.dialog_title_success,
                    String.format(
                        "Return %s Successfully",
                        data ? "Approved" : "Rejected"
                    )
                );
                // Refetches the record so the status text and button visibility reflect the new
                // decision.
                onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The details are drawn before the product rows. populateDetails dereferences
        // returnDetails without a null check, so it is only reached after a non-null record has
        // been stored.
        populateDetails();
        populateProducts();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // True when RankAccessChecker allows the current user over the record's creator. Approve
        // and reject need this as well as the permission, and edit does not.
        boolean createdBySubordinate = returnDetails != null
            && RankAccessChecker.isAllowed(this, returnDetails.getCreatedBy());
        setVisibleIfPermittedAnd(
            approveButton,
            AppPermission.APPROVE_CUSTOMER_ITEMISED_RETURN,
            (createdBySubordinate && returnDetails != null && returnDetails.getIsApproved() == null)
        );
        setVisibleIfPermittedAnd(
            rejectButton,
            AppPermission.APPROVE_CUSTOMER_ITEMISED_RETURN,
            (createdBySubordinate && returnDetails != null && returnDetails.getIsApproved() == null)
        );
        setVisibleIfPermittedAnd(
            editButton,
            AppPermission.EDIT_CUSTOMER_ITEMISED_RETURN,
            (returnDetails != null && returnDetails.getIsApproved() == null)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1015 is the request code used by openEditScreen. Only a RESULT_OK reply refetches;
            // cancelled edits and other request codes leave the screen unchanged.
            case 1015:
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void approveReturn() {
        submitApproval(Boolean.TRUE);
    }

    private void openEditScreen() {
        Intent intent = new Intent(this, ReturnEditActivity.class);
        // Hands the current record to the edit screen under the same key this activity reads in
        // onInitVars.
        intent.putExtra("RETURN_DETAILS_KEY", returnDetails);
        startActivityForResult(intent, 1015);
    }

    private void rejectReturn() {
        submitApproval(Boolean.FALSE);
    }

    private void onApproveClick(View view) {
        approveReturn();
    }

    private void onRejectClick(View view) {
        rejectReturn();
    }

    private void onEditClick(View view) {
        openEditScreen();
    }

    private void populateDetails() {
        // BUILD DISTRIBUTOR TEXTS
        DistributorDTO distributor;
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        // When the distributor is null the three texts stay empty. Each still gets its label
        // prefix below, so the views show only the label rather than text from an earlier record.
        distributor = returnDetails.getDistributor();
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode = String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
            distributorAddress = String.format(getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
        }
        distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
        distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
        distributorAddress = getResources().getString(R.string.distributor) + " " + distributorAddress;
        // SET CUSTOMER VALUES
        CustomerDTO customer;
        customer = returnDetails.getCustomer();
        // With no customer, the customer views are not touched and keep their previous text.
        if (customer != null) {
            customerNameText.setText(String.format("%s", customer.getCustomerName()));
            customerCodeText.setText(String.format(getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
            customerAddressText.setText(String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
        }
        // SET DISTRIBUTOR VALUES
        distributorNameText.setText(distributorName);
        distributorCodeText.setText(distributorCode);
        distributorAddressText.setText(distributorAddress);
        // SET COMMENT
        commentText.setText(returnDetails.getComment());
        // SET APPROVED STATUS
        if (returnDetails.getIsApproved() == null) {
            approvedStatusText.setText(String.format("%s",
                    getResources().getString(R.string.payment_status_pending)));
        } else if (returnDetails.getIsApproved()) {
            approvedStatusText.setText(String.format("%s",
                    getResources().getString(R.string.payment_status_approved)));
        } else
            approvedStatusText.setText(String.format("%s",
                    getResources().getString(R.string.payment_status_rejected)));
        // SET DATE, CREATED BY
        if (returnDetails.getCreatedAt() != null) {
            dateText.setText(
                    String.format(
                            getResources().getString(R.string.common_created_at),
                            returnDetails.getCreatedAt()
                    )
            );
        }
        if (returnDetails.getCreatedBy() != null) {
            createdByText.setText(
                    String.format(
                            getResources().getString(R.string.common_created_by),
                            returnDetails.getCreatedBy().getUserName()
                    )
            );
        }
    }

    private void populateProducts() {
        if (returnDetails == null) return;
        // Clears the rows from an earlier load so that a refresh does not duplicate them.
        productContainer.removeAllViews();
        if (DataUtils.isNotEmptyCollection(returnDetails.getProductList())) {
            for (CustomerReturnProductListDTO p : returnDetails.getProductList()) {
                // Null entries in the product list are skipped instead of producing an empty row.
                if (p == null) continue;
                // One row per returned product
                CustomerReturnItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ReturnDetailsBySerialActivity.this), R.layout.product_by_serial_list_item, null, false);
                binding.setItem(p);
                productContainer.addView(binding.getRoot());

            }
        }
    }

    private void fetchDetails() {
        // Uses the id of the record currently held. The reply comes back through onResult under
        // CustomerItemWiseReturnDetailsLoader.TAG.
        if (returnDetails != null)
            new CustomerItemWiseReturnDetailsLoader(this, this).fetchDetails(
                returnDetails.getId()
            );
    }

    private void submitApproval(Boolean isApproved) {
        // SUBMIT DATA
        if (returnDetails == null) return;
        // Sends the decision for the current id. TRUE comes from approve and FALSE from reject.
        // The outcome returns through onResult under ApproveDisapproveLoader.TAG.
        new ApproveDisapproveLoader(this, this).approve(
                returnDetails.getId(),
                isApproved
        );
    }
}
