/*
 * Binds the notice-list layout, whose root view is the RecyclerView itself. Nothing in it is bound
 * to the view model, so executeBindings only clears dirtyFlags and setViewModel keeps nothing.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.notice.NoticeListViewModel;

public class NoticeListBindingImpl extends NoticeListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;
    /**
     * A single slot is enough, since the recycler view is the root.
     */
    public NoticeListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                1, sIncludes, sViewsWithIds));
    }
    private NoticeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable slots; bindings[0] is both the root and the recycler view.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[0]
                );
        this.recyclerView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }


    @Override
    public void setViewModel(NoticeListViewModel viewModel) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 returns true, but since setViewModel keeps nothing, the list is unaffected.
        if (variableId == 4) {
            setViewModel((NoticeListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // 0x2 only makes hasPendingBindings return true until the next pass.
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }



    @Override
    protected void executeBindings() {
        // nothing in this layout is bound to an expression
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True only between invalidateAll and the following executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
