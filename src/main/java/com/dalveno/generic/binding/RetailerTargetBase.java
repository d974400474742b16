/*
 * Abstract binding for a retailer target row: it exposes the root layout and achievement text and
 * holds the DTO that a subclass setter stores.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.RetailerTargetDTO;

public abstract class RetailerTargetBase extends ViewDataBinding {

    public final TextView achievementText;

    public final LinearLayout rootLayout;

    /**
     * May be null; the subclass then passes null values to every view.
     */
    protected RetailerTargetDTO retailerTarget;

    protected RetailerTargetBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TextView achievementText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.achievementText = achievementText;
    }

    public abstract void setRetailerTarget(RetailerTargetDTO retailerTarget);

}
