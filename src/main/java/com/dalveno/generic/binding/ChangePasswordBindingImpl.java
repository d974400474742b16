/*
 * Keeps three password inputs in two-way sync with three ObservableField<String> values of
 * ProfileViewModel: oldPasswordInput with getDetailText, newPasswordInput with getSubtitleText,
 * and confirmPasswordInput with getStatusText. Typing flows to the model through the three
 * InverseBindingListeners, and model changes flow back through executeBindings. Both directions
 * meet in the dirtyFlags bitmask, guarded by synchronized(this): 0x1, 0x2 and 0x4 mark the status,
 * subtitle and detail fields as changed, 0x8 marks a new view model, and 0x10 marks a full rebind.
 * Setters and field callbacks set bits and request a rebind, and executeBindings takes and clears
 * them.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalveno.generic.ui.profile.ProfileViewModel;
import com.dalveno.walton.R;

public class ChangePasswordBindingImpl extends ChangePasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the submit button is looked up by id. It lands in bindings[4], after slots 0 to 3,
        // which hold the root and the three inputs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_submit, 4);
    }
    // views
    private final android.widget.ScrollView rootLayout;
    private final com.google.android.material.textfield.TextInputEditText oldPasswordInput;
    private final com.google.android.material.textfield.TextInputEditText newPasswordInput;
    private final com.google.android.material.textfield.TextInputEditText confirmPasswordInput;
    // Inverse Binding Event Handlers
    private InverseBindingListener oldPasswordListener = new InverseBindingListener() {
        // Copies the old-password text into the view model's detail field on every text change.
        // Nothing happens when the view model or that field is null, so text typed before
        // setViewModel is not stored.
        @Override
        public void onChange() {
            // viewModel.getDetailText()
            ObservableField<java.lang.String> viewModelDetailText = null;
            // TextViewBindingAdapter.getTextString(oldPasswordInput)
            java.lang.String oldPasswordText = null;
            // viewModel
            com.dalveno.generic.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelNotNull = false;



            oldPasswordText = TextViewBindingAdapter.getTextString(oldPasswordInput);

            viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {




                viewModelDetailText = viewModel.getDetailText();

                boolean detailTextNotNull = false;
                detailTextNotNull = (viewModelDetailText) != (null);
                if (detailTextNotNull) {




                    // Setting the field fires its own callback, which marks 0x4 and rebinds,
                    // writing the same text back into the input. TextViewBindingAdapter.setText
                    // ignores text equal to what is already shown, so this echo stops there.
                    viewModelDetailText.set(((java.lang.String) (oldPasswordText)));
                }
            }
        }
    };
    private InverseBindingListener newPasswordListener = new InverseBindingListener() {
        // Works like the old-password listener, but copies newPasswordInput into the subtitle
        // field, whose change marks 0x2.
        @Override
        public void onChange() {
            // TextViewBindingAdapter.getTextString(newPasswordInput)
            java.lang.String newPasswordText = null;
            // viewModel
            com.dalveno.generic.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.getSubtitleText()
            ObservableField<java.lang.String> viewModelSubtitleText = null;
            // viewModel != null
            boolean viewModelNotNull = false;



            newPasswordText = TextViewBindingAdapter.getTextString(newPasswordInput);

            viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {




                viewModelSubtitleText = viewModel.getSubtitleText();

                boolean subtitleTextNotNull = false;
                subtitleTextNotNull = (viewModelSubtitleText) != (null);
                if (subtitleTextNotNull) {




                    viewModelSubtitleText.set(((java.lang.String) (newPasswordText)));
                }
            }
        }
    };
    private InverseBindingListener confirmPasswordListener = new InverseBindingListener() {
        // Copies confirmPasswordInput into the status field, whose change marks 0x1.
        @Override
        public void onChange() {
            // TextViewBindingAdapter.getTextString(confirmPasswordInput)
            java.lang.String confirmPasswordText = null;
            // viewModel
            com.dalveno.generic.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.getStatusText()
            ObservableField<java.lang.String> viewModelStatusText = null;
            // viewModel != null
            boolean viewModelNotNull = false;



            confirmPasswordText = TextViewBindingAdapter.getTextString(confirmPasswordInput);

            viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {




                viewModelStatusText = viewModel.getStatusText();

                boolean statusTextNotNull = false;
                statusTextNotNull = (viewModelStatusText) != (null);
                if (statusTextNotNull) {




                    viewModelStatusText.set(((java.lang.String) (confirmPasswordText)));
                }
            }
        }
    };
    // End To Inverse Binding Event Handlers

    private long dirtyFlags = -1L;
    /**
     * mapBindings fills a five-slot array from the root view, with no included layouts, and the
     * private constructor picks the views out of it.
     */
    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the count of observable slots, matching the registration ids 0, 1 and 2 used
        // in executeBindings.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[4]
                );
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.oldPasswordInput = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.oldPasswordInput.setTag(null);
        this.newPasswordInput = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.newPasswordInput.setTag(null);
        this.confirmPasswordInput = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.confirmPasswordInput.setTag(null);
        setRootTag(root);

        // Sets 0x10, so the first pass fills all three inputs and attaches the text watchers.
        invalidateAll();
    }

    /**
     * Slot 0 holds the status field. A fieldId of 0 means the whole observable changed, which is
     * what ObservableField.set reports. In that case this marks 0x1, so only confirmPasswordInput
     * is refreshed, and returns true to ask for a rebind. Any other fieldId is ignored.
     */
    private boolean onChangeConfirmPassword(ObservableField<java.lang.String> confirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the subtitle field: bit 0x2, which refreshes newPasswordInput.
     */
    private boolean onChangeNewPassword(ObservableField<java.lang.String> newPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is the detail field: bit 0x4, which refreshes oldPasswordInput.
     */
    private boolean onChangeOldPassword(ObservableField<java.lang.String> oldPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 belongs to all three read masks (0x19, 0x1a, 0x1c), so a new view model rereads
     * every field and re-registers listeners on the new field objects. notifyPropertyChanged uses
     * the same id 4 that setVariable accepts.
     */
    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only variable id 4 is accepted, cast to ProfileViewModel. Any other id returns false, so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            setViewModel((ProfileViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Replaces all bits with 0x10 rather than adding to them. Since 0x10 lies in every mask, the
     * next pass rebinds everything and also attaches the watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }



    @Override
    protected void executeBindings() {
        // Takes a snapshot and resets the flags under the lock, so a change that arrives mid-pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field names
        ObservableField<java.lang.String> viewModelOldPassword = null;
        ObservableField<java.lang.String> viewModelNewPassword = null;
        ObservableField<java.lang.String> viewModelConfirmPassword = null;
        // model getters
        java.lang.String viewModelOldPasswordGet = null;
        java.lang.String viewModelNewPasswordGet = null;
        java.lang.String viewModelConfirmPasswordGet = null;
        // viewModel
        com.dalveno.generic.ui.profile.ProfileViewModel viewModel = mViewModel;

        // Each mask is one field bit plus 0x8 and 0x10: 0x19 for status, 0x1a for subtitle and
        // 0x1c for detail. For example, statusText.set("a") gives flags 0x1. Then 0x1 & 0x19 is
        // nonzero while 0x1 & 0x1a and 0x1 & 0x1c are 0, so only confirmPasswordInput is updated.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStatusText()
                        viewModelConfirmPassword = viewModel.getStatusText();
                    }
                    // Moves slot 0's listener to the current field object, dropping any listener
                    // on a field from a previous view model. With a null view model, the slot ends
                    // up unregistered.
                    updateRegistration(0, viewModelConfirmPassword);


                    // A missing field leaves the text null, and the input receives that null.
                    if (viewModelConfirmPassword != null) {
                        // read viewModel.getStatusText().get()
                        viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getSubtitleText()
                        viewModelNewPassword = viewModel.getSubtitleText();
                    }
                    updateRegistration(1, viewModelNewPassword);


                    if (viewModelNewPassword != null) {
                        // read viewModel.getSubtitleText().get()
                        viewModelNewPasswordGet = viewModelNewPassword.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDetailText()
                        viewModelOldPassword = viewModel.getDetailText();
                    }
                    updateRegistration(2, viewModelOldPassword);


                    if (viewModelOldPassword != null) {
                        // read viewModel.getDetailText().get()
                        viewModelOldPasswordGet = viewModelOldPassword.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs only when the detail bit, 0x8 or 0x10 is set, so changes to the other two
            // fields leave this input untouched.
            TextViewBindingAdapter.setText(this.oldPasswordInput, viewModelOldPasswordGet);
        }
        // Watchers are attached only when 0x10 is set, which only invalidateAll sets, so later
        // passes do not add them again.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.oldPasswordInput, null, null, null, oldPasswordListener);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, null, null, null, newPasswordListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, null, null, null, confirmPasswordListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.newPasswordInput, viewModelNewPasswordGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.confirmPasswordInput, viewModelConfirmPasswordGet);
        }
    }

    /**
     * Any set bit counts as pending. The field starts at -1 and the constructor sets it to 0x10,
     * so a fresh binding reports pending work until its first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes callbacks by registration slot: 0 is status, 1 is subtitle and 2 is detail. Unknown
     * slots report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmPassword((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeNewPassword((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeOldPassword((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

}
