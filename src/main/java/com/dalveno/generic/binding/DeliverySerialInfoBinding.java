/*
 * Renders a DeliverySerialInfoDTO as product name, warranty period, remaining warranty, production
 * date and delivery date. setDeliverySerialInfo stores the DTO, marks bit 0x1 and requests a
 * rebind; invalidateAll marks bit 0x2, and the constructor calls it so the first pass fills the
 * views. executeBindings reads all fields first, formats the two dates and clamps the remaining
 * period, then writes all five text views together.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.walton.R;

public class DeliverySerialInfoBinding extends DeliverySerialInfoBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The two buttons are found by id into slots 6 and 7; slots 1 to 5 hold tagged text views and
     * slot 0 the root, which gives the eight-slot array.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_cancel, 6);
        viewsWithIds.put(R.id.btn_ok, 7);
    }

    private final LinearLayout rootLayout;

    /**
     * Held here rather than in the base class, so callers cannot reach it; it shows the clamped
     * remaining warranty.
     */
    private final TextView remainingWarrantyText;

    /**
     * 0x1 means the DTO changed and 0x2 a full refresh; the 0x3 mask in executeBindings covers
     * both.
     */
    private long dirtyFlags = -1L;

  public DeliverySerialInfoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  private DeliverySerialInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot order differs from parameter order: slot 5 is the delivery date, 1 the product name,
      // 4 the production date and 2 the warranty period.
      super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (Button) bindings[7]
        , (TextView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.remainingWarrantyText = (TextView) bindings[3];
      this.remainingWarrantyText.setTag(null);
      this.deliveryDateText.setTag(null);
      this.productNameText.setTag(null);
      this.productionDateText.setTag(null);
      this.warrantyPeriodText.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDeliverySerialInfo(DeliverySerialInfoDTO deliverySerialInfo) {
        this.deliverySerialInfo = deliverySerialInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted; a value of another type fails the cast with a ClassCastException.
        if (variableId == 4) {
            setDeliverySerialInfo((DeliverySerialInfoDTO) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ProductDTO deliverySerialInfoProduct = null;
        String deliverySerialInfoProductionDate = null;
        Integer deliverySerialInfoRemainingWarrantyPeriod = null;
        Integer deliverySerialInfoWarrantyPeriod = null;
        String deliverySerialInfoProductName = null;
        String deliverySerialInfoDeliveryDate = null;
        String formattedDeliveryDate = null;
        String formattedProductionDate = null;
        int deliverySerialInfoRemainingWarrantyPeriodInt = 0;
        int shownRemainingWarrantyPeriod = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock lets a setter called during this pass
            // schedule another pass rather than be lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeliverySerialInfoDTO deliverySerialInfo = this.deliverySerialInfo;
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null DTO every field stays null, yet both dates are still passed to
            // formatParsedDate as null and the remaining period unboxes to 0.
            if (deliverySerialInfo != null) {
                // read deliverySerialInfo.productionDate
                deliverySerialInfoProductionDate = deliverySerialInfo.getProductionDate();
                // read deliverySerialInfo.remainingWarrantyPeriod
                deliverySerialInfoRemainingWarrantyPeriod = deliverySerialInfo.getRemainingWarrantyPeriod();
                // read deliverySerialInfo.product
                deliverySerialInfoProduct = deliverySerialInfo.getProduct();
                // read deliverySerialInfo.deliveryDate
                deliverySerialInfoDeliveryDate = deliverySerialInfo.getDeliveryDate();
                // read deliverySerialInfo.warrantyPeriod
                deliverySerialInfoWarrantyPeriod = deliverySerialInfo.getWarrantyPeriod();
            }


            // read DateUtils.formatParsedDate(deliverySerialInfo.productionDate)
            formattedProductionDate = com.dalveno.generic.util.DateUtils.formatParsedDate(deliverySerialInfoProductionDate);
            // read safeUnbox(deliverySerialInfo.remainingWarrantyPeriod)
            deliverySerialInfoRemainingWarrantyPeriodInt = ViewDataBinding.safeUnbox(deliverySerialInfoRemainingWarrantyPeriod);
            // read DateUtils.formatParsedDate(deliverySerialInfo.deliveryDate)
            formattedDeliveryDate = com.dalveno.generic.util.DateUtils.formatParsedDate(deliverySerialInfoDeliveryDate);

            // A missing product leaves the name null, which setText shows as empty text.
            if (deliverySerialInfoProduct != null) {
                // read deliverySerialInfo.product.name
                deliverySerialInfoProductName = deliverySerialInfoProduct.getName();
            }

            // a remaining period below 1 is shown as 0
            if (deliverySerialInfoRemainingWarrantyPeriodInt >= 1) {
                // Example: 5 stays 5, while 0, -2 or a null period all show 0.
                shownRemainingWarrantyPeriod = deliverySerialInfoRemainingWarrantyPeriodInt;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The remaining period goes in as an unboxed int, whereas the warranty period below
            // goes in as a possibly null Integer.
            com.dalveno.generic.ui.ViewBinder.setNumberText(this.remainingWarrantyText, shownRemainingWarrantyPeriod);
            this.deliveryDateText.setText(formattedDeliveryDate);
            this.productNameText.setText(deliverySerialInfoProductName);
            this.productionDateText.setText(formattedProductionDate);
            com.dalveno.generic.ui.ViewBinder.setNumberText(this.warrantyPeriodText, deliverySerialInfoWarrantyPeriod);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
          return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
