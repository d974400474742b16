/*
 * Binds the leave-summary layout: a LinearLayout root holding a RecyclerView found by id. No
 * expression reads the view model, so executeBindings only clears dirtyFlags, and the view model
 * passed in is not kept.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.leaveSummaryHRMS.LeaveSummaryViewModel;
import com.dalveno.walton.R;

public class LeaveSummaryHrmsBindingImpl extends LeaveSummaryHrmsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Places the recycler view in bindings[1]; the root is bindings[0].
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    public LeaveSummaryHrmsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                2, sIncludes, sViewsWithIds));
    }
    private LeaveSummaryHrmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable slots, because nothing here is watched for changes.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }


    @Override
    public void setViewModel(LeaveSummaryViewModel viewModel) {
    }

    /**
     * Accepts id 4 and returns true. setViewModel keeps no reference, so the call has no effect on
     * the views.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            setViewModel((LeaveSummaryViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2, so hasPendingBindings returns true until the next pass clears it.
     */
    @Override
    public void invalidateAll() {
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

    /**
     * Only invalidateAll sets bits here, and the constructor has already called it.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
