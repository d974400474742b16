package com.dalveno.generic.ui.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of delivery challans: who receives it (the customer, or the distributor), the date, the
 * invoices and the delivery status. The search matches the customer's or distributor's name.
 */
public class DeliveryListAdapter extends ArrayAdapter<DeliveryChallanDTO> {

    private final List<? extends DeliveryChallanDTO> allItems;
    private List<? extends DeliveryChallanDTO> items;
    private Filter filter;

    public DeliveryListAdapter(Context context, List<? extends DeliveryChallanDTO> items) {
        super(context, R.layout.listitem_delivery);
        this.allItems = items == null ? new ArrayList<>() : items;
        this.items = this.allItems;
    }

    @Override
    public DeliveryChallanDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_delivery, parent, false);
        DeliveryChallanDTO item = getItem(position);
        String date = null;
        List<? extends OrderBaseDTO> invoices = null;
        if (item instanceof DistributorDeliveryChallanDTO) {
            date = ((DistributorDeliveryChallanDTO) item).getDeliveredAt();
            invoices = ((DistributorDeliveryChallanDTO) item).getInvoiceList();
        } else if (item instanceof CustomerDeliveryChallanDTO) {
            date = item.getCreatedAt();
            invoices = ((CustomerDeliveryChallanDTO) item).getInvoiceList();
        }
        List<Long> invoiceIds = new ArrayList<>();
        if (invoices != null) {
            for (OrderBaseDTO invoice : invoices) {
                if (invoice != null) invoiceIds.add(invoice.getId());
            }
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(UiHelper.orDummy(getContext(), nameOf(item)));
        ((TextView) view.findViewById(R.id.tv_date)).setText(
                UiHelper.formatResourceWithValue(getContext(), R.string.delivery_date_tv, date));
        ((TextView) view.findViewById(R.id.tv_invoice_list)).setText(
                UiHelper.formatResourceWithValue(getContext(), R.string.delivery_invoice_tv, UiHelper.joinItems(invoiceIds)));
        ((TextView) view.findViewById(R.id.tv_status)).setText(
                UiHelper.formatResourceWithValue(getContext(), R.string.common_status_tv, item.getDeliveryStatus()));
        return view;
    }

    private static String nameOf(DeliveryChallanDTO item) {
        if (item instanceof CustomerDeliveryChallanDTO && ((CustomerDeliveryChallanDTO) item).getCustomer() != null) {
            return ((CustomerDeliveryChallanDTO) item).getCustomer().getCustomerName();
        }
        return item.getDistributor() == null ? null : item.getDistributor().getName();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<DeliveryChallanDTO> found = new ArrayList<>();
                    for (DeliveryChallanDTO item : allItems) {
                        if (constraint == null || constraint.length() == 0
                                || DataUtils.containsIgnoreCase(nameOf(item), constraint.toString())) {
                            found.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    items = (List<? extends DeliveryChallanDTO>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
