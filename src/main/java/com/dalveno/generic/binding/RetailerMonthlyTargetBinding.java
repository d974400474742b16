/*
 * Renders a RetailerMonthlyTargetDTO as customer name, market name, target and achievement. The
 * setter stores the DTO, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the mask and, if either bit is set, reads the DTO and its
 * nested customer and market before writing all four views. The constructor ends with
 * invalidateAll, so the first pass fills the views.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;

public class RetailerMonthlyTargetBinding extends RetailerMonthlyTargetBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null, so all five slots are found by tag and no view is looked up by id.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * These three views live here, not in the base class, so only this binding can write them.
     */
    private final TextView customerNameText;

    private final TextView marketNameText;

    private final TextView targetText;

    private long dirtyFlags = -1L;

  public RetailerMonthlyTargetBinding(DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root, 1 the customer name, 2 the market name, 3 the target and 4 the
    // achievement.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private RetailerMonthlyTargetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        );
      // rootLayout and achievementText come from the base constructor, so they are read back
      // through its fields here.
      this.rootLayout.setTag(null);
      this.customerNameText = (TextView) bindings[1];
      this.customerNameText.setTag(null);
      this.marketNameText = (TextView) bindings[2];
      this.marketNameText.setTag(null);
      this.targetText = (TextView) bindings[3];
      this.targetText.setTag(null);
      this.achievementText.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRetailerMonthlyTarget(RetailerMonthlyTargetDTO retailerMonthlyTarget) {
        this.retailerMonthlyTarget = retailerMonthlyTarget;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the only id accepted and matches the id the setter notifies; a value of another
        // type throws a ClassCastException.
        if (variableId == 4) {
            setRetailerMonthlyTarget((RetailerMonthlyTargetDTO) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bit with 0x2, which the 0x3 mask still covers.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        CustomerDTO retailerMonthlyTargetCustomer = null;
        String retailerMonthlyTargetMarketMarketName = null;
        MarketDTO retailerMonthlyTargetMarket = null;
        Double retailerMonthlyTargetAchievement = null;
        String retailerMonthlyTargetCustomerCustomerName = null;
        Double retailerMonthlyTargetTarget = null;
        synchronized(this) {
            // Zeroing the mask under the lock means a setter that runs during this pass leaves a
            // bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RetailerMonthlyTargetDTO retailerMonthlyTarget = this.retailerMonthlyTarget;
        if ((dirtyFlags & 0x3L) != 0) {

            // A null DTO leaves all four values null, and those nulls still reach the views.
            if (retailerMonthlyTarget != null) {
                // read retailerMonthlyTarget.target
                retailerMonthlyTargetTarget = retailerMonthlyTarget.getTarget();
                // read retailerMonthlyTarget.achievement
                retailerMonthlyTargetAchievement = retailerMonthlyTarget.getAchievement();
                // read retailerMonthlyTarget.customer
                retailerMonthlyTargetCustomer = retailerMonthlyTarget.getCustomer();
                // read retailerMonthlyTarget.market
                retailerMonthlyTargetMarket = retailerMonthlyTarget.getMarket();
            }


            // Each nested object is checked on its own, so a missing customer leaves only the
            // customer name null.
            if (retailerMonthlyTargetCustomer != null) {
                // read retailerMonthlyTarget.customer.customerName
                retailerMonthlyTargetCustomerCustomerName = retailerMonthlyTargetCustomer.getCustomerName();
            }
            if (retailerMonthlyTargetMarket != null) {
                // read retailerMonthlyTarget.market.marketName
                retailerMonthlyTargetMarketMarketName = retailerMonthlyTargetMarket.getMarketName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dalveno.generic.ui.ViewBinder.setPlainText(this.customerNameText, retailerMonthlyTargetCustomerCustomerName);
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.marketNameText, retailerMonthlyTargetMarketMarketName);
            // Target and achievement stay boxed Doubles, so a null reaches setPriceText unchanged.
            com.dalveno.generic.ui.ViewBinder.setPriceText(this.targetText, retailerMonthlyTargetTarget);
            com.dalveno.generic.ui.ViewBinder.setPriceText(this.achievementText, retailerMonthlyTargetAchievement);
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
