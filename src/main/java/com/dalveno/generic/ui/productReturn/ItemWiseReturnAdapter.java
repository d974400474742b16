/*
 * Shows distributor item-wise return records in the listitem_return_by_product_serial row and
 * filters them by distributor name. The constructor stores the given list as both the full list
 * and the shown list, and getCount, getItem and getView read the shown list. The nested filter
 * rebuilds the shown list from the full list, and publishResults swaps it in and calls
 * notifyDataSetChanged. Each row caches its text views in a view holder kept in the row's tag.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for distributor item-wise returns
 */
public class ItemWiseReturnAdapter
    extends ArrayAdapter<DistributorItemWiseReturnDTO>
    implements Filterable {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Subset currently shown. It starts as the same reference as allItems and is replaced by each
   * published filter result.
   */
  private List<DistributorItemWiseReturnDTO> displayedItems;
  /**
   * The constructor's list itself, not a copy, which every filter pass scans in full.
   */
  private List<DistributorItemWiseReturnDTO> allItems;
  private DistributorItemFilter filter;

  public ItemWiseReturnAdapter(Context context, List<DistributorItemWiseReturnDTO> items) {
    super(context, R.layout.listitem_return_by_product_serial);
    this.context = context;
    this.displayedItems = items;
    this.allItems = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null input gives both fields one shared empty list, so the count is 0 and filtering
    // returns nothing instead of throwing.
    if (displayedItems == null) displayedItems = allItems = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return displayedItems.size();
  }

  @Override
  public DistributorItemWiseReturnDTO getItem(int position) {
    return displayedItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift whenever filtering reorders or drops rows.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemViewHolder viewHolder;
    // re-use views
    if (convertView == null) {
      // New rows are inflated without a parent and get their holder set in the tag; recycled rows
      // skip straight to reading that tag.
      convertView = inflater.inflate(R.layout.listitem_return_by_product_serial, null);
      // configure view holder
      viewHolder = new ItemViewHolder();
      TextView textView = convertView.findViewById(R.id.tv_customer);
      viewHolder.distributorView = convertView.findViewById(R.id.tv_distributor);
      viewHolder.approvedView = convertView.findViewById(R.id.tv_approved);
      viewHolder.dateView = convertView.findViewById(R.id.tv_date);
      viewHolder.createdByView = convertView.findViewById(R.id.tv_created_by);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ItemViewHolder) convertView.getTag();
    }
    // position indexes displayedItems, the filtered list.
    DistributorItemWiseReturnDTO item = getItem(position);
    if (item != null) {
      String unknown = context.getResources().getString(R.string.dummy_string);
      DistributorDTO distributor = item.getDistributor();
      // Nested ternary: a null distributor, or a name that DataUtils.isNotBlankText rejects,
      // yields the dummy_string text; otherwise the name itself is shown.
      String distributorName = distributor == null ? unknown : (DataUtils.isNotBlankText(distributor.getName())) ? distributor.getName() : unknown;
      viewHolder.distributorView.setText(String.format("%s", distributorName));
      // Three-way approval: null shows pending, true shows approved and false shows rejected. The
      // null test must precede the unboxing in the else-if.
      if (item.getIsApproved() == null) {
        viewHolder.approvedView.setText(
            String.format("%s", context.getResources().getString(R.string.payment_status_pending)));
      } else if (item.getIsApproved()) {
        viewHolder.approvedView.setText(String.format("%s", context.getResources().getString(R.string.payment_status_approved)));
      } else {
        viewHolder.approvedView.setText(
            String.format("%s", context.getResources().getString(R.string.payment_status_rejected)));
      }
      // A missing creation time clears the text instead of hiding the view, so a recycled row
      // loses the old date.
      if (item.getCreatedAt() != null) viewHolder.dateView.setText(String.format(context.getResources().getString(R.string.common_created_at), item.getCreatedAt()));
      else viewHolder.dateView.setText("");
      // Shows the creating user's name through the common_created_by format, or clears the field
      // when there is no creator.
      if (item.getCreatedBy() != null) viewHolder.createdByView.setText(String.format(context.getResources().getString(R.string.common_created_by), item.getCreatedBy().getUserName()));
      else viewHolder.createdByView.setText("");
    }
    return convertView;
  }

  @Override
  public Filter getFilter() {
    // Created once on demand and reused for every later call.
    if (filter == null) filter = new DistributorItemFilter();
    return filter;
  }

  /**
   * View holder
   */
  class ItemViewHolder {
    TextView distributorView;
    TextView approvedView;
    TextView dateView;
    TextView createdByView;
  }

  /**
   * performFiltering only builds a new list on the filter's worker thread; the shown list is
   * replaced in publishResults on the UI thread.
   */
  public class DistributorItemFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults results = new FilterResults();
      // A null or empty constraint returns allItems itself, so every row comes back.
      if (charSequence == null || charSequence.length() == 0) {
        // no filter
        results.values = allItems;
        results.count = allItems.size();
      } else {
        // perform filter
        List<DistributorItemWiseReturnDTO> filterItems = new ArrayList<>();
        // Always scans allItems, so a new constraint never narrows only the previous result.
        for (DistributorItemWiseReturnDTO item : allItems) {
          if (matches(item, charSequence.toString())) {
            filterItems.add(item);
          }
        }
        results.values = filterItems;
        results.count = filterItems.size();
      }
      return results;
    }

    /**
     * Only the distributor name is tested, so a record without a distributor never matches a
     * non-empty constraint.
     */
    private boolean matches(DistributorItemWiseReturnDTO item, String value) {
      if (item == null) return false;
      DistributorDTO distributor = item.getDistributor();
      if (distributor != null && DataUtils.containsIgnoreCase(distributor.getName(), value)) return true;
      return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // An empty list replaces a null result so that getCount stays safe to call, and
      // notifyDataSetChanged then redraws from the new list.
      displayedItems = (List<DistributorItemWiseReturnDTO>) filterResults.values;
      if (displayedItems == null) displayedItems = new ArrayList<>();
      notifyDataSetChanged();
    }
  }
}
