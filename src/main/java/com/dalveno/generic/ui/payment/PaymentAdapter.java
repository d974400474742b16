/*
 * Shows a list of payments, each a distributor or customer payment, as text rows, and lets a text
 * query narrow them. The constructor keeps the full list in allItems and the shown list in items,
 * and both start as the same list. getCount, getItem and getView read only items. PaymentFilter
 * builds a subset from allItems off the UI thread, and publishResults swaps that subset into items
 * before asking the list to redraw. Rows reuse their views through a PaymentViewHolder kept in
 * each row's tag.
 */
package com.dalveno.generic.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends ArrayAdapter<PaymentDTO> implements Filterable {

    private Context context;

    /**
     * The list currently shown. Each filter result replaces it, so it is either allItems itself or
     * a new filtered list.
     */
    private List<? extends PaymentDTO> items;

    /**
     * The full, unfiltered list that every query runs against. Nothing reassigns it after the
     * constructor.
     */
    private List<? extends PaymentDTO> allItems;

    /**
     * Created on the first getFilter call and reused after that.
     */
    private PaymentFilter filter;

    private LayoutInflater inflater;

    public PaymentAdapter(Context context, List<? extends PaymentDTO> items) {
        // No list is handed to ArrayAdapter, so its own storage stays empty. That is why getItem
        // and getCount below are overridden to read items instead.
        super(context, R.layout.listitem_payment);

        this.context = context;
        this.items = items;
        this.allItems = items;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null list is replaced by one empty list shared by items and allItems, so counting and
        // filtering never meet null.
        if (this.items == null) {
            this.items = this.allItems = new ArrayList<>();
        }
    }

    @Override
    public PaymentDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same payment gets a different id when filtering changes
        // the shown list.
        return position;
    }

    @Override
    public View getView(final int pos, final View inView, final ViewGroup parent) {
        PaymentViewHolder holder;
        View view = inView;
        // A row is inflated only when the list offers no recycled view. The holder caches the
        // row's eight TextViews in the view's tag, so reused rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_payment, null);
            holder = new PaymentViewHolder();
            holder.customerView = view.findViewById(R.id.tv_customer);
            holder.distributorView = view.findViewById(R.id.tv_distributor);
            holder.createdByView = view.findViewById(R.id.tv_created_by);
            holder.dateView = view.findViewById(R.id.tv_date);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.paymentMethodView = view.findViewById(R.id.tv_payment_method);
            holder.bankAccountView = view.findViewById(R.id.tv_bank_account);
            holder.totalView = view.findViewById(R.id.tv_total);
            view.setTag(holder);
        } else {
            holder = (PaymentViewHolder) view.getTag();
        }
        PaymentDTO paymentDTO = getItem(pos);
        if (paymentDTO != null) {
            // set distributor/customer name
            String distributorName = context.getResources().getString(R.string.dummy_string);
            DistributorDTO distributorDTO = null;
            // Computed once because both the distributor lookup and the bank account lookup below
            // branch on it. A payment of neither subtype gets no distributor and no bank account.
            boolean distributorPayment = paymentDTO instanceof DistributorPaymentDTO;
            if (distributorPayment) {
                distributorDTO = ((DistributorPaymentDTO) paymentDTO).getDistributor();
            } else if (paymentDTO instanceof CustomerPaymentDTO) {
                distributorDTO = ((CustomerPaymentDTO) paymentDTO).getDistributor();
            }
            if (distributorDTO != null && DataUtils.isNotBlankText(distributorDTO.getName())) {
                distributorName = distributorDTO.getName();
            }
            String customerName = null;
            // Only customer payments show the customer line. For them the distributor name is also
            // passed through the payment_distributor_name format string.
            if (paymentDTO instanceof CustomerPaymentDTO) {
                CustomerPaymentDTO customerPaymentDTO = (CustomerPaymentDTO) paymentDTO;
                customerName = context.getResources().getString(R.string.dummy_string);
                if (customerPaymentDTO.getCustomer() != null && DataUtils.isNotBlankText(customerPaymentDTO.getCustomer().getCustomerName())) {
                    customerName = customerPaymentDTO.getCustomer().getCustomerName();
                }
                holder.customerView.setVisibility(View.VISIBLE);
                holder.customerView.setText(String.format("%s", customerName));
                distributorName = String.format(context.getResources().getString(R.string.payment_distributor_name), distributorName);
            } else {
                holder.customerView.setVisibility(View.GONE);
            }
            holder.distributorView.setText(String.format("%s", distributorName));
            // A missing creator or user name clears the text. This else branch and the ones below
            // matter because a recycled row would otherwise keep the previous payment's value.
            if (paymentDTO.getCreatedBy() != null && paymentDTO.getCreatedBy().getUserName() != null) {
                holder.createdByView.setText(String.format(context.getResources().getString(R.string.payment_created_by), paymentDTO.getCreatedBy().getUserName()));
            } else {
                holder.createdByView.setText("");
            }
            if (DataUtils.isNotEmptyText(paymentDTO.getCollectionTime())) {
                holder.dateView.setText(String.format(context.getResources().getString(R.string.payment_collection_time_tv), paymentDTO.getCollectionTime()));
            } else {
                holder.dateView.setText("");
            }
            // Set as SPANNABLE so any spans in the status text returned by UiHelper are kept.
            holder.statusView.setText(UiHelper.getColoredStatus(context, paymentDTO.getStatus()), TextView.BufferType.SPANNABLE);
            String paymentMethodName = context.getResources().getString(R.string.dummy_string);
            PaymentMethodDTO paymentMethodDTO = paymentDTO.getMethod();
            // With no payment method the name stays the placeholder, and the bank account view is
            // shown as in a new row.
            if (paymentMethodDTO != null) {
                paymentMethodName = paymentMethodDTO.getName();
                holder.bankAccountView.setVisibility(DataUtils.isTrue(paymentMethodDTO.getShowBankAccount()) ? View.VISIBLE : View.GONE);
            } else {
                holder.bankAccountView.setVisibility(View.VISIBLE);
            }
            holder.paymentMethodView.setText(String.format(context.getResources().getString(R.string.payment_payment_method), paymentMethodName));
            BankAccountDTO bankAccountDTO = null;
            if (distributorPayment) {
                bankAccountDTO = ((DistributorPaymentDTO) paymentDTO).getBankAccount();
            } else if (paymentDTO instanceof CustomerPaymentDTO) {
                bankAccountDTO = ((CustomerPaymentDTO) paymentDTO).getBankAccount();
            }
            if (bankAccountDTO != null) {
                // A null branch name becomes an empty string so the format does not print null.
                // The bank name and account number are passed as they are.
                holder.bankAccountView.setText(String.format(context.getResources().getString(R.string.payment_bank_account_tv), bankAccountDTO.getBankName(), bankAccountDTO.getBranchName() != null ? bankAccountDTO.getBranchName() : "", bankAccountDTO.getAccountNo()));
            } else {
                // With no bank account, the line shows the fixed payment_bank_account_no_tv text,
                // still under the visibility chosen above.
                holder.bankAccountView.setText(R.string.payment_bank_account_no_tv);
            }
            if (paymentDTO.getAmount() != null) {
                holder.totalView.setText(String.format("%s", NumberFormatter.formatTwoDecimals(paymentDTO.getAmount())));
            } else {
                holder.totalView.setText("");
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PaymentFilter();
        }
        return filter;
    }

    public class PaymentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query returns allItems itself, which restores the full list.
            if (charSequence == null || charSequence.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                List<PaymentDTO> tmpResults = new ArrayList<>();
                for (PaymentDTO dto : allItems) {
                    // Matching items keep their order from allItems.
                    if (matchesFilter(dto, charSequence.toString())) {
                        tmpResults.add(dto);
                    }
                }
                results.values = tmpResults;
                results.count = tmpResults.size();
            }
            return results;
        }

        /**
         * Fields are tried in order: distributor name, customer name (customer payments only),
         * collection time, then the amount formatted to two decimals. The first field that
         * containsIgnoreCase accepts decides. Null entries never match.
         */
        private boolean matchesFilter(PaymentDTO dto, String filterText) {
            if (dto == null) return false;
            DistributorDTO distributorDTO = null;
            if (dto instanceof DistributorPaymentDTO) {
                distributorDTO = ((DistributorPaymentDTO) dto).getDistributor();
            } else if (dto instanceof CustomerPaymentDTO) {
                distributorDTO = ((CustomerPaymentDTO) dto).getDistributor();
            }
            if (distributorDTO != null) {
                if (DataUtils.containsIgnoreCase(distributorDTO.getName(), filterText)) {
                    return true;
                }
            }
            if (dto instanceof CustomerPaymentDTO) {
                CustomerDTO customerDTO = ((CustomerPaymentDTO) dto).getCustomer();
                if (customerDTO != null) {
                    if (DataUtils.containsIgnoreCase(customerDTO.getCustomerName(), filterText)) {
                        return true;
                    }
                }
            }
            if (DataUtils.containsIgnoreCase(dto.getCollectionTime(), filterText)) {
                return true;
            } else if (DataUtils.containsIgnoreCase(NumberFormatter.formatTwoDecimals(dto.getAmount()), filterText)) {
                return true;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread. The cast holds because values is either allItems or the
            // ArrayList built in performFiltering. A null value falls back to an empty list so
            // getCount never fails.
            items = (List<PaymentDTO>) filterResults.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views. distributorView and customerView hold the two name lines, and each
     * of the others holds one field.
     */
    class PaymentViewHolder {
        TextView distributorView;
        TextView customerView;
        TextView createdByView;
        TextView dateView;
        TextView statusView;
        TextView paymentMethodView;
        TextView bankAccountView;
        TextView totalView;
    }
}
