/*
 * Abstract binding for a retailer's monthly target row: it exposes the root layout and achievement
 * text publicly and holds the DTO that a subclass setter stores.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;

public abstract class RetailerMonthlyTargetBase extends ViewDataBinding {

    public final TextView achievementText;

    public final LinearLayout rootLayout;

    /**
     * Read by the subclass on each rebind; it may be null, and the views then receive null values.
     */
    protected RetailerMonthlyTargetDTO retailerMonthlyTarget;

    protected RetailerMonthlyTargetBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TextView achievementText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.achievementText = achievementText;
    }

    public abstract void setRetailerMonthlyTarget(RetailerMonthlyTargetDTO retailerMonthlyTarget);

}
