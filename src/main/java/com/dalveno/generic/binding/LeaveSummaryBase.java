/*
 * Abstract binding for a leave summary row: it exposes text views for leave type, total, used and
 * balance, and holds the LeaveSummeryItem that a subclass's setLeaveSummary stores.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.response.LeaveSummeryItem;

public abstract class LeaveSummaryBase extends ViewDataBinding {

    public final TextView leaveTypeText;

    public final TextView totalText;

    public final TextView usedText;

    public final TextView balanceText;

    /**
     * Protected so the implementing binding can read it when it rebinds; the field itself carries
     * no dirty tracking.
     */
    protected LeaveSummeryItem leaveSummary;

    protected LeaveSummaryBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView leaveTypeText
        , TextView totalText
        , TextView usedText
        , TextView balanceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leaveTypeText = leaveTypeText;
        this.totalText = totalText;
        this.usedText = usedText;
        this.balanceText = balanceText;
    }

    public abstract void setLeaveSummary(LeaveSummeryItem leaveSummary);

}
