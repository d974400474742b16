/*
 * Data binding for a single LinearLayout whose only bound value is the inherited visible flag. The
 * constructor maps the root view, clears the container's tag and calls invalidateAll, which sets a
 * dirty bit and requests a rebind. executeBindings then takes and clears the dirty bits under the
 * lock and pushes the visible flag to the container through ViewBinder.setVisibility.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.ViewBinder;

public class LeaveDetailBinding extends BindingBase {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = null;

  /**
   * Starts with every bit set, so the binding counts as pending until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout container;

  public LeaveDetailBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings is asked for one slot, and index 0 receives the container that the private
    // constructor stores.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
  }

  private LeaveDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean visible = this.visible;

    // The mask 0x3 covers both possible bits, so the 0x2 set by invalidateAll is enough to reapply
    // visibility.
    if ((dirtyFlags & 0x3L) != 0) {

        ViewBinder.setVisibility(this.container, visible);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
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
