/*
 * Declares the binding for the notice-details screen. It exposes the image view and the
 * NoticeDetailsViewModel it reads, plus helpers that inflate activity_notice_details. A subclass
 * implements setViewModel.
 */
package com.dalveno.generic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.notice.NoticeDetailsViewModel;
import com.dalveno.walton.R;

public abstract class NoticeDetailsBinding extends ViewDataBinding {
    /**
     * Also bound by the subclass, which toggles its visibility.
     */
    public final ImageView imageView;

    protected NoticeDetailsViewModel mViewModel;

    protected NoticeDetailsBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView) {
        super(bindingComponent, view, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setViewModel(NoticeDetailsViewModel viewModel);


    /**
     * Delegates using DataBindingUtil's default component.
     */
    public static NoticeDetailsBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static NoticeDetailsBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller adds the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_notice_details, null, false, component);
    }
}
