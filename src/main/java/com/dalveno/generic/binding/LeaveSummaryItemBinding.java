/*
 * Binds a LeaveSummeryItem to four TextViews inside a LinearLayout row. setLeaveSummary, or
 * setVariable with id 4, stores the item, sets bit 0x1 and requests a rebind, while invalidateAll
 * replaces the flags with 0x2. executeBindings swaps the dirty bits out under the lock and reads
 * the four strings null-safely from the item. It then writes them through ViewBinder.setPlainText,
 * passing null for all four when the item is null.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.response.LeaveSummeryItem;
import com.dalveno.generic.ui.ViewBinder;

public class LeaveSummaryItemBinding extends LeaveSummaryBase {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = null;

  private long mDirtyFlags = -1L;

  private final LinearLayout leaveSummaryContainer;

  public LeaveSummaryItemBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots are mapped: slot 0 is the container and slots 1 to 4 are the four TextViews.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private LeaveSummaryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The four TextViews are passed to LeaveSummaryBase, which holds them as fields; the tag
    // clearing below relies on those fields being set first.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[1]);
    this.totalText.setTag(null);
    this.leaveSummaryContainer = (android.widget.LinearLayout) bindings[0];
    this.leaveSummaryContainer.setTag(null);
    this.balanceText.setTag(null);
    this.usedText.setTag(null);
    this.leaveTypeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setLeaveSummary(LeaveSummeryItem leaveSummary) {
    this.leaveSummary = leaveSummary;
    synchronized(this) {
      // OR-ing keeps a pending 0x2 from invalidateAll, so neither change is lost before the next
      // executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only variable id 4 is accepted; any other id returns false, telling the caller the variable
    // was not handled.
    if (variableId == 4) {
      setLeaveSummary((LeaveSummeryItem) variable);
      return true;
    }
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
      // Reading and zeroing the flags in one synchronized block means a setLeaveSummary that lands
      // after this point leaves its bit set for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String leaveSummaryLEAVEPASS = null;
    java.lang.String leaveSummaryLEAVETYPE = null;
    com.dalveno.generic.response.LeaveSummeryItem leaveSummary = this.leaveSummary;
    java.lang.String leaveSummaryREMAIN = null;
    java.lang.String leaveSummaryLEAVEDAYS = null;

    // Either bit triggers a full refresh; for example, after setLeaveSummary(null) all four locals
    // stay null.
    if ((dirtyFlags & 0x3L) != 0) {



        // read leaveSummary != null
        boolean leaveSummaryNotNull = (leaveSummary) != (null);
        // read leaveSummary != null ? leaveSummary.REMAIN : null
        leaveSummaryREMAIN = (leaveSummaryNotNull) ? (leaveSummary.getREMAIN()) : (null);
        // read leaveSummary != null ? leaveSummary.LEAVEPASS : null
        leaveSummaryLEAVEPASS = (leaveSummaryNotNull) ? (leaveSummary.getLEAVEPASS()) : (null);
        // read leaveSummary != null ? leaveSummary.LEAVEDAYS : null
        leaveSummaryLEAVEDAYS = (leaveSummaryNotNull) ? (leaveSummary.getLEAVEDAYS()) : (null);
        // read leaveSummary != null ? leaveSummary.LEAVETYPE : null
        leaveSummaryLEAVETYPE = (leaveSummaryNotNull) ? (leaveSummary.getLEAVETYPE()) : (null);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // LEAVEDAYS goes to totalText, REMAIN to balanceText, LEAVEPASS to usedText and LEAVETYPE
        // to leaveTypeText.
        ViewBinder.setPlainText(this.totalText, leaveSummaryLEAVEDAYS);
        ViewBinder.setPlainText(this.balanceText, leaveSummaryREMAIN);
        ViewBinder.setPlainText(this.usedText, leaveSummaryLEAVEPASS);
        ViewBinder.setPlainText(this.leaveTypeText, leaveSummaryLEAVETYPE);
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
