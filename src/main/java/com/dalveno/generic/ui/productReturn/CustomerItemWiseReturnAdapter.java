/*
 * Backs a list of customer item-wise return records. It renders each record into the
 * listitem_return_by_product_serial row and narrows the rows by a typed search. The adapter keeps
 * two lists: allItems, the full set given to the constructor, and displayedItems, the subset that
 * getCount, getItem and getView read. The nested filter builds a new subset from allItems on each
 * request and swaps it into displayedItems in publishResults, after which notifyDataSetChanged
 * redraws the list. Rows are reused through a view holder stored in each row's tag.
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

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerItemWiseReturnAdapter
    extends ArrayAdapter<CustomerItemWiseReturnsDTO> implements Filterable {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Rows currently shown. It starts as the same list reference as allItems and is replaced by each
   * filter result, so it is either allItems itself or a freshly built filtered list.
   */
  private List<CustomerItemWiseReturnsDTO> displayedItems;
  /**
   * Full, unfiltered set that every filter pass scans. It holds the list passed to the
   * constructor, not a copy, so it is the caller's own list object.
   */
  private List<CustomerItemWiseReturnsDTO> allItems;
  private CustomerItemFilter filter;

  /**
   * The layout id goes to the superclass, but the count and the items come from displayedItems
   * through the overrides below rather than from the superclass's storage.
   */
  public CustomerItemWiseReturnAdapter(Context context, List<CustomerItemWiseReturnsDTO> items) {
    super(context, R.layout.listitem_return_by_product_serial);
    this.context = context;
    displayedItems = items;
    allItems = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null list becomes one empty list shared by both fields, so getCount returns 0 and
    // filtering yields an empty result instead of throwing.
    if (displayedItems == null) displayedItems = allItems = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return displayedItems.size();
  }

  @Override
  public CustomerItemWiseReturnsDTO getItem(int position) {
    return displayedItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position in displayedItems, so the same record gets a different id once a
    // filter moves it.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CustomerItemViewHolder viewHolder;
    // re-use views
    if (convertView == null) {
      // Inflated without a parent view, and the view holder is built once per new row; recycled
      // rows take the holder back from the tag instead of repeating the findViewById lookups.
      convertView = inflater.inflate(R.layout.listitem_return_by_product_serial, null);
      // configure view holder
      viewHolder = new CustomerItemViewHolder();
      viewHolder.customerView = convertView.findViewById(R.id.tv_customer);
      viewHolder.distributorView = convertView.findViewById(R.id.tv_distributor);
      viewHolder.approvedView = convertView.findViewById(R.id.tv_approved);
      viewHolder.dateView = convertView.findViewById(R.id.tv_date);
      viewHolder.createdByView = convertView.findViewById(R.id.tv_created_by);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (CustomerItemViewHolder) convertView.getTag();
    }
    // Reads from displayedItems, so position refers to the filtered list, not to allItems.
    CustomerItemWiseReturnsDTO item = getItem(position);
    if (item != null) {
      String dummy = context.getResources().getString(R.string.dummy_string);
      DistributorDTO distributor = item.getDistributor();
      // Falls back to the dummy_string resource when there is no distributor or when
      // DataUtils.isNotBlankText rejects its name.
      String distributorName =
          (distributor != null && DataUtils.isNotBlankText(distributor.getName()))
              ? distributor.getName()
              : dummy;
      CustomerDTO customer = item.getCustomer();
      String customerName =
          (customer != null && DataUtils.isNotBlankText(customer.getCustomerName()))
              ? customer.getCustomerName()
              : dummy;
      viewHolder.customerView.setVisibility(View.VISIBLE);
      viewHolder.customerView.setText(String.format("%s", customerName));
      // Only the distributor name is wrapped in the payment_distributor_name format; the customer
      // name above is shown as is.
      distributorName =
          String.format(
              context.getResources().getString(R.string.payment_distributor_name), distributorName);
      viewHolder.distributorView.setText(String.format("%s", distributorName));

      // Approval has three states: null shows pending, true shows approved and false shows
      // rejected. The null check must come first because unboxing a null Boolean in the else-if
      // would throw.
      if (item.getIsApproved() == null) {
        viewHolder.approvedView.setText(
            String.format("%s", context.getResources().getString(R.string.payment_status_pending)));
      } else if (item.getIsApproved()) {
        viewHolder.approvedView.setText(
            String.format("%s", context.getResources().getString(R.string.payment_status_approved)));
      } else {
        viewHolder.approvedView.setText(
            String.format("%s", context.getResources().getString(R.string.payment_status_rejected)));
      }
      // The date and creator fields are set to empty text when their values are absent, so a
      // recycled row does not keep the previous record's text.
      if (item.getCreatedAt() != null)
        viewHolder.dateView.setText(
            String.format(
                context.getResources().getString(R.string.common_created_at), item.getCreatedAt()));
      else viewHolder.dateView.setText("");
      if (item.getCreatedBy() != null)
        viewHolder.createdByView.setText(
            String.format(
                context.getResources().getString(R.string.common_created_by),
                item.getCreatedBy().getUserName()));
      else viewHolder.createdByView.setText("");
    }
    return convertView;
  }

  @Override
  public Filter getFilter() {
    // Created on first use and then reused, so every call returns the same filter instance.
    if (filter == null) filter = new CustomerItemFilter();
    return filter;
  }

  /** View holder */
  class CustomerItemViewHolder {
    TextView customerView;
    TextView distributorView;
    TextView approvedView;
    TextView dateView;
    TextView createdByView;
  }

  /**
   * Filter runs performFiltering on a worker thread, and this class only builds a new list there.
   * displayedItems changes only in publishResults, which runs on the UI thread.
   */
  public class CustomerItemFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults results = new FilterResults();
      // A null or empty constraint hands back allItems itself, which restores every row.
      if (charSequence == null || charSequence.length() == 0) {
        // no filter
        results.values = allItems;
        results.count = allItems.size();
      } else {
        // perform filter
        List<CustomerItemWiseReturnsDTO> filterItems = new ArrayList<>();
        // Scans allItems rather than displayedItems, so each constraint starts from the full set.
        // For example, typing "ab" and then deleting back to "a" brings back rows that "ab" hid.
        for (CustomerItemWiseReturnsDTO item : allItems) {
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
     * Tests the distributor name first and then the customer name, each through
     * DataUtils.containsIgnoreCase. A null item, or one with neither party, never matches.
     */
    private boolean matches(CustomerItemWiseReturnsDTO item, String value) {
      if (item == null) return false;
      DistributorDTO distributor = item.getDistributor();
      if (distributor != null && DataUtils.containsIgnoreCase(distributor.getName(), value))
        return true;
      CustomerDTO customer = item.getCustomer();
      return customer != null && DataUtils.containsIgnoreCase(customer.getCustomerName(), value);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // A null values field becomes an empty list so that getCount cannot throw.
      displayedItems = (List<CustomerItemWiseReturnsDTO>) filterResults.values;
      if (displayedItems == null) displayedItems = new ArrayList<>();
      notifyDataSetChanged();
    }
  }
}
