/*
 * Collects one product return and submits it. A return is primary (by a distributor) or secondary
 * (by a customer), chosen by the IS_PRIMARY extra. The create permission then picks the flow.
 * Without it, quantity rows in returnList are sent through Retrofit with a reason, note and image.
 * With it, serial-based items are sent: view model items for primary, customerProductList for
 * secondary. Picker activities report back through onActivityResult, presenters and loaders
 * through onResult, and returnViewModel status emissions run onStatusChanged, which turns the
 * latest serial lookup into a row. validateReturn always runs before any submit.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.api.CustomerReturnApi;
import com.dalveno.generic.api.DistributorReturnApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.barcodeReader.ProductBarcodeCaptureActivity;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.CustomerReturnProductListDTO;
import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.DistributorReturnProductListDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.SalesItem;
import com.dalveno.generic.mapper.ReturnDetailMapper;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.ReturnReason;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.customerreturn.CustomerItemWiseReturnAddLoader;
import com.dalveno.generic.deliveryserial.DeliverySerialInfoPresenter;
import com.dalveno.generic.distributorreturn.DistributorItemWiseReturnSaver;
import com.dalveno.generic.i.distributorreturns.DistributorReturnProductTask;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.BaseMultipleAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageCaptureListener;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dialog.ProductSelectDialog;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.stock.StockListActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ResultListener because every presenter, loader, task and saver created here gets this
 * activity as its listener and reports back through onResult.
 */
public class ReturnAddActivity extends ToolbarActivity implements ResultListener {
    // <editor-fold defaultstate="collapsed" desc="Member Variables">
    private LinearLayout llCustomer;
    private LinearLayout llCustomerAdd;
    private ImageView ivCustomerAdd;
    private TextView tvCustomerName;
    private ImageView ivCustomerRemove;
    private TextView tvCustomerCode;
    private TextView tvCustomerAddress;
    private LinearLayout llDistributorAdd;
    private ImageView ivDistributorAdd;
    private LinearLayout llDistributor;
    private TextView tvDistributorName;
    private ImageView ivDistributorRemove;
    private TextView tvDistributorCode;
    private TextView tvDistributorAddress;
    /**
     * Add-item row. onLoadData shows it for every primary return and for secondary returns without
     * create permission.
     */
    private RelativeLayout rlProductAdd;
    /**
     * Shared container. refreshPrimaryProductList fills it with the view model's sales items and
     * refreshSerialList fills it with customer serial rows, and each clears it first.
     */
    private LinearLayout llSerialList;
    private LinearLayout llProductItem;
    private RelativeLayout rlProductSerial;
    private LinearLayout llProductSerialListTitle;
    private LinearLayout llReturnReason;
    private ImageView ivAddItem;
    private ImageView ivAddManualSerial;
    private ImageView ivAddSerial;
    /**
     * Holds the returnList quantity rows drawn by refreshReturnProductList. It is shown only
     * without create permission.
     */
    private LinearLayout llProductList;
    /**
     * Position 0 is the prompt added by setupReasonSpinner. Every other position lines up with an
     * entry in returnReasons.
     */
    private Spinner spinnerReturnReason;
    private LinearLayout llReturnFrom;
    /**
     * Together with radioReturnStock, this picks the stock list type in openStockList and the
     * returnFromMainStock value in submitDistributorReturn.
     */
    private RadioButton radioMainStock;
    private RadioButton radioReturnStock;
    private EditText etComment;
    private ImageView ivBrowse;
    private CardView cvImage;
    private ImageView ivCapture;
    private ImageView ivReturn;
    private Button btnSubmit;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Normal Variables">
    // Set by extra
    private boolean isPrimary;
    /**
     * For primary returns this starts from the DISTRIBUTOR_DETAILS_KEY extra. Any return can
     * replace it through the distributor list (request 101) or clear it with the remove icon.
     */
    private DistributorDTO distributor;
    /**
     * Read from the CUSTOMER_DETAILS_KEY extra only for secondary returns. Otherwise it is set
     * through the customer list (request 102).
     */
    private CustomerDTO customer;

    // For uploading image
    private String encodedImage;
    /**
     * Set together with encodedImage by imageCallback. Both stay null until an image is encoded,
     * and then every Retrofit return row carries them.
     */
    private String imageType;
    /**
     * Last serial sent for lookup by fetchSerialInfo. addSerialToList uses this field, not its
     * serials argument, as the row's serial and as the key in serialSet.
     */
    private String serialNo;

    // Products added by serial
    private List<CustomerReturnProductListDTO> customerProductList;
    /**
     * Serials already present in customerProductList. It stops a second lookup of the same serial
     * from adding a duplicate row.
     */
    private Set<String> serialSet;

    /**
     * Holds the prompt text, then each ReturnReason enum name. A spinner position indexes it
     * directly, so the submitted reason is the enum name and not the display text.
     */
    private List<String> returnReasons;
    /**
     * Quantity rows for the paths without create permission. It is created on the first added
     * product, so it stays null until then, and each method that reads it checks for null first.
     */
    private List<ReturnDTO> returnList;

    /**
     * Created on first use by browseImage or captureImage. onActivityResult forwards image results
     * only when it exists.
     */
    private ImageCaptureHelper imagePicker;

    /**
     * Set once in onInitVars from the distributor item-wise flag for primary returns or the
     * customer itemised flag for secondary ones. It decides the layout in onLoadData, the checks
     * in validateReturn and, for primary, the submit path.
     */
    private boolean hasCreatePermission;
    // ViewModel
    private SerialReturnViewModel productViewModel;

    /**
     * Its status LiveData drives onStatusChanged. onPreCreate calls load on it before observing.
     */
    private ReturnViewModel returnViewModel;

    /**
     * When true, return rows show the product's trade price instead of its retailer price.
     */
    private boolean useTradePrice;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Callbacks">
    ImageCaptureListener imageCallback = new ImageCaptureListener() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {

            // This only shows a preview. The data that is submitted comes from onImageEncoded.
            ivReturn.setImageBitmap(bitmap);
        }

        @Override
        public void onImageEncoded(String base64Image, String type) {

            // Kept as fields because the two Retrofit submit methods copy the same image into
            // every row they build.
            encodedImage = base64Image;
            imageType = type;
        }
    };
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Listeners">
    private void onScanClick(View view) { openBarcodeScanner(); }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Methods">
    private void showProductPreview() {

        // Called from onResult after a successful serial lookup, once the serial info is already
        // stored in productViewModel.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ProductPreviewDialog newFragment = ProductPreviewDialog.newInstance();
        newFragment.show(ft, "Product preview");
    }

    private void onBrowseClick(View view) {

        browseImage();
    }

    private void observeStatus(LiveData<Boolean> statusData) {

        // Every emission, true or false, runs onStatusChanged.
        statusData.observe(this, status -> onStatusChanged(status));
    }

    /**
     * The emitted list is ignored. refreshPrimaryProductList reads the current value from the view
     * model again.
     */
    private void observeProducts(LiveData<List<SalesItem>> productList) { productList.observe(this, salesItems -> refreshPrimaryList(salesItems)); }

    private void onCaptureClick(View view) {

        captureImage();
    }

    /**
     * Returns false and shows the distributor toast when there is no distributor or its id is
     * null. The barcode scanner and the manual serial dialog both check this first.
     */
    private boolean isDistributorSelected() {
        boolean isSelected = false;
        if (distributor == null || distributor.getId() == null) {
            showToastResource(R.string.order_add_validation_distributor);
        } else {
            isSelected = true;
        }
        return isSelected;
    }

    /**
     * Checks run in order, and only the first failure shows a toast. A customer is required only
     * for secondary returns, and a distributor always. The product checks follow the same four-way
     * split as submitReturnByType. Primary with create permission needs serial items. Primary
     * without it needs a stock source radio, return items and a reason. Secondary with create
     * permission needs serial rows.
     * Secondary without it needs return items and a reason.
     */
    private boolean validateReturn() {
        boolean isValid = true;
        // Customer
        if (!isPrimary && (customer == null || customer.getId() == null)) {
            showToastResource(R.string.order_add_validation_customer);
            isValid = false;
        } else if (distributor == null || distributor.getId() == null) {
            showToastResource(R.string.order_add_validation_distributor);
            isValid = false;
        }
        // Products
        else if (isPrimary) {
            if (hasCreatePermission) {
                // This reads the view model's current value. A null list counts as empty in
                // DataUtils.isEmptyCollection, so it fails here.
                List<SalesItem> list = productViewModel.getSerialItems().getValue();
                if (DataUtils.isEmptyCollection(list)) {
                    showToastResource(R.string.return_validation_product);
                    isValid = false;
                }
            } else {
                if (!radioMainStock.isChecked() && !radioReturnStock.isChecked()) {
                    showToastResource(R.string.return_validation_stock_from);
                    isValid = false;
                } else if (returnList == null || returnList.size() == 0) {
                    showToastResource(R.string.return_validation_product);
                    isValid = false;
                } else if (spinnerReturnReason.getSelectedItemPosition() == 0) {
                    showToastResource(R.string.return_validation_return_reason);
                    isValid = false;
                }
            }
        } else {
            if (hasCreatePermission) {
                if (customerProductList == null || customerProductList.size() == 0) {
                    showToastResource(R.string.return_validation_product);
                    isValid = false;
                }
            } else {
                if (returnList == null || returnList.size() == 0) {
                    showToastResource(R.string.return_validation_product);
                    isValid = false;
                }
                // Return reason validation
                else if (spinnerReturnReason.getSelectedItemPosition() == 0) {
                    showToastResource(R.string.return_validation_return_reason);
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    private void onSubmitClick(View view) { submitReturn(); }

    private void onExitConfirmed(DialogInterface dialog, int which) { this.finish(); }

    /**
     * This replaces the whole serial item list with the dialog's selection, which notifies
     * observeProducts and redraws the rows. The position argument is not used.
     */
    private void onListItemSelected(List<SalesItem> list, int position) { productViewModel.setSerialItems(list); }

    /**
     * Returning true consumes the long click, so the row gets no other long-press handling.
     */
    private boolean onPrimaryItemLongClick(final int position, View view) {

        confirmDeletePrimary(position);
        return true;
    }

    private boolean onReturnItemLongClick(final int position, View view) {

        confirmDeleteReturnItem(position);
        return true;
    }

    private boolean onSerialItemLongClick(final int position, View view) {

        confirmDeleteSerial(position);
        return true;
    }

    /**
     * Removes by index. The redraw rebinds every row's index, so rows after the removed one still
     * point at the right element.
     */
    private void removeReturnItem(int position, DialogInterface dialog, int which) {

        // Delete from local list
        returnList.remove(position);
        // Refresh list view
        refreshReturnProductList();
    }

    /**
     * Merges by ProductDTO.equals. A product already in returnList gets the new quantity added,
     * and any other product is appended. For example, adding a product with 2 and then again with
     * 3 leaves one row with quantity 5.0.
     */
    private void addProductToReturnList(ProductDTO product, int quantity) {
        // A product with no id is ignored without a message.
        if (product == null || product.getId() == null) {
            return;
        }
        if (returnList == null) {
            returnList = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < returnList.size(); i++) {
            ReturnDTO returnItem = returnList.get(i);
            ProductDTO currentProduct = returnItem.getProduct();
            if (product.equals(currentProduct)) {
                position = i;
                break;
            }
        }
        // This fresh ReturnDTO is kept only when no match was found. In the merge branch it is
        // replaced by the existing row, which is then updated in place.
        ReturnDTO returnItem = new ReturnDTO();
        if (position == -1) {
            returnItem.setProduct(product);
            returnItem.setQuantity((double) quantity);
            returnList.add(returnItem);
        } else {
            returnItem = returnList.get(position);
            double existingQuantity = returnItem.getQuantity();
            existingQuantity += quantity;
            returnItem.setQuantity(existingQuantity);
        }
        refreshReturnProductList();
    }

    private void addSerialToList(List<String> serials, DeliverySerialInfoDTO serialInfo) {
        // All three containers must exist. customerProductList is created in onInitVars, so in
        // practice this depends on the lookup having set serials and serial info.
        if (serials == null || serialInfo == null || customerProductList == null) return;
        ProductDTO product = serialInfo.getProduct();
        if (product == null) return;
        // Check if previously added
        if (serialSet.contains(serialNo)) return;
        // Check warranty
        Integer warrantyRemains = serialInfo.getRemainingWarrantyPeriod();
        // A null or non-positive remaining warranty, for example 0, shows an error dialog and adds
        // no row. The serial also stays out of serialSet, so it can be tried again.
        if (warrantyRemains == null || warrantyRemains < 1) {
            UiHelper.showOkDialog(this, R.string.dialog_title_error, R.string.return_no_warranty);
            return;
        }
        // The row takes its product from the looked-up info and its serial from the serialNo
        // field.
        CustomerReturnProductListDTO returnProduct = new CustomerReturnProductListDTO();
        returnProduct.setSerialNo(serialNo);
        returnProduct.setProduct(product);
        customerProductList.add(returnProduct);
        serialSet.add(serialNo);
        // Clearing the serials makes the null check above return on later status changes, so one
        // lookup adds at most one row.
        productViewModel.setSerials(null);
    }

    /**
     * Removes the row by index, redraws, and then frees the serial in serialSet. The serial is
     * freed only when the product has an id, and only then can the same serial add a row again.
     */
    private void removeSerialItem(
            int position,
            ProductDTO product,
            String serialNo,
            DialogInterface dialog,
            int which
    ) {
        // Delete from local list
        customerProductList.remove(position);
        // Refresh list view
        refreshSerialList();
        // Remove from serial set
        if (product.getId() != null) {
            serialSet.remove(serialNo);
        }
    }

    /**
     * Packs customer, distributor, customerProductList and the comment text. The comment may be
     * empty, and no reason or image is added on this path.
     */
    private CustomerItemWiseReturnsDTO buildCustomerReturnsDto() {
        CustomerItemWiseReturnsDTO customerReturns = new CustomerItemWiseReturnsDTO();
        String comment = etComment.getText().toString();

        customerReturns.setCustomer(customer);
        customerReturns.setDistributor(distributor);
        customerReturns.setProductList(customerProductList);
        customerReturns.setComment(comment);

        return customerReturns;
    }

    /**
     * The detail rows are built from the view model's serial items through ReturnDetailMapper,
     * with false as its third argument. validateReturn has already required that list to be
     * non-empty on this path.
     */
    private DistributorItemWiseReturnDTO buildDistributorReturnDto() {
        DistributorItemWiseReturnDTO returnsDistributor = new DistributorItemWiseReturnDTO();
        String comment = etComment.getText().toString();

        returnsDistributor.setDistributor(distributor);
        List<SalesItem> salesItems = productViewModel.getSerialItems().getValue();
        List<DistributorItemWiseReturnDetailDTO> detailList = ReturnDetailMapper.toItemWiseReturnDetails(
                this,
                salesItems,
                false
        );
        returnsDistributor.setDetailList(detailList);
        returnsDistributor.setComment(comment);

        return returnsDistributor;
    }

    /**
     * The list passed in is the view model's current value, edited in place rather than through
     * setSerialItems. LiveData does not notice such edits, so the explicit refresh is what redraws
     * the rows.
     */
    private void removePrimaryItem(
            List<SalesItem> list,
            int position,
            DialogInterface dialog,
            int which
    ) {
        list.remove(position);
        refreshPrimaryProductList();
    }

    /**
     * Builds the editable quantity cell for one returnList row. Each text change writes the parsed
     * value into the row at that index straight away, without redrawing, so the submitted quantity
     * is whatever the field shows.
     */
    private EditText createQuantityEditText(String quantity, final int position) {
        // Quantity text view
        final EditText etQuantity = new EditText(this);

        // Zero width plus weight 1 lets the row share its width with the weighted text cells.
        LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        etQuantity.setPadding(10, 10, 10, 10);
        etQuantity.setLayoutParams(cellParam);
        etQuantity.setGravity(Gravity.CENTER);
        etQuantity.setText(quantity);
        etQuantity.setSingleLine(true);
        etQuantity.setMaxLines(1);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        etQuantity.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));

        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Change quantity on return list
                int quantity = parseQuantity(s.toString());
                // An empty field parses to 1, so clearing the text stores 1.0 and not 0.
                ReturnDTO returnDTO = returnList.get(position);
                returnDTO.setQuantity((double) quantity);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        return etQuantity;
    }

    /**
     * Blank or null text gives 1. Text that Integer.parseInt rejects also gives 1 after logging,
     * for example 1.5, " 3" with a space, or a number past the int range.
     */
    private int parseQuantity(String quantity) {
        int result = 1;
        if (quantity == null || quantity.trim().length() <= 0) {
            return result;
        }
        try {
            result = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds the dialog's product with the parsed quantity. An empty field still adds it with
     * quantity 1.
     */
    private void onQuantityEntered(
            ProductDTO product,
            EditText etQuantity,
            DialogInterface dialog,
            int which
    ) {
        String strQuantity = etQuantity.getText().toString();
        int quantity = parseQuantity(strQuantity);

        addProductToReturnList(product, quantity);
    }

    /**
     * Builds one weighted, centred table cell. Rows split their width 2:1:2, or 2:1 plus the
     * quantity field's weight of 1.
     */
    private TextView createCellTextView(String text, float weight) {
        // Product description text view
        TextView tvDescription = new TextView(this);

        LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        tvDescription.setPadding(10, 10, 10, 10);
        tvDescription.setLayoutParams(cellParam);
        tvDescription.setGravity(Gravity.CENTER);
        tvDescription.setText(text);
        tvDescription.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));

        return tvDescription;
    }

    /**
     * Starts the scanner as non-editable and single-select. The scanned serials come back under
     * request 1014.
     */
    private void openBarcodeScanner() {
        if (!isDistributorSelected()) {
            return;
        }
        Intent newIntent = new Intent(this, ProductBarcodeCaptureActivity.class);
        newIntent.putExtra("IS_EDITABLE", false);
        newIntent.putExtra("IS_SINGLE_SELECT", true);
        this.startActivityForResult(newIntent, 1014);
    }

    /**
     * The typed serial is normalized through DataUtils before it joins the view model's list and
     * is looked up.
     */
    private void onSerialEntered(
            EditText etSerial,
            DialogInterface dialog,
            int which
    ) {
        String serialNo = etSerial.getText().toString();
        serialNo = DataUtils.normalizeText(serialNo);
        addSerial(serialNo);
    }

    /**
     * The picker reports through imageCallback, and its result comes back through
     * onActivityResult.
     */
    private void browseImage() {

        if (imagePicker == null) {
            createImagePicker();
        }
        imagePicker.pickImageFromGallery();
    }

    private void captureImage() {

        if (imagePicker == null) {
            createImagePicker();
        }
        imagePicker.startCamera();
    }

    /**
     * The Boolean is ignored. Every status change tries to turn the view model's current serials
     * and serial info into a row, then redraws the serial list.
     */
    private void onStatusChanged(Boolean status) {
        List<String> serials = productViewModel.getSerials();
        DeliverySerialInfoDTO serialInfo = productViewModel.getSerialInfo();
        addSerialToList(serials, serialInfo);
        refreshSerialList();
    }

    /**
     * The chosen customer comes back under request 102 in the CUSTOMER_DETAILS_KEY extra.
     */
    private void openCustomerList() {
        Intent newIntent = new Intent(this, CustomerListActivity.class);
        newIntent.putExtra("SELECT_ONLY", true);
        this.startActivityForResult(newIntent, 102);
    }

    /**
     * Only the field and its view change. Serial rows already added stay in customerProductList.
     */
    private void clearCustomer() {
        customer = null;
        refreshCustomerView();
    }

    private void refreshPrimaryList(List<SalesItem> salesItems) { refreshPrimaryProductList(); }

    /**
     * Customer and distributor Retrofit replies get the same handling.
     */
    private void onCustomerSubmitResponse(BaseMultipleAddResponse response) {
        handleSubmitResponse(response);
    }

    /**
     * Passes the current customer, which may be null, so the list can use it. The pick comes back
     * under request 101.
     */
    private void openDistributorList() {
        Intent newIntent = new Intent(this, DistributorListActivity.class);
        newIntent.putExtra("SELECT_ONLY", true);
        newIntent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        this.startActivityForResult(newIntent, 101);
    }

    /**
     * The checked radio picks which distributor stock list opens, and with neither checked TYPE is
     * sent as null. The chosen product comes back under request 103, the same code
     * OrderProductActivity uses, so both lead to the quantity dialog.
     */
    private void openStockList() {
        Intent newIntent = new Intent(this, StockListActivity.class);
        String type = null;
        if (radioMainStock.isChecked()) {
            type = "DISTRIBUTOR_STOCK_LIST";
        } else if (radioReturnStock.isChecked()) {
            type = "DISTRIBUTOR_RETURN_STOCK_LIST";
        }
        newIntent.putExtra("TYPE", type);
        newIntent.putExtra("SELECT_ONLY", true);
        newIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        this.startActivityForResult(newIntent, 103);
    }

    /**
     * For a primary return this also drops the distributor passed in by the caller, and the add
     * row becomes visible.
     */
    private void clearDistributor() {
        distributor = null;
        refreshDistributorView();
    }

    /**
     * Primary returns hide both customer blocks. Secondary returns show the filled card when a
     * customer is set and the add row otherwise.
     */
    private void refreshCustomerView() {
        if (isPrimary) {
            llCustomerAdd.setVisibility(View.GONE);
            llCustomer.setVisibility(View.GONE);
            return;
        }
        // Each text is a resource format string filled with a single field of the customer.
        if (this.customer != null) {
            // Customer
            String customerName = String.format(
                    getResources().getString(R.string.order_add_customer_name),
                    customer.getCustomerName()
            );
            tvCustomerName.setText(customerName);
            String customerCode = String.format(
                    getResources().getString(R.string.order_add_customer_code),
                    customer.getCustomerCode()
            );
            tvCustomerCode.setText(customerCode);
            String customerAddress = String.format(
                    getResources().getString(R.string.order_add_customer_address),
                    customer.getAddress()
            );
            tvCustomerAddress.setText(customerAddress);

            llCustomerAdd.setVisibility(View.GONE);
            llCustomer.setVisibility(View.VISIBLE);
        } else {
            llCustomerAdd.setVisibility(View.VISIBLE);
            llCustomer.setVisibility(View.GONE);
        }
    }

    private void onDistributorSubmitResponse(BaseMultipleAddResponse response) {
        handleSubmitResponse(response);
    }

    /**
     * Rebuilds the rows from the view model's items and leaves the current rows alone when that
     * list is null. Items whose enabled flag is true (flagged as removed) are skipped, but each row
     * keeps i, its index in the full list, so a long click removes the matching element. For
     * example, if item 1 of 3 is flagged, the rows carry indices 0 and 2.
     */
    private void refreshPrimaryProductList() {
        List<SalesItem> salesItems = productViewModel.getSerialItems().getValue();
        if (salesItems == null) return;
        llSerialList.removeAllViews();
        for (int i = 0; i < salesItems.size(); i++) {
            SalesItem salesItem = salesItems.get(i);
            // Skip items flagged as removed
            if (DataUtils.isTrue(salesItem.getEnabled())) continue;
            // Create horizontal linear layout
            LinearLayout llProductRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llProductRow.setLayoutParams(rowParam);
            llProductRow.setOrientation(LinearLayout.HORIZONTAL);
            llProductRow.setGravity(Gravity.CENTER);
            // Product description
            String description = String.format("%s", salesItem.getDescription());
            // Description text view
            TextView tvDescription = createCellTextView(description, 2f);
            // Product image
            String image = String.format("%s", salesItem.getImageUrl());
            // Image text view
            TextView tvImage = createCellTextView(image, 1f);
            // Product name
            String name = salesItem.getName();
            // Name text view
            TextView tvName = createCellTextView(name, 2f);
            final int index = i;
            llProductRow.setOnLongClickListener(view -> onPrimaryItemLongClick(index, view));

            // Add cells to row
            llProductRow.addView(tvDescription);
            llProductRow.addView(tvImage);
            llProductRow.addView(tvName);
            // Add row to list
            llSerialList.addView(llProductRow);
        }
    }

    private void addSerial(String serialNo) {
        List<String> serials = productViewModel.getSerials();
        if (serials == null) {
            serials = new ArrayList<>();
        }
        serials.add(serialNo);
        productViewModel.setSerials(serials);
        fetchSerialInfo();
    }

    /**
     * Unlike the customer view this is never hidden: the distributor card shows when one is set,
     * and the add row shows otherwise.
     */
    private void refreshDistributorView() {
        if (this.distributor != null) {
            // Distributor
            String distributorName = String.format(
                    getResources().getString(R.string.order_add_distributor_name),
                    distributor.getName()
            );
            tvDistributorName.setText(distributorName);
            String distributorCode = String.format(
                    getResources().getString(R.string.order_add_distributor_code),
                    distributor.getCode()
            );
            tvDistributorCode.setText(distributorCode);
            String distributorAddress = String.format(
                    getResources().getString(R.string.order_add_distributor_address),
                    distributor.getAddress()
            );
            tvDistributorAddress.setText(distributorAddress);

            llDistributorAdd.setVisibility(View.GONE);
            llDistributor.setVisibility(View.VISIBLE);
        } else {
            llDistributorAdd.setVisibility(View.VISIBLE);
            llDistributor.setVisibility(View.GONE);
        }
    }

    /**
     * A primary return needs a distributor first. With create permission it then fetches
     * returnable products from the server; otherwise it needs a stock source and opens the stock
     * list. A secondary return always opens OrderProductActivity under request 103.
     */
    private void onAddProduct() {
        if (isPrimary) {
            if (distributor == null || distributor.getId() == null) {
                showToastResource(R.string.order_add_validation_distributor);
            } else if (radioMainStock.isChecked() || radioReturnStock.isChecked() || hasCreatePermission) {
                if (hasCreatePermission) {
                    fetchReturnableProducts();
                }
                else {
                    openStockList();
                }
            } else {
                showToastResource(R.string.return_validation_stock_from);
            }
        } else {
            Intent newIntent = new Intent(this, OrderProductActivity.class);
            newIntent.putExtra("SELECT_ONLY", true);
            newIntent.putExtra("IS_PRIMARY", isPrimary);
            this.startActivityForResult(newIntent, 103);
        }
    }

    /**
     * Rows with a null item or null product are skipped, but each drawn row keeps its returnList
     * index, so quantity edits and long clicks reach the matching element.
     */
    private void refreshReturnProductList() {
        if (returnList == null) {
            return;
        }
        llProductList.removeAllViews();
        for (int i = 0; i < returnList.size(); i++) {
            ReturnDTO returnItem = returnList.get(i);
            if (returnItem == null) {
                continue;
            }
            ProductDTO product = returnItem.getProduct();
            if (product == null) {
                continue;
            }
            // Create horizontal linear layout
            LinearLayout llProductRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llProductRow.setLayoutParams(rowParam);
            llProductRow.setOrientation(LinearLayout.HORIZONTAL);
            llProductRow.setGravity(Gravity.CENTER);
            // Product name
            String productName = String.format("%s", product.getName());

            // Unit price
            Double unitPrice = useTradePrice ? product.getTradePrice() : product.getRetailerPrice();
            // Formatted with the US locale to two decimals whatever the device language, so 12.5
            // shows as 12.50.
            String unitPriceStr = String.format(Locale.US, "%.2f", unitPrice);
            // Quantity
            String quantity = String.format(Locale.US, "%.0f", returnItem.getQuantity());
            // Quantity text view
            final EditText etQuantity = createQuantityEditText(quantity, i);

            // Create cells
            TextView tvProductName = createCellTextView(productName, 2f);
            TextView tvUnitPrice = createCellTextView(unitPriceStr, 1f);
            final int index = i;
            llProductRow.setOnLongClickListener(view -> onReturnItemLongClick(index, view));

            // Add cells to row
            llProductRow.addView(tvProductName);
            llProductRow.addView(tvUnitPrice);
            llProductRow.addView(etQuantity);
            // Add row to list
            llProductList.addView(llProductRow);
        }
    }

    /**
     * checkResponse runs first. A missing data block or an empty id list then throws
     * ResponseException. Any exception ends in an error dialog with its message, so success needs
     * at least one id in the response.
     */
    private void handleSubmitResponse(BaseMultipleAddResponse response) {
        try {
            checkResponse(response);
            BaseMultipleAddResponseData responseData = response.getData();
            if (responseData == null) {
                throw new ResponseException("Data");
            }

            List<Long> ids = responseData.getIdList();
            if (ids == null || ids.size() == 0) {
                throw new ResponseException("IdList");
            }

            int title = R.string.dialog_title_success;
            int message = R.string.return_add_submit_successful;
            showResourceMessageDialog(title, message);
        } catch (Exception e) {
            int title = R.string.dialog_title_error;
            String message = e.getMessage();
            showTextMessageDialog(title, message);
        }
    }

    /**
     * Draws customerProductList into the shared llSerialList, replacing whatever was drawn there.
     * Skipped rows keep their indices for the long-click delete.
     */
    private void refreshSerialList() {
        if (customerProductList == null) {
            return;
        }
        llSerialList.removeAllViews();
        for (int i = 0; i < customerProductList.size(); i++) {
            CustomerReturnProductListDTO returnItem = customerProductList.get(i);
            if (returnItem == null) continue;
            ProductDTO product = returnItem.getProduct();
            if (product == null) continue;
            // Create horizontal linear layout
            LinearLayout llProductRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llProductRow.setLayoutParams(rowParam);
            llProductRow.setOrientation(LinearLayout.HORIZONTAL);
            llProductRow.setGravity(Gravity.CENTER);
            // Product name
            String productName = String.format("%s", product.getName());
            // Product text view
            TextView tvProductName = createCellTextView(productName, 2f);
            // Product code
            String productCode = String.format("%s", product.getCode());
            // Product code text view
            TextView tvProductCode = createCellTextView(productCode, 1f);
            // Serial No
            String serialNo = returnItem.getSerialNo();
            // Serial text view
            TextView tvSerialNo = createCellTextView(serialNo, 2f);
            final int index = i;
            llProductRow.setOnLongClickListener(view -> onSerialItemLongClick(index, view));
            // Add cells to row
            llProductRow.addView(tvProductName);
            llProductRow.addView(tvProductCode);
            llProductRow.addView(tvSerialNo);
            // Add row to list
            llSerialList.addView(llProductRow);
        }
    }

    /**
     * Submission starts only when every check in validateReturn passes. A failed check has already
     * shown its toast.
     */
    private void submitReturn() {
        boolean isValid = validateReturn();
        if (isValid) {
            submitReturnByType();
        }
    }

    /**
     * Builds two parallel lists. The spinner shows the prompt and then each display name, while
     * returnReasons holds the prompt and then each enum name, so one selected position indexes
     * both. For example, position 2 maps to the second ReturnReason's name.
     */
    private void setupReasonSpinner() {
        returnReasons = new ArrayList<>();
        List<String> itemList = new ArrayList<>();

        String selectionString = getResources().getString(R.string.return_reason_select);
        // Add empty reason
        returnReasons.add(selectionString);
        itemList.add(selectionString);
        // Add data
        ReturnReason[] reasonArray = ReturnReason.values();
        for (final ReturnReason reason : reasonArray) {
            returnReasons.add(reason.name());
            itemList.add(reason.getDisplayName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, itemList);
        spinnerReturnReason.setAdapter(adapter);

        spinnerReturnReason.setSelection(0);
    }

    /**
     * The helper gets imageCallback, so encoded images land in encodedImage and imageType.
     */
    private void createImagePicker() {

        imagePicker = new ImageCaptureHelper(this, imageCallback);
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Confirmation dialogs">

    private void confirmDeleteReturnItem(final int position) {
        int title = R.string.dialog_title_warning;
        // The prompt names the product. Long-click listeners exist only on rows whose item and
        // product were non-null when drawn.
        String message = String.format(getResources().getString(R.string.order_add_product_delete_message), returnList.get(position).getProduct().getName());
        // Confirm if user want to delete
        showConfirmDialogText(title, message, (dialog, which) -> {
                removeReturnItem(position, dialog, which);
            }, null);
    }

    private void confirmDeleteSerial(final int position) {
        // The position comes from the row's long click. Null items or products end quietly without
        // a dialog.
        CustomerReturnProductListDTO returnItem = customerProductList.get(position);
        if (returnItem == null || returnItem.getProduct() == null) return;
        final ProductDTO product = returnItem.getProduct();
        final String serialNo = returnItem.getSerialNo();
        int title = R.string.dialog_title_warning;
        String message = String.format(getResources().getString(R.string.order_add_product_delete_message), product.getName());
        // Confirm if user want to delete
        showConfirmDialogText(title, message, (dialog, which) -> {
                removeSerialItem(position, product, serialNo, dialog, which);
            }, null);
    }

    private void confirmDeletePrimary(final int position) {
        // The list object is captured here, so the confirmed removal edits that same instance,
        // even if the view model's value changed in between.
        List<SalesItem> list = productViewModel.getSerialItems().getValue();
        if (list == null) return;
        final SalesItem salesItem = list.get(position);
        if (salesItem == null) return;
        int title = R.string.dialog_title_warning;
        String message = String.format(getResources().getString(R.string.order_add_product_delete_message), salesItem.getDescription());
        // Confirm if user want to delete
        showConfirmDialogText(
                title,
                message,
                (dialog, which) -> removePrimaryItem(list, position, dialog, which),
                null
        );
    }

    private void onCustomerRemoveClick(View view) { clearCustomer(); }

    private void onCustomerAddClick(View view) { openCustomerList(); }

    /**
     * The loader reports back through onResult under CustomerItemWiseReturnAddLoader.TAG, which
     * shows the success dialog.
     */
    private void submitCustomerItemised() {
        CustomerItemWiseReturnsDTO customerReturns = buildCustomerReturnsDto();
        CustomerItemWiseReturnAddLoader loader = new CustomerItemWiseReturnAddLoader(this, this);
        loader.add(customerReturns);
    }

    /**
     * The saver reports back through onResult under DistributorItemWiseReturnSaver.requestCode.
     */
    private void submitDistributorItemWise() {
        DistributorItemWiseReturnDTO returnsDistributor = buildDistributorReturnDto();
        DistributorItemWiseReturnSaver saver = new DistributorItemWiseReturnSaver(this, this);
        saver.save(returnsDistributor);
    }

    /**
     * Builds one CustomerReturnDTO for each returnList row, each with the same customer,
     * distributor, reason, note and image. The rows go into the list of an outer
     * CustomerReturnDTO, which is posted with the auth header.
     */
    private void submitCustomerReturn() {
        // Create retrofit instance
        Retrofit retrofit = ApiClientFactory.createApiClient(this);

        CustomerReturnDTO customerReturn = new CustomerReturnDTO();

        int reasonPos = spinnerReturnReason.getSelectedItemPosition();
        // Uses the enum name at the spinner position. validateReturn has already rejected position
        // 0 on this path.
        String reason = returnReasons.get(reasonPos);
        String note = etComment.getText().toString();

        List<CustomerReturnDTO> returnItems = new ArrayList<>();

        if (this.returnList != null) {
            for (ReturnDTO returnItem : this.returnList) {
                CustomerReturnDTO dto = new CustomerReturnDTO();
                dto.setCustomer(this.customer);
                dto.setDistributor(this.distributor);
                dto.setProduct(returnItem.getProduct());
                dto.setQuantity(returnItem.getQuantity());
                dto.setReturnReason(reason);
                dto.setNote(note);
                dto.setImage(encodedImage);
                dto.setImageType(imageType);
                returnItems.add(dto);
            }
        }

        customerReturn.setList(returnItems);
        // Get interface from retrofit instance
        Call<BaseMultipleAddResponse> call = retrofit.create(CustomerReturnApi.class).add(AuthHeaderProvider.getAuthHeader(this), customerReturn);
        // The progress indicator covers the call, and both callbacks hide it before doing anything
        // else.
        showProgress();
        call.enqueue(new Callback<BaseMultipleAddResponse>() {
            @Override
            public void onResponse(Call<BaseMultipleAddResponse> call, Response<BaseMultipleAddResponse> response) {
                hideProgress();
                // The 401 branch refreshes the token and shows a notice. The return is not resent,
                // and a failed refresh is shown as an error.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        showTextMessageDialog(R.string.dialog_title_error, e2.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    // Success
                    BaseMultipleAddResponse returnResponse = response.body();
                    onCustomerSubmitResponse(returnResponse);
                } else {
                    // Other outcomes are read with Jackson into BaseMultipleAddResponse so
                    // handleSubmitResponse can show its message. Any exception here is shown
                    // as an error.
                    try {
                        String respJson = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        BaseMultipleAddResponse returnResponse = mapper.readValue(respJson, BaseMultipleAddResponse.class);
                        onCustomerSubmitResponse(returnResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseMultipleAddResponse> call, Throwable t) {
                hideProgress();
                // Transport failures show the throwable's message in an error dialog, and the
                // return is not retried.
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void onDistributorAddClick(View view) { openDistributorList(); }

    /**
     * Has the same shape as submitCustomerReturn, but every row also carries the distributor's
     * stock source and no customer.
     */
    private void submitDistributorReturn() {
        // Create retrofit instance
        Retrofit retrofit = ApiClientFactory.createApiClient(this);

        DistributorReturnDTO distributorReturn = new DistributorReturnDTO();

        int reasonPos = spinnerReturnReason.getSelectedItemPosition();
        String reason = returnReasons.get(reasonPos);
        String note = etComment.getText().toString();
        // true means main stock and false means return stock. validateReturn makes sure one of the
        // two radios is checked before this runs.
        Boolean fromMainStock = null;
        if (radioMainStock.isChecked()) {
            fromMainStock = true;
        } else if (radioReturnStock.isChecked()) {
            fromMainStock = false;
        }
        List<DistributorReturnDTO> list = new ArrayList<>();

        if (this.returnList != null) {
            for (ReturnDTO returnItem : this.returnList) {
                DistributorReturnDTO item = new DistributorReturnDTO();
                item.setDistributor(this.distributor);
                item.setProduct(returnItem.getProduct());
                item.setQuantity(returnItem.getQuantity());
                item.setReturnReason(reason);
                item.setReturnFromMainStock(fromMainStock);
                item.setNote(note);
                item.setImage(encodedImage);
                item.setImageType(imageType);
                list.add(item);
            }
        }

        distributorReturn.setList(list);
        // Get interface from retrofit instance
        Call<BaseMultipleAddResponse> call = retrofit.create(
                DistributorReturnApi.class
        ).addDistributorReturns(AuthHeaderProvider.getAuthHeader(this), distributorReturn);
        // The Retrofit callbacks run on the main thread, so they can touch views and dialogs
        // directly.
        showProgress();
        call.enqueue(new Callback<BaseMultipleAddResponse>() {
            @Override
            public void onResponse(Call<BaseMultipleAddResponse> call, Response<BaseMultipleAddResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        showTextMessageDialog(R.string.dialog_title_error, e2.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    // Success
                    BaseMultipleAddResponse returnResponse = response.body();
                    onDistributorSubmitResponse(returnResponse);
                } else {
                    // Same handling as the customer path: parse failures are shown as an error.
                    try {
                        String respJson = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        BaseMultipleAddResponse returnResponse = mapper.readValue(respJson, BaseMultipleAddResponse.class);
                        onDistributorSubmitResponse(returnResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseMultipleAddResponse> call, Throwable t) {
                hideProgress();
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void onDistributorRemoveClick(View view) { clearDistributor(); }

    /**
     * The returnable products come back in onResult under DistributorReturnProductTask.REQUEST_TAG
     * and open a multi-choice selector.
     */
    private void fetchReturnableProducts() {
        DistributorReturnProductTask task = new DistributorReturnProductTask(this, this);
        task.setDistributor(distributor);
        task.fetchReturnableProducts();
    }

    /**
     * Primary returns use hasCreatePermission. Secondary returns read the customer itemised flag
     * again, which is the same flag onInitVars used for hasCreatePermission on that path.
     */
    private void submitReturnByType() {
        // Primary return
        if (isPrimary) {
            if (hasCreatePermission) {
                submitDistributorItemWise();
            } else {
                submitDistributorReturn();
            }
        } else {
            // Secondary / Customer return. Check permissions
            boolean hasItemizePermission = PreferenceFlagUtil.isEnabled(
                    this,
                    AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN
            );
            if (hasItemizePermission) {
                submitCustomerItemised();
            } else {
                submitCustomerReturn();
            }
        }
    }

    private void onAddItemClick(View view) { onAddProduct(); }

    /**
     * Only the last serial in the view model's list is looked up, and it is remembered in
     * serialNo. For example, if the scanner returns [A, B], the index is 1 and only B is
     * requested.
     */
    private void fetchSerialInfo() {
        if (!DataUtils.isNotEmptyCollection(productViewModel.getSerials())) return;
        DeliverySerialInfoPresenter presenter =
                new DeliverySerialInfoPresenter(this, this);
        int index = productViewModel.getSerials().size() - 1;
        // The emptiness check above already makes the index at least 0.
        if (index >= 0) {
            serialNo = productViewModel.getSerials().get(index);
            presenter.loadDeliverySerialInfo(serialNo);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="User interfaces">

    private void showQuantityDialog(final ProductDTO product) {
        // OK passes the typed text to onQuantityEntered, and cancel adds nothing. The field
        // accepts digits only.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.order_add_product_quantity);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 0, 20, 0);

        final EditText etQuantity = new EditText(this);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(etQuantity);

        alert.setView(layout);

        alert.setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> {
                onQuantityEntered(product, etQuantity, dialog, which);
            });

        alert.setNegativeButton(R.string.action_dialog_cancel, null);

        alert.show();
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Listeners">
    private void onAddSerialClick(View view) { showSerialDialog(); }

    /**
     * Like the scanner, this needs a distributor first. The field takes free text, which is
     * normalized when OK is pressed.
     */
    private void showSerialDialog() {
        if (!isDistributorSelected()) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.common_product_serial);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 0, 20, 0);

        final EditText etSerial = new EditText(this);
        layout.addView(etSerial);

        alert.setView(layout);

        alert.setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> {
                onSerialEntered(etSerial, dialog, which);
            });

        alert.setNegativeButton(R.string.action_dialog_cancel, null);

        alert.show();
    }

    /**
     * The title argument is used as the fragment tag. The selector is given the current items as
     * its preselection.
     */
    private void showProductSelector(
            String title,
            boolean singleChoice,
            List<SalesItem> items,
            List<SalesItem> selectedItems,
            ProductSelectDialog.SelectionListener listener) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ProductSelectDialog newFragment = ProductSelectDialog.newInstance(items, selectedItems, singleChoice);
        newFragment.show(ft, title);
        newFragment.setSelectionListener(listener);
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="ToolbarActivity">
    @Override
    protected void initContentView() { setContentView(R.layout.activity_return_add); }

    /**
     * Both view models must already exist, which onPreCreate ensures by creating them just before
     * this call.
     */
    protected void observeViewModels() {
        observeStatus(returnViewModel.getStatus());
        observeProducts(productViewModel.getSerialItems());
    }

    /**
     * Reads IS_PRIMARY and only the matching party from the extras. Without extras the screen is a
     * secondary return with nothing preselected. It also creates the secondary serial containers
     * and sets hasCreatePermission, which the later steps read.
     */
    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Get data from previous intent
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            isPrimary = data.getBoolean("IS_PRIMARY", false);
            if (isPrimary) {
                distributor = (DistributorDTO) data.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            } else {
                customer = (CustomerDTO) data.getSerializable("CUSTOMER_DETAILS_KEY");
            }
        }
        // Customer itemised return
        customerProductList = new ArrayList<>();
        serialSet = new HashSet<>();

        // Check if has permission
        hasCreatePermission = PreferenceFlagUtil.isEnabled(
                this,
                isPrimary ? AppPermission.CREATE_DISTRIBUTOR_ITEM_WISE_RETURN :
                        AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN
        );
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Each icon delegates to a named handler, so the click logic lives in the listener methods
        // above.
        ivCustomerAdd.setOnClickListener((view) -> onCustomerAddClick(view));
        ivCustomerRemove.setOnClickListener((view) -> onCustomerRemoveClick(view));

        ivDistributorAdd.setOnClickListener((view) -> onDistributorAddClick(view));
        ivDistributorRemove.setOnClickListener((view) -> onDistributorRemoveClick(view));

        ivAddItem.setOnClickListener((view) -> onAddItemClick(view));

        ivAddManualSerial.setOnClickListener((view) -> onAddSerialClick(view));
        ivAddSerial.setOnClickListener((view) -> onScanClick(view));

        ivBrowse.setOnClickListener((view) -> onBrowseClick(view));

        ivCapture.setOnClickListener((view) -> onCaptureClick(view));

        btnSubmit.setOnClickListener((view) -> onSubmitClick(view));
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // Primary and secondary returns each have their own setting for showing the trade price
        // instead of the retailer price.
        useTradePrice = SettingsHelper.getBooleanSetting(this, isPrimary ? ConfigSetting.CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER :
                ConfigSetting.CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER);
    }

    /**
     * The view models must exist before observeViewModels runs. returnViewModel.load() starts the
     * status changes that drive onStatusChanged.
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Get ViewModels
        productViewModel = new ViewModelProvider(this).get(SerialReturnViewModel.class);
        returnViewModel = new ViewModelProvider(this).get(ReturnViewModel.class);
        returnViewModel.load();
        observeViewModels();
    }

    @Override
    protected void bindViews() {
        // rlProductSerial is bound to the ll_product_serial id, and every other view here follows
        // its own id.
        super.bindViews();
        llCustomerAdd = findViewById(R.id.ll_customer_add);
        ivCustomerAdd = findViewById(R.id.iv_customer_add);
        llCustomer = findViewById(R.id.ll_customer);
        tvCustomerName = findViewById(R.id.tv_customer_name);
        ivCustomerRemove = findViewById(R.id.iv_customer_remove);
        tvCustomerCode = findViewById(R.id.tv_customer_code);
        tvCustomerAddress = findViewById(R.id.tv_customer_address);
        llDistributorAdd = findViewById(R.id.ll_distributor_add);
        ivDistributorAdd = findViewById(R.id.iv_distributor_add);
        llDistributor = findViewById(R.id.ll_distributor);
        tvDistributorName = findViewById(R.id.tv_distributor_name);
        ivDistributorRemove = findViewById(R.id.iv_distributor_remove);
        tvDistributorCode = findViewById(R.id.tv_distributor_code);
        tvDistributorAddress = findViewById(R.id.tv_distributor_address);
        rlProductAdd = findViewById(R.id.rl_product_add);
        llProductItem = findViewById(R.id.ll_product_item);
        llSerialList = findViewById(R.id.ll_serial_list);
        rlProductSerial = findViewById(R.id.ll_product_serial);
        llProductSerialListTitle = findViewById(R.id.ll_product_serial_list_title);
        llReturnReason = findViewById(R.id.ll_return_reason);
        ivAddItem = findViewById(R.id.iv_add_item);
        llProductList = findViewById(R.id.ll_product_list);
        ivAddManualSerial = findViewById(R.id.iv_add_manual_serial);
        ivAddSerial = findViewById(R.id.iv_add_serial);
        spinnerReturnReason = findViewById(R.id.spinner_return_reason);
        llReturnFrom = findViewById(R.id.ll_return_from);
        radioMainStock = findViewById(R.id.radio_main_stock);
        radioReturnStock = findViewById(R.id.radio_return_stock);
        etComment = findViewById(R.id.et_comment);
        ivBrowse = findViewById(R.id.iv_browse);
        ivCapture = findViewById(R.id.iv_capture);
        ivReturn = findViewById(R.id.iv_return);
        cvImage = findViewById(R.id.cv_image);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    /**
     * Dispatches by payload id. A PlaceholderHolder payload, or serial data of another type,
     * throws, is caught and only logged, so no dialog appears for those. Serial info is stored and
     * previewed, the two item-wise saves show success, and returnable products open the selector.
     */
    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null) return;
        try {
            if (DataUtils.isSameInteger(
                    payload.getId(),
                    DeliverySerialInfoPresenter.requestCode
            )) {
                if (payload.getData() instanceof PlaceholderHolder) throw new Exception();
                if (!(payload.getData() instanceof DeliverySerialInfoDTO)) throw new Exception();
                DeliverySerialInfoDTO serialInfo = (DeliverySerialInfoDTO) payload.getData();
                // Storing the info is what lets onStatusChanged build the serial row on the next
                // status emission.
                productViewModel.setSerialInfo(serialInfo);
                showProductPreview();
            } else if (DataUtils.isSameInteger(payload.getId(), CustomerItemWiseReturnAddLoader.TAG)) {
                if (payload.getData() instanceof PlaceholderHolder)
                    throw new Exception();
                int title = R.string.dialog_title_success;
                int message = R.string.return_add_submit_successful;
                showResourceMessageDialog(title, message);
            } else if (DataUtils.isSameInteger(payload.getId(), DistributorReturnProductTask.REQUEST_TAG)) {
                if (payload.getData() instanceof PlaceholderHolder)
                    throw new Exception();
                // The unchecked cast relies on this request id always carrying a list of
                // DistributorReturnProductListDTO.
                List<DistributorReturnProductListDTO> list = (List<DistributorReturnProductListDTO>) payload.getData();
                List<SalesItem> items = ReturnDetailMapper.toSalesItemsFromProductList(this, list);
                showProductSelector(
                        "product_list",
                        false,
                        items,
                        productViewModel.getSerialItems().getValue(),
                        (selectedItems, position) -> {
                            onListItemSelected(selectedItems, position);
                        }
                );
            } else if (DataUtils.isSameInteger(payload.getId(), DistributorItemWiseReturnSaver.requestCode)) {
                if (payload.getData() instanceof PlaceholderHolder)
                    throw new Exception();
                int title = R.string.dialog_title_success;
                int message = R.string.return_add_submit_successful;
                showResourceMessageDialog(title, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // Rebuilding the spinner here resets its selection to the prompt row.
        super.loadData();
        // Refresh customer and distributor
        refreshCustomerView();
        refreshDistributorView();
        // Refresh product list
        refreshReturnProductList();
        // Populate spinner
        setupReasonSpinner();
    }

    @Override
    protected void onLoadData() {
        // For example, a primary return with permission shows the add row and the serial title but
        // hides the stock source, quantity list, reason and image. A secondary return with
        // permission hides the add row and shows the serial section.
        super.onLoadData();
        // Return stock type
        setVisible(llReturnFrom, isPrimary && !hasCreatePermission);
        // Add item option
        setVisible(rlProductAdd, isPrimary || !hasCreatePermission);
        setVisible(llProductSerialListTitle, hasCreatePermission);
        setVisible(llProductItem, !hasCreatePermission);
        setVisible(llProductList, !hasCreatePermission);
        // Return options
        setVisible(llReturnReason, !hasCreatePermission);
        setVisible(cvImage, !hasCreatePermission);
        // Secondary / Product by serial
        setVisible(rlProductSerial, !isPrimary && hasCreatePermission);
        // The manual serial icon needs its own permission and applies only to secondary returns.
        setVisibleIfPermittedAnd(
                ivAddManualSerial,
                AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN_MANUAL_BARCODE_INPUT,
                !isPrimary
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 101, 102 and 103 act only on RESULT_OK with data. They replace the distributor
        // or customer and redraw, or open the quantity dialog for the picked product.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    refreshDistributorView();
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                    refreshCustomerView();
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ProductDTO product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
                    if (product != null) {
                        showQuantityDialog(product);
                    }
                }
            }
        } else if (requestCode == 901) {
            // The camera result is checked only for RESULT_OK, not for data, and is forwarded only
            // when the picker exists.
            if (resultCode == RESULT_OK) {
                if (imagePicker != null) {
                    imagePicker.onPictureCaptured();
                }
            }
        } else if (requestCode == 902) {
            if (resultCode == RESULT_OK && data != null) {
                if (imagePicker != null) {
                    imagePicker.onImageSelected(data);
                }
            }
        } else if (requestCode == 1014) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    try {
                        // The scanned list replaces any serials in the view model, then its last
                        // entry is looked up.
                        ArrayList<String> serials = b.getStringArrayList("SERIAL_LIST");
                        productViewModel.setSerials(serials);
                        fetchSerialInfo();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first. Only confirming finishes the activity, and the
        // entered data is not saved.
        int title = R.string.dialog_title_warning;
        String message = getResources().getString(R.string.return_add_exit_confirm);
        // Confirm if user want to exit
        showConfirmDialogText(title, message, (dialog, which) ->
                onExitConfirmed(
                        dialog,
                        which
                ), null);
    }
    // </editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
