/*
 * Abstract binding for a customer target amount row: it exposes an amount EditText, a delete icon
 * and customer code and name texts, and holds a checked flag that a subclass setter stores.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TargetAmountBase extends ViewDataBinding {

    public final EditText targetAmountEdit;

    public final ImageView deleteIcon;

    public final TextView customerCodeText;

    public final TextView customerNameText;

    /**
     * Stored by setChecked in the subclass and read on rebind to drive the delete icon.
     */
    protected boolean checked;

    protected TargetAmountBase(Object _bindingComponent, View _root, int _localFieldCount
        , EditText targetAmountEdit
        , ImageView deleteIcon
        , LinearLayout llChamberItem
        , TextView customerCodeText
        , TextView customerNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.targetAmountEdit = targetAmountEdit;
        this.deleteIcon = deleteIcon;
        this.customerCodeText = customerCodeText;
        this.customerNameText = customerNameText;
    }

    public abstract void setChecked(boolean checked);

}
