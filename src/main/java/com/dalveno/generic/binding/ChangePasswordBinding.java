/*
 * Declares the binding for the password-change screen. It exposes the submit button and holds the
 * ProfileViewModel that the layout reads. Callers inflate it, then pass a view model through
 * setViewModel, which a subclass implements.
 */
package com.dalveno.generic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.profile.ProfileViewModel;
import com.dalveno.walton.R;

public abstract class ChangePasswordBinding extends ViewDataBinding {


    public final Button submitButton;

    protected ProfileViewModel mViewModel;

    protected ChangePasswordBinding(Object bindingComponent, View view, int localFieldCount, Button submitButton) {
        super(bindingComponent, view, localFieldCount);
        this.submitButton = submitButton;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);


    public static ChangePasswordBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static ChangePasswordBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates activity_change_password with no parent and without attaching it, so the caller
        // adds the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
    }
}
