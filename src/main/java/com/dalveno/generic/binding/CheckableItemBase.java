/*
 * Abstract binding for a checkbox row with two text views: it exposes the three views to callers
 * and keeps the item and checked state that a subclass's setters store and render.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.model.SalesItem;

public abstract class CheckableItemBase extends ViewDataBinding {

    public final CheckBox checkBox;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Both fields are stored by the subclass setters, which also schedule a rebind; the binding
     * reads them back when it refreshes the views.
     */
    protected SalesItem item;

    protected boolean checked;

    protected CheckableItemBase(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox
        , TextView subtitleText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setItem(SalesItem item);

}
