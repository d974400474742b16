/*
 * Edits an existing customer return received through the intent extras: the user can change the
 * customer and distributor, add returned products by scanned or typed serial numbers, soft-delete
 * products, edit the comment and submit. Serials from the scanner result or the manual dialog go
 * into SerialReturnViewModel, and fetchSerialInfo asks DeliverySerialInfoPresenter about the last
 * one. onResult stores the reply in the same view model and opens a product preview. Whenever
 * ReturnViewModel's status LiveData emits, onSerialListChanged reads both values back, and
 * addSerialToList appends a product record if the serial is new and still under warranty. The
 * fields customer, distributor, productList, serialSet and currentSerial hold the working state
 * these steps share. Submitting validates that state, rebuilds a DTO from it and hands it to
 * CustomerItemWiseReturnSaveLoader, whose reply also arrives in onResult.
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.barcodeReader.ProductBarcodeCaptureActivity;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.CustomerReturnProductListDTO;
import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.customerreturn.CustomerItemWiseReturnSaveLoader;
import com.dalveno.generic.deliveryserial.DeliverySerialInfoPresenter;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ResultListener because both the serial-info presenter and the save loader are created
 * with this activity as their listener; onResult tells their replies apart by result id.
 */
public class ReturnEditActivity extends ToolbarActivity implements ResultListener {

    private LinearLayout customerAddLayout;
    private ImageView customerAddButton;
    private LinearLayout customerLayout;
    private TextView customerNameText;
    private ImageView customerRemoveButton;
    private TextView customerCodeText;
    private TextView customerAddressText;
    private LinearLayout distributorAddLayout;
    private ImageView distributorAddButton;
    private LinearLayout distributorLayout;
    private TextView distributorNameText;
    private ImageView distributorRemoveButton;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private LinearLayout serialListLayout;
    private LinearLayout productSerialLayout;
    private ImageView manualSerialButton;
    private ImageView addSerialButton;
    private EditText commentEditText;
    private Button submitButton;

    /**
     * Holds the serial list and the fetched serial info between the scan or manual entry, the
     * lookup reply and the status callback; its serial list is reset to null once a product is
     * accepted.
     */
    private SerialReturnViewModel serialViewModel;
    /**
     * Only its status LiveData is used here, and each emission runs onSerialListChanged.
     */
    private ReturnViewModel returnViewModel;

    // data
    private CustomerItemWiseReturnsDTO returnDetails;
    /**
     * Current selections; null means none is chosen, which both the view updates and validateForm
     * treat as missing.
     */
    private CustomerDTO customer;
    private DistributorDTO distributor;
    /**
     * Working product records shown in the list and sent on submit; deleted records stay in the
     * list with a deleted flag, so the positions captured by long-click handlers stay valid. Null
     * when no return was passed in, in which case list refresh and serial adding do nothing.
     */
    private List<CustomerReturnProductListDTO> productList;
    /**
     * True when the itemised-return permission flag is enabled; it shows the serial section and
     * makes at least one active product a condition for submitting.
     */
    private boolean requiresProducts;
    /**
     * Serials already in the return, used to reject duplicates; it is built in onInitVars whenever
     * a return was passed in, so it exists whenever productList does.
     */
    private Set<String> serialSet;
    /**
     * The serial last sent for lookup; addSerialToList uses it, not the serial list, as the serial
     * of the new record, so it has to match the info stored from the latest reply.
     */
    private String currentSerial;

    // result code
    private static final int RC_ADD_CUSTOMER = 102;
    /**
     * Request codes that onActivityResult uses to route picker and scanner results; they only need
     * to differ from one another.
     */
    private static final int RC_ADD_DISTRIBUTOR = 101;
    private static final int RC_SCAN_SERIAL = 1014;

    // view helpers

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_return_edit);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // The return being edited arrives as a Serializable under RETURN_DETAILS_KEY; without it
        // productList, serialSet, customer and distributor all stay null and the screen starts
        // empty.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            returnDetails = (CustomerItemWiseReturnsDTO) bundle.getSerializable("RETURN_DETAILS_KEY");
        }
        if (returnDetails != null) {
            productList = returnDetails.getProductList();
            // Built before anything can add serials, so the duplicate check already sees the
            // records in the return.
            buildSerialSet(productList);
            customer = returnDetails.getCustomer();
            distributor = returnDetails.getDistributor();
        }
        // check for product requirement
        requiresProducts = PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Uses the view fields, so bindViews must have assigned them before this runs.
        customerAddButton.setOnClickListener(this::onCustomerAddClick);
        customerRemoveButton.setOnClickListener(this::onCustomerRemoveClick);
        distributorAddButton.setOnClickListener(this::onDistributorAddClick);
        distributorRemoveButton.setOnClickListener(this::onDistributorRemoveClick);
        manualSerialButton.setOnClickListener(this::onManualSerialClick);
        addSerialButton.setOnClickListener(this::onAddSerialClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // Both view models are scoped to this activity through ViewModelProvider(this), so their
        // state outlives configuration changes of the activity.
        serialViewModel = new ViewModelProvider(this).get(SerialReturnViewModel.class);
        returnViewModel = new ViewModelProvider(this).get(ReturnViewModel.class);
        // The observer is attached right after load; LiveData delivers a value only while the
        // activity is at least started.
        returnViewModel.load();
        observeSerialInfo();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerAddLayout = findViewById(R.id.ll_customer_add);
        customerAddButton = findViewById(R.id.iv_customer_add);
        customerLayout = findViewById(R.id.ll_customer);
        customerNameText = findViewById(R.id.tv_customer_name);
        customerRemoveButton = findViewById(R.id.iv_customer_remove);
        customerCodeText = findViewById(R.id.tv_customer_code);
        customerAddressText = findViewById(R.id.tv_customer_address);
        distributorAddLayout = findViewById(R.id.ll_distributor_add);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        distributorLayout = findViewById(R.id.ll_distributor);
        distributorNameText = findViewById(R.id.tv_distributor_name);
        distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
        distributorCodeText = findViewById(R.id.tv_distributor_code);
        distributorAddressText = findViewById(R.id.tv_distributor_address);
        serialListLayout = findViewById(R.id.ll_serial_list);
        productSerialLayout = findViewById(R.id.ll_product_serial);
        manualSerialButton = findViewById(R.id.iv_add_manual_serial);
        addSerialButton = findViewById(R.id.iv_add_serial);
        commentEditText = findViewById(R.id.et_comment);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void onResult(ResultPayload result) {
        // A null payload is ignored.
        if (result == null) {
            return;
        }
        // Serial lookup reply: only a DeliverySerialInfoDTO is stored. A PlaceholderHolder or any
        // other payload throws into the catch, which only prints the trace, so nothing is stored
        // and no preview is shown.
        if (DataUtils.isSameInteger(result.getId(), DeliverySerialInfoPresenter.requestCode)) {
            // process serial
            try {
                if (result.getData() instanceof PlaceholderHolder) {
                    throw new Exception();
                } else if (result.getData() instanceof DeliverySerialInfoDTO) {
                    DeliverySerialInfoDTO data = (DeliverySerialInfoDTO) result.getData();
                    // Stored in the view model so that onSerialListChanged can pair it with the
                    // serial list later.
                    serialViewModel.setSerialInfo(data);
                    // show product preview
                    showProductPreview();
                } else {
                    throw new Exception();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (DataUtils.isSameInteger(result.getId(), CustomerItemWiseReturnSaveLoader.TAG)) {
            // Save reply: any payload other than PlaceholderHolder, including null data, counts as
            // success and shows the success dialog; a PlaceholderHolder goes to the catch and
            // nothing is shown.
            try {
                if (result.getData() instanceof PlaceholderHolder) {
                    throw new Exception();
                } else {
                    showResourceConfirmDialog(R.string.dialog_title_success, R.string.return_edit_submit_successful);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Redraws everything from the current fields; the comment field is written only when the
        // return has a comment.
        updateCustomerView();
        updateDistributorView();
        refreshProductList();
        showComment();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The serial list section is shown only when products are required, which matches the
        // product rule in validateForm.
        setVisible(productSerialLayout, requiresProducts);
        // show manual serial button as per permission
        setVisibleIfPermitted(manualSerialButton, AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN_MANUAL_BARCODE_INPUT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below acts only on RESULT_OK with non-null data and extras; a cancelled or
        // empty result keeps the current customer, distributor or serial list.
        super.onActivityResult(requestCode, resultCode, data);
        // check for distributor add
        if (requestCode == RC_ADD_DISTRIBUTOR) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        // A missing key makes getSerializable return null, which clears the
                        // distributor and brings back the add prompt.
                        distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                        updateDistributorView();

                    }
                }
            }
        } else if (requestCode == RC_ADD_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Same rule as for the distributor; the distributor already chosen is kept
                        // when the customer changes.
                        customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
                        updateCustomerView();
                    }
                }
            }
        } else if (requestCode == RC_SCAN_SERIAL) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        try {
                            // The scanner's list replaces any serials already held, and its last
                            // entry becomes the one looked up.
                            final ArrayList<String> serialList = extras.getStringArrayList("SERIAL_LIST");
                            serialViewModel.setSerials(serialList);
                            //fetch serial details for the latest serial
                            fetchSerialInfo();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Super is not called, so back never closes the screen directly; only the positive button of
     * the confirm dialog closes it, through finish.
     */
    @Override
    public void onBackPressed() {
        // show confirm dialog
        showConfirmDialogText(R.string.dialog_title_warning, getResources().getString(R.string.return_add_exit_confirm),
                (dialog, which) -> onExitConfirmed(dialog, which), null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // UI listeners

    private void onCustomerAddClick(View view) {
        openCustomerPicker();
    }

    private void onCustomerRemoveClick(View view) {
        clearCustomer();
    }

    private void onDistributorAddClick(View view) {
        openDistributorPicker();
    }

    private void onDistributorRemoveClick(View view) {
        clearDistributor();
    }

    private void onManualSerialClick(View view) {
        showManualSerialDialog();
    }

    private void onAddSerialClick(View view) {
        openBarcodeScanner();
    }

    private void onSubmitClick(View view) {
        submitReturn();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Returns true to consume the long click. The position indexes productList, not the visible
     * rows, and the two can differ because deleted and product-less records get no row.
     */
    private boolean onProductLongClick(int position, View v) {
        confirmDeleteProduct(position);
        return true;
    }

    /**
     * Soft delete: the record stays in productList with its flag set and is sent that way on
     * submit, so its row disappears on refresh while the positions of other records stay the same.
     */
    private void deleteProduct(CustomerReturnProductListDTO productRecord, ProductDTO product, DialogInterface dialog, int which) {
        productRecord.setDeleted(true);
        refreshProductList();
        // if the product has an id then remove the serial from the duplicate check set
        if (product.getId() != null) {
            // Only records whose product has an id release their serial, as in buildSerialSet;
            // otherwise the serial stays in the set and still counts as a duplicate.
            serialSet.remove(productRecord.getSerialNo());
        }
    }

    private void onManualSerialEntered(EditText serialEditText, DialogInterface dialog, int which) {
        String serial = serialEditText.getText().toString();
        // The text is normalized through DataUtils before it is appended, so the lookup and the
        // duplicate check use the normalized text.
        serial = DataUtils.normalizeText(serial);
        addSerial(serial);
    }

    /**
     * Runs on each status emission and ignores the emitted value; it works from the current serial
     * list and info in serialViewModel.
     */
    private void onSerialListChanged(Boolean status) {
        List<String> serialList = serialViewModel.getSerials();
        DeliverySerialInfoDTO serialInfo = serialViewModel.getSerialInfo();
        addSerialToList(serialList, serialInfo);
        refreshProductList();
    }

    // business
    private void buildSerialSet(List<CustomerReturnProductListDTO> productList) {
        // Only records with a product that has an id are counted. For example, records with serial
        // A (product id 5) and serial B (product with a null id) give the set {A}, so B can be
        // added again.
        serialSet = new HashSet<>();
        if (productList != null) {
            for (CustomerReturnProductListDTO recordDto : productList) {
                if (recordDto != null) {
                    if (recordDto.getProduct() != null && recordDto.getProduct().getId() != null) {
                        serialSet.add(recordDto.getSerialNo());
                    }
                }
            }
        }
    }

    /**
     * Several early exits leave the list unchanged: no serial list, no info, no productList, no
     * product in the info, or a currentSerial already in serialSet.
     */
    private void addSerialToList(List<String> serialList, DeliverySerialInfoDTO serialInfo) {
        if (serialList != null && serialInfo != null) {
            if (productList == null || serialInfo.getProduct() == null) {
                return;
            }
            // check for duplicate serial
            boolean isDuplicate = false;
            // For example, after serial X is accepted, a second lookup of X returns here without
            // any message.
            if (serialSet.contains(currentSerial)) {
                isDuplicate = true;
            }
            if (isDuplicate) {
                return;
            }
            // check if serial is within warranty
            if (serialInfo.getRemainingWarrantyPeriod() != null && serialInfo.getRemainingWarrantyPeriod() >= 1) {
                // add product in return
                CustomerReturnProductListDTO customerReturnProduct = new CustomerReturnProductListDTO();
                // Reached only when the remaining warranty is at least 1; a value of 0, a negative
                // value or null goes to the no-warranty error instead.
                customerReturnProduct.setSerialNo(currentSerial);
                customerReturnProduct.setProduct(serialInfo.getProduct());
                productList.add(customerReturnProduct);
                // add serial to set for duplicate check
                if (serialInfo.getProduct() != null) {
                    // Recorded right away, so a repeat lookup of the same serial is rejected as a
                    // duplicate.
                    serialSet.add(currentSerial);
                }
                // reset the serial list
                serialViewModel.setSerials(null);
            } else {
                // The serials stay in the view model here, because only the accept path resets
                // them.
                UiHelper.showOkDialog(this, R.string.dialog_title_error, R.string.return_no_warranty);
            }
        }
    }

    private void submitReturn() {
        // Validation shows its own toast, so a failed check just returns.
        if (!validateForm()) {
            return;
        }
        sendReturnSubmit();
    }

    private CustomerItemWiseReturnsDTO buildReturnDto() {
        // Without the original return there is no id to update, so null is returned and passed to
        // the loader as it is.
        if (returnDetails == null) {
            return null;
        }
        CustomerItemWiseReturnsDTO dto = new CustomerItemWiseReturnsDTO();
        // Only the id comes from the original return. The customer, the distributor, the full
        // product list including soft-deleted records, and the current comment text all come from
        // the screen state.
        dto.setId(returnDetails.getId());
        String comment = commentEditText.getText().toString();
        dto.setCustomer(customer);
        dto.setDistributor(distributor);
        dto.setProductList(productList);
        dto.setComment(comment);
        return dto;
    }

    private void openBarcodeScanner() {
        // A distributor with an id is required before any serial can be added, both by scan here
        // and by hand in showManualSerialDialog.
        if (!validateDistributor()) {
            return;
        }
        Intent intent = new Intent(this, ProductBarcodeCaptureActivity.class);
        intent.putExtra("IS_EDITABLE", false);
        intent.putExtra("IS_SINGLE_SELECT", true);
        // The result comes back in onActivityResult under RC_SCAN_SERIAL.
        startActivityForResult(intent, RC_SCAN_SERIAL);
    }

    private void openDistributorPicker() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        // The customer currently selected, possibly null, is passed to the picker.
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        startActivityForResult(intent, RC_ADD_DISTRIBUTOR);
    }

    private void clearDistributor() {
        distributor = null;
        updateDistributorView();
    }

    private void openCustomerPicker() {
        Intent intent = new Intent(this, CustomerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, RC_ADD_CUSTOMER);
    }

    private void clearCustomer() {
        customer = null;
        updateCustomerView();
    }

    private void addSerial(String serial) {
        // Appends to the list held in the view model, creating a list when there is none, so the
        // typed serial is the last entry and fetchSerialInfo looks up this serial.
        List<String> serialList = serialViewModel.getSerials();
        if (serialList == null) {
            serialList = new ArrayList<>();
        }
        serialList.add(serial);
        serialViewModel.setSerials(serialList);
        fetchSerialInfo();
    }

    private void showManualSerialDialog() {
        if (!validateDistributor()) {
            return;
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.common_product_serial);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so the 20 px side inset is not scaled for screen density.
        linearLayout.setPadding(20, 0, 20, 0);
        EditText editText = new EditText(this);
        linearLayout.addView(editText);
        alertDialog.setView(linearLayout);
        // The lambda captures the EditText, so its text is read when OK is pressed; cancel does
        // nothing.
        alertDialog.setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> onManualSerialEntered(editText, dialog, which));
        alertDialog.setNegativeButton(R.string.action_dialog_cancel, null);
        alertDialog.show();
    }

    private void updateCustomerView() {
        // Shows either the add prompt or the details panel, never both, depending on whether a
        // customer is set.
        if (customer != null) {
            String name = String.format(getResources().getString(R.string.order_add_customer_name), customer.getCustomerName());
            String code = String.format(getResources().getString(R.string.order_add_customer_code), customer.getCustomerCode());
            String address = String.format(getResources().getString(R.string.order_add_customer_address), customer.getAddress());
            customerNameText.setText(name);
            customerCodeText.setText(code);
            customerAddressText.setText(address);
            // update visibility
            customerAddLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.VISIBLE);
        } else {
            // update visibility
            customerAddLayout.setVisibility(View.VISIBLE);
            customerLayout.setVisibility(View.GONE);
        }
    }

    private void updateDistributorView() {
        // Same toggle as updateCustomerView, for the distributor.
        if (distributor != null) {
            String name = String.format(getResources().getString(R.string.order_add_distributor_name), distributor.getName());
            String code = String.format(getResources().getString(R.string.order_add_distributor_code), distributor.getCode());
            String address = String.format(getResources().getString(R.string.order_add_distributor_address), distributor.getAddress());
            distributorNameText.setText(name);
            distributorCodeText.setText(code);
            distributorAddressText.setText(address);
            // update visibility
            distributorAddLayout.setVisibility(View.GONE);
            distributorLayout.setVisibility(View.VISIBLE);
        } else {
            // update visibility
            distributorAddLayout.setVisibility(View.VISIBLE);
            distributorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every row from scratch, so it can be called after any change; null, soft-deleted
     * and product-less records get no row.
     */
    private void refreshProductList() {
        if (productList == null) {
            return;
        }
        serialListLayout.removeAllViews();
        for (int i = 0; i < productList.size(); i++) {
            final CustomerReturnProductListDTO productRecord = productList.get(i);
            if (productRecord == null) {
                continue;
            }
            if (productRecord.getDeleted() != null && productRecord.getDeleted()) {
                // skip this product record as it has been deleted
                continue;
            }
            final ProductDTO product = productRecord.getProduct();
            if (product == null) {
                continue;
            }

            final LinearLayout layout = new LinearLayout(this);
            final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParam);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);

            // Weights 2, 1 and 2 give each row two fifths of its width for the name, one fifth for
            // the code and two fifths for the serial; a null name or code is shown as the text
            // null by the %s format.
            TextView productNameView = createSerialCell(String.format("%s", product.getName()), 2);
            layout.addView(productNameView);

            TextView productCodeView = createSerialCell(String.format("%s", product.getCode()), 1);
            layout.addView(productCodeView);

            TextView serialNoView = createSerialCell(productRecord.getSerialNo(), 2);
            layout.addView(serialNoView);

            // The loop index is captured so that the long-click handler receives this record's
            // position in productList.
            final int finalI = i;
            layout.setOnLongClickListener(view -> onProductLongClick(finalI, view));

            serialListLayout.addView(layout);
        }
    }

    private TextView createSerialCell(String text, float weight) {
        TextView textView = new TextView(this);
        // Zero width combined with a weight lets the parent LinearLayout share its width among the
        // cells by weight.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        textView.setPadding(10, 10, 10, 10);
        textView.setLayoutParams(layoutParam);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return textView;
    }

    private void confirmDeleteProduct(int position) {
        // The record is looked up again by position, with the same null checks that
        // refreshProductList uses to skip rows.
        CustomerReturnProductListDTO productRecord = productList.get(position);
        if (productRecord == null) {
            return;
        }
        ProductDTO product = productRecord.getProduct();
        if (product == null) {
            return;
        }
        String message = String.format(getResources().getString(R.string.order_add_product_delete_message), product.getName());
        showConfirmDialogText(R.string.dialog_title_warning, message, (dialog, which) -> deleteProduct(productRecord, product, dialog, which), null);
    }

    private void sendReturnSubmit() {
        // A new loader is made for each submit with this activity as listener, so its reply
        // reaches onResult under the loader's TAG.
        CustomerItemWiseReturnsDTO customerItemWiseReturnsDTO = buildReturnDto();
        CustomerItemWiseReturnSaveLoader loader = new CustomerItemWiseReturnSaveLoader(this, this);
        loader.save(customerItemWiseReturnsDTO);
    }

    private void fetchSerialInfo() {
        // Each call makes a new presenter whose reply comes to onResult; the last serial in the
        // list is the one looked up, and it is kept in currentSerial for addSerialToList.
        if (DataUtils.isNotEmptyCollection(serialViewModel.getSerials())) {
            DeliverySerialInfoPresenter presenter = new DeliverySerialInfoPresenter(this, this);
            final int length = serialViewModel.getSerials().size();
            if (length > 0) {
                // use the last serial in the list
                currentSerial = serialViewModel.getSerials().get(length - 1);
                presenter.loadDeliverySerialInfo(currentSerial);
            }
        }
    }

    private void showComment() {
        // An absent comment leaves the field as it is instead of clearing it.
        if (returnDetails != null && returnDetails.getComment() != null) {
            commentEditText.setText(returnDetails.getComment());
        }
    }

    private void showProductPreview() {
        // Opened from onResult after the serial info has been stored in the view model.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ProductPreviewDialog newFragment = ProductPreviewDialog.newInstance();
        newFragment.show(transaction, "Product preview");
    }

    // data observers

    protected void observeSerialInfo() {
        // Subscribes to ReturnViewModel's status; onPreCreate calls it right after load.
        final LiveData<Boolean> status = returnViewModel.getStatus();
        observeLiveData(status);
    }

    private void observeLiveData(LiveData<Boolean> status) {
        // The observer is bound to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        status.observe(this, data -> onSerialListChanged(data));
    }

    // data validation

    private boolean validateDistributor() {
        // A distributor without an id counts as missing.
        if (distributor == null || distributor.getId() == null) {
            showToastResource(R.string.order_add_validation_distributor);
            return false;
        }
        return true;
    }

    private boolean validateForm() {
        boolean isValid = true;
        // Checks run in order and only the first failure shows a toast; with neither a customer
        // nor a distributor, the user sees only the customer message.
        if (customer == null || customer.getId() == null) {
            isValid = false;
            showToastResource(R.string.order_add_validation_customer);
        } else if (distributor == null || distributor.getId() == null) {
            isValid = false;
            showToastResource(R.string.order_add_validation_distributor);
        } else if (requiresProducts && !hasActiveProduct()) {
            // products required and not found
            isValid = false;
            // This check applies only when products are required.
            showToastResource(R.string.return_validation_product);
        }
        return isValid;
    }

    private boolean hasActiveProduct() {
        if (productList == null) {
            return false;
        }
        for (CustomerReturnProductListDTO record : productList) {
            // A record with a null deleted flag counts as active; for example, a list of one
            // deleted record and one record with a null flag passes.
            if (record != null && !(record.getDeleted() != null && record.getDeleted())) {
                return true;
            }
        }
        return false;
    }
}
