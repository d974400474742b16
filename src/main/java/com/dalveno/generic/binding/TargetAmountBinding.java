/*
 * Binds a single checked flag to the visibility call for a target amount row's delete icon.
 * setChecked stores the flag, sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 and
 * is called by the constructor. executeBindings clears the mask and passes checked to
 * ViewBinder.setVisibility when either bit is set.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.walton.R;

public class TargetAmountBinding extends TargetAmountBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 2 to 5 are found by id. Slot 1 has no entry and is found by tag, which is why only
     * deleteIcon and the root have their tags cleared.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_chamber_item, 2);
        viewsWithIds.put(R.id.tv_customer_name, 3);
        viewsWithIds.put(R.id.tv_customer_code, 4);
        viewsWithIds.put(R.id.et_customer_target_manage_target_amount, 5);
    }

    private final LinearLayout rootLayout;

    /**
     * 0x1 means checked changed and 0x2 a full refresh; both fall within the 0x3 mask.
     */
    private long dirtyFlags = -1;

  public TargetAmountBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: 0 the root, 1 the tagged delete icon, and 2 to 5 the views listed by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private TargetAmountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (EditText) bindings[5]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
      this.deleteIcon.setTag(null);
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 2 is the same id that setVariable routes to setChecked.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            // A null value fails the unboxing cast with a NullPointerException; other ids return
            // false.
            setChecked((boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock keeps a setChecked call that arrives mid-pass for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean checked = this.checked;
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setChecked(true) sets bit 0x1, and 0x1 & 0x3 is nonzero, so the icon
            // receives true.
            com.dalveno.generic.ui.ViewBinder.setVisibility(this.deleteIcon, checked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
          return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
