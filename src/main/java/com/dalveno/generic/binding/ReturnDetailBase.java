/*
 * Abstract binding for a returned-item row: it exposes serial number, product code and product
 * name text views and holds the return detail DTO that a subclass setter stores.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;

public abstract class ReturnDetailBase extends ViewDataBinding {

    public final TextView serialNoText;

    public final TextView productCodeText;

    public final TextView productNameText;

    /**
     * May be null; the subclass then sends null to all three text views.
     */
    protected DistributorItemWiseReturnDetailDTO returnDetail;

    protected ReturnDetailBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView serialNoText
        , TextView productCodeText
        , TextView productNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.serialNoText = serialNoText;
        this.productCodeText = productCodeText;
        this.productNameText = productNameText;
    }

    public abstract void setReturnDetail(DistributorItemWiseReturnDetailDTO returnDetail);

}
