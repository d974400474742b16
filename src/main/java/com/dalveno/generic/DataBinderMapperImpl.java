/*
 * Maps layout resource ids to generated data-binding classes for the data-binding runtime.
 * layoutIds turns a layout id into an index from 1 to 15. getDataBinder switches on that index,
 * checks that the root view's tag is "layout/<name>_0" and builds the matching binding from the
 * given component and view. tagLayoutIds answers the reverse question for getLayoutId, going from
 * tag to layout id. The two maps and the switch must stay in step, since a layout missing from
 * layoutIds gets no binding.
 */
package com.dalveno.generic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.binding.ChangePasswordBindingImpl;
import com.dalveno.generic.binding.CheckableItemBinding;
import com.dalveno.generic.binding.CustomerReturnItemBindingImpl;
import com.dalveno.generic.binding.DeliverySerialInfoBinding;
import com.dalveno.generic.binding.LeaveDetailBinding;
import com.dalveno.generic.binding.LeaveSummaryHrmsBindingImpl;
import com.dalveno.generic.binding.LeaveSummaryItemBinding;
import com.dalveno.generic.binding.NoticeBoardItemBindingImpl;
import com.dalveno.generic.binding.NoticeDetailsBindingImpl;
import com.dalveno.generic.binding.NoticeListBindingImpl;
import com.dalveno.generic.binding.RetailerMonthlyTargetBinding;
import com.dalveno.generic.binding.RetailerTargetBinding;
import com.dalveno.generic.binding.ReturnDetailBinding;
import com.dalveno.generic.binding.SearchListBindingImpl;
import com.dalveno.generic.binding.TargetAmountBinding;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local index from 1 to 15. SparseIntArray.get returns 0 for a
     * missing key, so 0 must never be used as an index, because the > 0 checks rely on it.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(15);
    static {
        // Indices follow the alphabetical order of the layout names, and each must equal the case
        // number in getDataBinder that builds its binding.
        layoutIds.put(R.layout.activity_change_password, 1);
        layoutIds.put(R.layout.activity_leave_summary_hrms, 2);
        layoutIds.put(R.layout.activity_notice_details, 3);
        layoutIds.put(R.layout.activity_notice_list, 4);
        layoutIds.put(R.layout.common_dialog_fragment, 5);
        layoutIds.put(R.layout.common_dialog_list_item, 6);
        layoutIds.put(R.layout.customer_monthly_target_list_item, 7);
        layoutIds.put(R.layout.customer_target_add_list_item, 8);
        layoutIds.put(R.layout.customer_target_list_item, 9);
        layoutIds.put(R.layout.delivery_serial_info_details_dialog_fragment, 10);
        layoutIds.put(R.layout.distributor_item_wise_return_product_list, 11);
        layoutIds.put(R.layout.leave_hrms_list_item, 12);
        layoutIds.put(R.layout.no_data_layout, 13);
        layoutIds.put(R.layout.notice_list_item, 14);
        layoutIds.put(R.layout.product_by_serial_list_item, 15);
    }

    /** Root tags ("layout/<name>_0") of the layouts above, for DataBindingUtil.bind(View). */
    private static final Map<String, Integer> tagLayoutIds = new HashMap<String, Integer>(15);
    static {
        // Keys repeat the tag strings tested in getDataBinder and map back to the same layout ids
        // that layoutIds uses as keys.
        tagLayoutIds.put("layout/activity_change_password_0", R.layout.activity_change_password);
        tagLayoutIds.put("layout/activity_leave_summary_hrms_0", R.layout.activity_leave_summary_hrms);
        tagLayoutIds.put("layout/activity_notice_details_0", R.layout.activity_notice_details);
        tagLayoutIds.put("layout/activity_notice_list_0", R.layout.activity_notice_list);
        tagLayoutIds.put("layout/common_dialog_fragment_0", R.layout.common_dialog_fragment);
        tagLayoutIds.put("layout/common_dialog_list_item_0", R.layout.common_dialog_list_item);
        tagLayoutIds.put("layout/customer_monthly_target_list_item_0", R.layout.customer_monthly_target_list_item);
        tagLayoutIds.put("layout/customer_target_add_list_item_0", R.layout.customer_target_add_list_item);
        tagLayoutIds.put("layout/customer_target_list_item_0", R.layout.customer_target_list_item);
        tagLayoutIds.put("layout/delivery_serial_info_details_dialog_fragment_0", R.layout.delivery_serial_info_details_dialog_fragment);
        tagLayoutIds.put("layout/distributor_item_wise_return_product_list_0", R.layout.distributor_item_wise_return_product_list);
        tagLayoutIds.put("layout/leave_hrms_list_item_0", R.layout.leave_hrms_list_item);
        tagLayoutIds.put("layout/no_data_layout_0", R.layout.no_data_layout);
        tagLayoutIds.put("layout/notice_list_item_0", R.layout.notice_list_item);
        tagLayoutIds.put("layout/product_by_serial_list_item_0", R.layout.product_by_serial_list_item);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper is the only dependency returned, so the list always has exactly
        // one entry.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unmapped layout id gives 0, so the method skips the switch and returns null instead
        // of throwing.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A mapped layout whose root view has no tag is treated as an error rather than a null
            // result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The binding class is picked per case and not derived from the layout name. For
            // example, common_dialog_fragment builds SearchListBindingImpl. A new layout needs a
            // layoutIds entry, a case and its tag string, all with the same index.
            switch(localizedLayoutId) {
                case  1: {
                    // Calling equals on the literal means any tag that is not this exact String
                    // reaches the throw below. For example, activity_change_password maps to 1,
                    // and a root tagged layout/activity_change_password_0 builds
                    // ChangePasswordBindingImpl.
                    if("layout/activity_change_password_0".equals(tag)) {
                        return new ChangePasswordBindingImpl(component, view);
                    }
                    // The message names both the expected layout and the received tag, so a
                    // mismatched root can be identified from the exception alone.
                    throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_leave_summary_hrms_0".equals(tag)) {
                        return new LeaveSummaryHrmsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_leave_summary_hrms is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_notice_details_0".equals(tag)) {
                        return new NoticeDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_details is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/activity_notice_list_0".equals(tag)) {
                        return new NoticeListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/common_dialog_fragment_0".equals(tag)) {
                        return new SearchListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_dialog_fragment is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/common_dialog_list_item_0".equals(tag)) {
                        return new CheckableItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_dialog_list_item is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/customer_monthly_target_list_item_0".equals(tag)) {
                        return new RetailerMonthlyTargetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for customer_monthly_target_list_item is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/customer_target_add_list_item_0".equals(tag)) {
                        return new TargetAmountBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for customer_target_add_list_item is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/customer_target_list_item_0".equals(tag)) {
                        return new RetailerTargetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for customer_target_list_item is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/delivery_serial_info_details_dialog_fragment_0".equals(tag)) {
                        return new DeliverySerialInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for delivery_serial_info_details_dialog_fragment is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/distributor_item_wise_return_product_list_0".equals(tag)) {
                        return new ReturnDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for distributor_item_wise_return_product_list is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/leave_hrms_list_item_0".equals(tag)) {
                        return new LeaveSummaryItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for leave_hrms_list_item is invalid. Received: " + tag);
                }
                // A root tagged layout/no_data_layout_1, or with any other suffix, fails this
                // check and throws. Only the _0 tag is accepted for any layout here.
                case  13: {
                    if("layout/no_data_layout_0".equals(tag)) {
                        return new LeaveDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for no_data_layout is invalid. Received: " + tag);
                }
                case  14: {
                    if("layout/notice_list_item_0".equals(tag)) {
                        return new NoticeBoardItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for notice_list_item is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/product_by_serial_list_item_0".equals(tag)) {
                        return new CustomerReturnItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_by_serial_list_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from layoutIds, because every case from 1 to 15 either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup is made.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only the first view's tag is checked, and only for null. No case builds a binding from
        // several views, so a mapped layout with a tagged first view still returns null.
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // HashMap accepts a null key, so a null or unknown tag returns 0 instead of throwing.
        Integer layoutId = tagLayoutIds.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * No BR ids are mapped here; MergedDataBinderMapper asks the base adapters mapper next.
     */
    @Override
    public String convertBrIdToString(int brId) {
        return null;
    }

}
