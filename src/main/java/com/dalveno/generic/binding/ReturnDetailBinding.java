/*
 * Renders a DistributorItemWiseReturnDetailDTO as serial number, product code and product name.
 * setReturnDetail stores the DTO, sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2.
 * executeBindings clears the mask under the lock and, when either bit is set, reads the serial
 * number and the nested product's name and code before writing the three views.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;
import com.dalveno.generic.dto.ProductDTO;

public class ReturnDetailBinding extends ReturnDetailBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null, so all four slots are found by tag.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout rootLayout;

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x2 before the binding is
     * used.
     */
    private long dirtyFlags = -1;

  public ReturnDetailBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  private ReturnDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots run in reverse of the parameters: 3 is the serial number, 2 the product code and 1
      // the product name.
      super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.serialNoText.setTag(null);
      this.productCodeText.setTag(null);
      this.productNameText.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setReturnDetail(DistributorItemWiseReturnDetailDTO returnDetail) {
        this.returnDetail = returnDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the single accepted id; other ids return false.
        if (variableId == 4) {
            setReturnDetail((DistributorItemWiseReturnDetailDTO) variable);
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
        String returnDetailSerialNo = null;
        ProductDTO returnDetailProduct = null;
        String returnDetailProductName = null;
        String returnDetailProductCode = null;
        synchronized(this) {
            // The copy and the reset happen together under the lock, so a concurrent setter's bit
            // is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DistributorItemWiseReturnDetailDTO returnDetail = this.returnDetail;
        if ((dirtyFlags & 0x3L) != 0) {

            // A null detail leaves the product unread, so all three strings stay null.
            if (returnDetail != null) {
                // read returnDetail.serialNo
                returnDetailSerialNo = returnDetail.getSerialNo();
                // read returnDetail.product
                returnDetailProduct = returnDetail.getProduct();
            }


            // Name and code come from the same product, so they are read together or neither is.
            if (returnDetailProduct != null) {
                // read returnDetail.product.name
                returnDetailProductName = returnDetailProduct.getName();
                // read returnDetail.product.code
                returnDetailProductCode = returnDetailProduct.getCode();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dalveno.generic.ui.ViewBinder.setPlainText(this.serialNoText, returnDetailSerialNo);
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.productCodeText, returnDetailProductCode);
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.productNameText, returnDetailProductName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
          // True until the first executeBindings clears the mask, and again after any setter call.
          return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
