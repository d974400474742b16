/*
 * Shows customers as list rows and narrows them with a scored text search. The constructor points
 * allCustomers and displayedCustomers at the same list. getView, getItem and getCount read only
 * displayedCustomers. CustomerFilter builds a ranked list from allCustomers, swaps it into
 * displayedCustomers and asks the view to redraw. An empty query restores allCustomers itself, so
 * the full list and the shown list become one object again, and formatMarkets turns a customer's
 * markets into the text line shown under the code.
 */
package com.dalveno.generic.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveno.generic.model.ScoredItem;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.security.SumCalculator;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerListAdapter extends ArrayAdapter<CustomerDTO> implements Filterable {

    private LayoutInflater inflater;
    /**
     * Unfiltered source for every search; the filter only reads it, and after construction it is
     * never null.
     */
    private List<CustomerDTO> allCustomers;
    /**
     * List currently on screen; getItem and getCount index it, so a position refers to the
     * filtered order, not to the list passed to the constructor.
     */
    private List<CustomerDTO> displayedCustomers;
    private CustomerFilter filter;
    private Context context;

    public CustomerListAdapter(@NonNull Context context, List<CustomerDTO> customers) {
        super(context, R.layout.listitem_customer, customers);
        this.context = context;
        this.displayedCustomers = customers;
        this.allCustomers = customers;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list is replaced by one shared empty list, so later size() and iteration calls
        // have an object to work on.
        if (displayedCustomers == null) {
            this.displayedCustomers = (allCustomers = new ArrayList<>());
        }
    }

    @Override
    public CustomerDTO getItem(int position) {
        return displayedCustomers.get(position);
    }

    @Override
    public int getCount() {
        return displayedCustomers.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomerFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so the same customer gets a different id when filtering
        // reorders rows.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_customer, null);
            holder = new CustomerListAdapter.ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_customer);
            holder.name = convertView.findViewById(R.id.tv_customer_name);
            holder.code = convertView.findViewById(R.id.tv_customer_code);
            holder.market = convertView.findViewById(R.id.tv_market);
            convertView.setTag(holder);
        } else {
            holder = (CustomerListAdapter.ViewHolder) convertView.getTag();
        }
        CustomerDTO customerDTO = getItem(position);
        // Every field is hidden and the image reset before binding because a recycled row still
        // shows the previous customer; each part is shown again only when this customer has data
        // for it.
        holder.name.setVisibility(View.GONE);
        holder.code.setVisibility(View.GONE);
        holder.market.setVisibility(View.GONE);
        holder.image.setImageResource(R.drawable.ic_customer);
        if (customerDTO != null) {
            //Set name
            if (DataUtils.isNotEmptyText(customerDTO.getCustomerName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(String.format("%s", customerDTO.getCustomerName()));
            }
            //Set code
            if (DataUtils.isNotEmptyText(customerDTO.getCustomerCode())) {
                holder.code.setVisibility(View.VISIBLE);
                // customer_code_tv is a format pattern that receives the code as its single
                // argument.
                holder.code.setText(String.format(convertView.getResources()
                                .getString(R.string.customer_code_tv),
                        customerDTO.getCustomerCode()));
            }
            //Set market
            String formattedMarkets = formatMarkets(context, customerDTO.getMarketList());
            if (DataUtils.isNotEmptyText(formattedMarkets)) {
                holder.market.setVisibility(View.VISIBLE);
                holder.market.setText(formattedMarkets);
            }
            //Set image
            RequestCreator image = Picasso.get().load(DataUtils.normalizeText(customerDTO.getImage()));
            image.placeholder(context.getResources().getDrawable(R.drawable.ic_customer));
            image.error(context.getResources().getDrawable(R.drawable.ic_customer));
            image.transform(new CircleTransform());
            image.into(holder.image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView code;
        TextView market;
    }

    /**
     * Joins the non-null markets as "level: name" entries separated by ", ", so markets Zone/North
     * and Zone/South give "Zone: North, Zone: South". A market without a level uses dummy_string
     * for that half. A null or empty list returns "", which getView treats as nothing to show.
     */
    private String formatMarkets(Context context, List<MarketDTO> markets) {
        StringBuilder marketBuilder = new StringBuilder();
        if (DataUtils.isNotEmptyCollection(markets)) {
            for (MarketDTO market : markets) {
                if (market != null) {
                    String entry = String.format("%s: %s", market.getMarketLevel() != null ? UiHelper.orDummy(context, market.getMarketLevel().getMarketLevelName()) : context.getResources().getString(R.string.dummy_string), UiHelper.orDummy(context, market.getMarketName()));
                    if (marketBuilder.length() > 0) {
                        marketBuilder.append(", ");
                    }
                    marketBuilder.append(entry);
                }
            }
        }
        return marketBuilder.toString();
    }

    public class CustomerFilter extends Filter {

        /**
         * Scores one customer by feeding its name and code to a SumCalculator built from the
         * search tokens; a null customer gets the total of a calculator that was given nothing.
         */
        private double score(CustomerDTO item, String[] searchTokens) {
            SumCalculator cal = new SumCalculator(searchTokens);
            if (item != null) {
                cal.accumulate(item.getCustomerName(), item.getCustomerCode());
            }
            return cal.getTotal();
        }

        @Override
        protected FilterResults performFiltering(CharSequence filterText) {
            FilterResults filterResults = new FilterResults();
            List<CustomerDTO> matchedItems;
            // Null or empty text publishes allCustomers unchanged, in its original order.
            if (filterText == null || filterText.length() == 0) {
                filterResults.values = allCustomers;
                matchedItems = allCustomers;
            } else {
                List<ScoredItem<CustomerDTO>> scoredItems = new ArrayList<>();
                // The query is split on single spaces, so "ana 12" yields the tokens "ana" and
                // "12".
                String[] searchTokens = filterText.toString().split(" ");
                for (CustomerDTO customer : allCustomers) {
                    double score = score(customer, searchTokens);
                    // Only customers whose score DataUtils.isDifferentDouble finds different from
                    // zero are kept; the rest drop out of the result.
                    if (DataUtils.isDifferentDouble(score, 0d)) {
                        ScoredItem<CustomerDTO> point = new ScoredItem<>(customer, score);
                        scoredItems.add(point);
                    }
                }
                // The order comes from ScoredItem's natural ordering, and valuesOf then yields the
                // customer list that is published.
                Collections.sort(scoredItems);
                matchedItems = SumCalculator.valuesOf(scoredItems);
                filterResults.values = matchedItems;
            }
            filterResults.count = matchedItems.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence filterText, FilterResults filterResults) {
            // Android's Filter runs performFiltering on a worker thread and this method on the UI
            // thread. A null result becomes an empty list, so getCount always has a list to
            // measure.
            displayedCustomers = (List<CustomerDTO>) filterResults.values;
            if (displayedCustomers == null) {
                displayedCustomers = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
