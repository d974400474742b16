/*
 * Shows one CustomerReturnProductListDTO in a row: its serial number and its product's code and
 * name go into three text views through ViewBinder.setPlainText. The DTO is plain data, so nothing
 * is observed. The row changes only when setItem is called again or the binding is invalidated,
 * and each of these sets a bit in dirtyFlags for executeBindings.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerReturnProductListDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.ui.ViewBinder;

public class CustomerReturnItemBindingImpl extends CustomerReturnItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    /**
     * Four slots hold the root layout and the three text views; none of them is looked up by id.
     */
    public CustomerReturnItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                4, sIncludes, sViewsWithIds));
    }
    private CustomerReturnItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable slots, since no field of the item is watched. In bindings, the
        // name view is at 1, the code view at 2 and the serial view at 3, and the super call maps
        // these onto its parameters.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serialNoView.setTag(null);
        this.codeView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);


        invalidateAll();
    }


    /**
     * Bit 0x1 marks a new item. Id 4 is the same id that setVariable accepts.
     */
    @Override
    public void setItem(CustomerReturnProductListDTO item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            setItem((CustomerReturnProductListDTO) variable);
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2. Either bit falls within the 0x3 mask, so both paths lead to the same full rebind.
     */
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // model getters
        java.lang.String itemProductCode = null;
        java.lang.String itemProductName = null;
        java.lang.String itemSerialNo = null;
        // item
        com.dalveno.generic.dto.CustomerReturnProductListDTO item = mItem;
        // item.product
        ProductDTO itemProduct = null;

        // A null item, or an item with a null product, leaves the affected strings null, and those
        // nulls are passed on to ViewBinder.setPlainText.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.serialNo
                itemSerialNo = item.getSerialNo();
                // read item.product
                itemProduct = item.getProduct();
            }


            if (itemProduct != null) {
                // read item.product.name
                itemProductName = itemProduct.getName();
                // read item.product.code
                itemProductCode = itemProduct.getCode();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBinder.setPlainText(this.serialNoView, itemSerialNo);
            ViewBinder.setPlainText(this.codeView, itemProductCode);
            ViewBinder.setPlainText(this.nameView, itemProductName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable was registered, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
