/*
 * Renders return records, either plain returns or customer returns, into listitem_return rows and
 * filters them by a search string. Items are held as a wildcard list of ReturnDTO subtypes, so one
 * adapter serves both kinds. getView checks for CustomerReturnDTO to add the customer name and to
 * wrap the distributor name. allItems stays the full set, while displayedItems is what getCount,
 * getItem and getView read and what the filter replaces through publishResults, followed by
 * notifyDataSetChanged.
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
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** List adapter for returns */
public class ReturnListAdapter extends ArrayAdapter<ReturnDTO> implements Filterable {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Shown subset. The wildcard lets the constructor take a list of any ReturnDTO subtype, and
   * filtering replaces this field with a List<ReturnDTO>.
   */
  private List<? extends ReturnDTO> displayedItems;
  /**
   * Full set scanned by every filter pass; it is the constructor's list itself.
   */
  private List<? extends ReturnDTO> allItems;

  private ReturnFilter filter;

  /**
   * The layout id is passed up, but the count and the items are served from displayedItems by the
   * overrides below.
   */
  public ReturnListAdapter(
      Context context, List<? extends ReturnDTO> returnItems) {
    super(context, R.layout.listitem_return);
    this.context = context;
    this.displayedItems = returnItems;
    this.allItems = returnItems;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null list becomes one shared empty list, so getCount returns 0 instead of throwing.
    if (displayedItems == null) displayedItems = allItems = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return displayedItems.size();
  }

  @Override
  public ReturnDTO getItem(int position) {
    return displayedItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so a record's id changes when filtering moves it.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ReturnViewHolder viewHolder;
    // re-use views
    if (convertView == null) {
      // The holder is created and tagged only for newly inflated rows; recycled rows reuse the
      // tagged holder.
      convertView = inflater.inflate(R.layout.listitem_return, null);
      // configure view holder
      viewHolder = new ReturnViewHolder();
      viewHolder.customerView = convertView.findViewById(R.id.tv_customer);
      viewHolder.distributorView = convertView.findViewById(R.id.tv_distributor);
      viewHolder.productView = convertView.findViewById(R.id.tv_product);
      viewHolder.reasonView = convertView.findViewById(R.id.tv_reason);
      viewHolder.statusView = convertView.findViewById(R.id.tv_status);
      viewHolder.approvedView = convertView.findViewById(R.id.tv_approved);
      viewHolder.quantityView = convertView.findViewById(R.id.tv_quantity);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ReturnViewHolder) convertView.getTag();
    }
    ReturnDTO item = getItem(position);
    if (item != null) {
      String dummy = context.getResources().getString(R.string.dummy_string);
      DistributorDTO distributor = item.getDistributor();
      // The dummy_string text stands in when there is no distributor or when
      // DataUtils.isNotBlankText rejects its name.
      String distributorName =
          (distributor != null && DataUtils.isNotBlankText(distributor.getName()))
              ? distributor.getName()
              : dummy;
      // Customer returns get an extra customer line and have the distributor name wrapped in
      // payment_distributor_name; plain returns show the bare distributor name.
      if (item instanceof CustomerReturnDTO) {
        CustomerDTO customer = ((CustomerReturnDTO) item).getCustomer();
        String customerName =
            (customer != null && DataUtils.isNotBlankText(customer.getCustomerName()))
                ? customer.getCustomerName()
                : dummy;
        viewHolder.customerView.setVisibility(View.VISIBLE);
        viewHolder.customerView.setText(String.format("%s", customerName));
        distributorName =
            String.format(
                context.getResources().getString(R.string.payment_distributor_name),
                distributorName);
      }

      viewHolder.distributorView.setText(String.format("%s", distributorName));
      ProductDTO product = item.getProduct();
      // A missing product shows the dummy_string text; a product whose name is null would print
      // "null" through %s.
      if (product != null) {
        viewHolder.productView.setText(String.format("%s", product.getName()));
      } else {
        viewHolder.productView.setText(String.format("%s", dummy));
      }
      // The reason line is shown only when DataUtils.isNotBlankText accepts the reason. Otherwise
      // it is set to GONE, so it takes no space in the row.
      if (DataUtils.isNotBlankText(item.getReturnReason())) {
        viewHolder.reasonView.setText(
            String.format(
                context.getResources().getString(R.string.return_reason_tv),
                item.getReturnReason()));
        viewHolder.reasonView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.reasonView.setVisibility(View.GONE);
      }
      // Status goes through %s, so a null status prints as the text "null".
      viewHolder.statusView.setText(String.format("%s", item.getStatus()));
      // Three-way approval: null shows pending, true shows approved and false shows rejected.
      // Checking null first avoids unboxing a null Boolean.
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
      // Prints the quantity with no decimals, rounding half up. For example, 12.0 shows "12" and
      // 2.5 shows "3". Locale.US keeps the digit format fixed whatever the device language is.
      viewHolder.quantityView.setText(String.format(Locale.US, "%.0f", item.getQuantity()));
    }
    return convertView;
  }

  @Override
  public Filter getFilter() {
    // Built on first request and reused afterwards.
    if (filter == null) filter = new ReturnFilter();
    return filter;
  }

  /** View holder */
  class ReturnViewHolder {
    TextView distributorView;
    TextView productView;
    TextView reasonView;
    TextView statusView;
    TextView approvedView;
    TextView quantityView;
    TextView customerView;
  }

  /**
   * performFiltering runs on the filter's worker thread and only builds a list; displayedItems is
   * reassigned in publishResults on the UI thread.
   */
  public class ReturnFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      Filter.FilterResults results = new Filter.FilterResults();
      // A null or empty constraint returns allItems itself, restoring every row.
      if (charSequence == null || charSequence.length() == 0) {
        results.values = allItems;
        results.count = allItems.size();
      } else {
        List<ReturnDTO> returnItems = new ArrayList<>();
        // Scans allItems, not displayedItems, so each constraint starts from the full set rather
        // than from the last result.
        for (ReturnDTO returnItem : allItems) {
          if (matches(returnItem, charSequence.toString())) {
            returnItems.add(returnItem);
          }
        }
        results.values = returnItems;
        results.count = returnItems.size();
      }
      return results;
    }

    /**
     * An item matches when any one of distributor name, customer name (customer returns only),
     * return reason or status passes DataUtils.containsIgnoreCase with the constraint. The first hit
     * returns, and null items never match.
     */
    private boolean matches(ReturnDTO returnItem, String target) {
      if (returnItem == null) return false;
      DistributorDTO distributor = returnItem.getDistributor();
      if (distributor != null) {
        if (DataUtils.containsIgnoreCase(distributor.getName(), target)) return true;
      }
      if (returnItem instanceof CustomerReturnDTO) {
        CustomerDTO customer = ((CustomerReturnDTO) returnItem).getCustomer();
        if (customer != null) {
          if (DataUtils.containsIgnoreCase(customer.getCustomerName(), target)) return true;
        }
      }
      if (DataUtils.containsIgnoreCase(returnItem.getReturnReason(), target)) return true;
      if (DataUtils.containsIgnoreCase(returnItem.getStatus(), target)) return true;
      return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // The unchecked cast takes either allItems or the filter's new List<ReturnDTO>. A null value
      // falls back to an empty list so that getCount cannot throw.
      displayedItems = (List<ReturnDTO>) filterResults.values;
      if (displayedItems == null) displayedItems = new ArrayList<>();
      notifyDataSetChanged();
    }
  }
}
