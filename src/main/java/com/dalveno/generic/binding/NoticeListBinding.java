/*
 * Declares the binding for the notice-list screen. It exposes the RecyclerView, an abstract
 * setViewModel for a NoticeListViewModel, and helpers that inflate activity_notice_list.
 */
package com.dalveno.generic.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.ui.notice.NoticeListViewModel;
import com.dalveno.walton.R;

public abstract class NoticeListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected NoticeListBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(NoticeListViewModel viewModel);


    /**
     * Uses DataBindingUtil's default component.
     */
    public static NoticeListBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static NoticeListBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_notice_list, null, false, component);
    }
}
