/*
 * Abstract binding for a delivery serial info layout with cancel and OK buttons: it exposes the
 * buttons and four text views as public fields and holds the DTO that the subclass setter stores
 * and renders into those views.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.DeliverySerialInfoDTO;

public abstract class DeliverySerialInfoBase extends ViewDataBinding {

    public final Button cancelButton;

    public final Button okButton;

    public final TextView deliveryDateText;

    public final TextView productNameText;

    public final TextView productionDateText;

    public final TextView warrantyPeriodText;

    /**
     * May be null; the subclass then reads no fields from it and passes nulls and zero to the
     * views.
     */
    protected DeliverySerialInfoDTO deliverySerialInfo;

    protected DeliverySerialInfoBase(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnCancel
        , Button btnOk
        , TextView deliveryDateText
        , TextView productNameText
        , TextView productionDateText
        , TextView warrantyPeriodText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = btnCancel;
        this.okButton = btnOk;
        this.deliveryDateText = deliveryDateText;
        this.productNameText = productNameText;
        this.productionDateText = productionDateText;
        this.warrantyPeriodText = warrantyPeriodText;
    }

    public abstract void setDeliverySerialInfo(DeliverySerialInfoDTO deliverySerialInfo);

}
