/*
 * Binds a SalesItem and a checked flag to a checkbox row through a dirty-bit mask. Each setter
 * stores its value, sets its bit under the lock and requests a rebind. executeBindings then takes
 * and clears the mask and refreshes only the views whose inputs changed.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.model.SalesItem;

public class CheckableItemBinding extends CheckableItemBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null, so every bound view is found by its tag, and each tag is cleared after lookup.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout rootLayout;

    /**
     * 0x1 means the item changed, 0x2 that checked changed and 0x4 a full refresh; invalidateAll
     * in the constructor replaces this starting value.
     */
    private long dirtyFlags = -1;

    public CheckableItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private CheckableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.checkBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setItem(SalesItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 3 and 4 match the ids the setters notify, and any other id returns false. A null
        // value for id 3 throws when it is unboxed.
        if (variableId == 3) {
            setChecked((boolean) variable);
            return true;
        }
        if (variableId == 4) {
            setItem((SalesItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the mask under the lock means a setter called mid-pass marks a
            // fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SalesItem item = this.item;
        boolean checked = this.checked;
        boolean notChecked = false;
        String itemUnit = null;
        String itemName = null;
        // 0x5 covers item or full refresh, and 0x6 covers checked or full refresh. Example: after
        // only setChecked the mask is 0x2, so 0x2 & 0x5 is 0 and the text keeps its value while
        // the checkbox updates.
        if ((dirtyFlags & 0x5L) != 0) {

            if (item != null) {
                // read item.unit
                itemUnit = item.getUnit();
                // read item.name
                itemName = item.getName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // read !checked
            notChecked = !checked;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Receives the negation of checked, so checked true passes false.
            com.dalveno.generic.ui.ViewBinder.setVisibility(this.checkBox, notChecked);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.subtitleText, itemName);
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.titleText, itemUnit);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
