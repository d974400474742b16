/*
 * Declares the binding for the leave-summary screen. It exposes the RecyclerView, an abstract
 * setViewModel for a LeaveSummaryViewModel, and helpers that inflate activity_leave_summary_hrms.
 */
package com.dalveno.generic.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.ui.leaveSummaryHRMS.LeaveSummaryViewModel;
import com.dalveno.walton.R;

public abstract class LeaveSummaryHrmsBinding extends ViewDataBinding {


    public final RecyclerView recyclerView;

    protected LeaveSummaryHrmsBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(LeaveSummaryViewModel viewModel);


    /**
     * Uses the default binding component from DataBindingUtil, the same as calling
     * inflateWithComponent with it.
     */
    public static LeaveSummaryHrmsBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static LeaveSummaryHrmsBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_leave_summary_hrms, null, false, component);
    }
}
