/*
 * Renders a RetailerTargetDTO as product group name, customer name, target and achievement.
 * setRetailerTarget stores the DTO and sets bit 0x1, invalidateAll sets bit 0x2, and each requests
 * a rebind. executeBindings takes and clears the mask under the lock, reads the DTO and its nested
 * group and customer, then writes all four views. The constructor's invalidateAll makes the first
 * pass fill them.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.RetailerTargetDTO;

public class RetailerTargetBinding extends RetailerTargetBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null, so every bound slot is found by tag, and its tag is cleared afterwards.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final TextView groupNameText;

    private final TextView customerNameText;

    private final TextView targetText;

    private long dirtyFlags = -1L;

  public RetailerTargetBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 the root, 1 the group name, 2 the customer name, 3 the target and 4 the
    // achievement.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private RetailerTargetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        );
      // rootLayout and achievementText were assigned by the base constructor, which is why they
      // are cleared through the inherited fields.
      this.rootLayout.setTag(null);
      this.groupNameText = (TextView) bindings[1];
      this.groupNameText.setTag(null);
      this.customerNameText = (TextView) bindings[2];
      this.customerNameText.setTag(null);
      this.targetText = (TextView) bindings[3];
      this.targetText.setTag(null);
      this.achievementText.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRetailerTarget(RetailerTargetDTO retailerTarget) {
        this.retailerTarget = retailerTarget;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is handled; setRetailerTarget notifies the same id.
        if (variableId == 4) {
            setRetailerTarget((RetailerTargetDTO) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so the single full-refresh bit replaces whatever was
            // pending.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        CustomerDTO retailerTargetCustomer = null;
        String retailerTargetGroupName = null;
        ProductGroupDTO retailerTargetGroup = null;
        Double retailerTargetAchievement = null;
        Double retailerTargetTarget = null;
        String retailerTargetCustomerCustomerName = null;
        synchronized(this) {
            // The lock guards only the mask; the DTO itself is read afterwards, outside it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RetailerTargetDTO retailerTarget = this.retailerTarget;
        if ((dirtyFlags & 0x3L) != 0) {

            // Without a DTO the group and customer stay null too, so every view receives null.
            if (retailerTarget != null) {
                // read retailerTarget.target
                retailerTargetTarget = retailerTarget.getTarget();
                // read retailerTarget.achievement
                retailerTargetAchievement = retailerTarget.getAchievement();
                // read retailerTarget.group
                retailerTargetGroup = retailerTarget.getGroup();
                // read retailerTarget.customer
                retailerTargetCustomer = retailerTarget.getCustomer();
            }


            // Example: a DTO with a group but no customer shows the group name and passes null for
            // the customer name.
            if (retailerTargetGroup != null) {
                // read retailerTarget.group.name
                retailerTargetGroupName = retailerTargetGroup.getName();
            }
            if (retailerTargetCustomer != null) {
                // read retailerTarget.customer.customerName
                retailerTargetCustomerCustomerName = retailerTargetCustomer.getCustomerName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dalveno.generic.ui.ViewBinder.setPlainText(this.groupNameText, retailerTargetGroupName);
            com.dalveno.generic.ui.ViewBinder.setPlainText(this.customerNameText, retailerTargetCustomerCustomerName);
            // The Double amounts are passed boxed, so a missing target or achievement arrives as
            // null.
            com.dalveno.generic.ui.ViewBinder.setPriceText(this.targetText, retailerTargetTarget);
            com.dalveno.generic.ui.ViewBinder.setPriceText(this.achievementText, retailerTargetAchievement);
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
