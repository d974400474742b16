/*
 * Backs a searchable list of product campaigns: each row shows a campaign's name with its from and
 * to dates, and a Filter narrows the rows by typed text. Two list references are kept:
 * allCampaigns holds every campaign given to the constructor and is only read, while campaigns is
 * what getCount, getItem and getView expose and is what the filter swaps out. performFiltering
 * builds a result from allCampaigns, and publishResults installs it as campaigns and then calls
 * notifyDataSetChanged so the attached list redraws.
 */
package com.dalveno.generic.ui.campaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount and getItem are overridden to read campaigns, so ArrayAdapter's own internal list, left
 * empty by the super call, is not what the rows show.
 */
public class CampaignAdapter extends ArrayAdapter<ProductCampaignDTO> implements Filterable {

  private Context context;
  private LayoutInflater inflater;
  private List<ProductCampaignDTO> campaigns;
  private CampaignFilter filter;
  private List<ProductCampaignDTO> allCampaigns;

  public CampaignAdapter(Context context, List<ProductCampaignDTO> campaigns) {
    super(context, R.layout.listitem_campaign);
    this.context = context;
    this.campaigns = campaigns;
    // Both fields start as the same list object; only a finished filter run gives campaigns a
    // different list.
    this.allCampaigns = campaigns;
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // avoiding null case
    if (this.campaigns == null) {
      // A null argument becomes one shared empty list, so getCount returns 0 and every filter
      // result is empty.
      this.campaigns = this.allCampaigns = new ArrayList<>();
    }
  }

  @Override
  public Filter getFilter() {
    // Created on first use and then the same CampaignFilter instance is returned on every call.
    if (filter == null) {
      filter = new CampaignFilter();
    }
    return filter;
  }

  @Override
  public ProductCampaignDTO getItem(int position) {
    return campaigns.get(position);
  }

  @Override
  public int getCount() {
    return campaigns.size();
  }

  @Override
  public long getItemId(int position) {
    // The position itself is the id, so an id names a row of the current filtered view, not a
    // fixed campaign.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View view = convertView;
    // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when a
    // new row is inflated.
    if (convertView == null) {
      // Inflating without a parent means the layout params on the XML root are not applied to the
      // row.
      view = inflater.inflate(R.layout.listitem_campaign, null);
      holder = new ViewHolder();
      holder.nameView = view.findViewById(R.id.tv_name);
      holder.fromDateView = view.findViewById(R.id.tv_from);
      holder.toDateView = view.findViewById(R.id.tv_to);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    ProductCampaignDTO dto = getItem(position);
    if (dto != null) {
      holder.nameView.setText(UiHelper.orDummy(context, dto.getName()));
      holder.fromDateView.setText(UiHelper.formatResourceWithValue(context, R.string.common_from_tv, dto.getStartDate()));
      holder.toDateView.setText(UiHelper.formatResourceWithValue(context, R.string.common_to_tv, dto.getEndDate()));
    }

    return view;
  }

  class ViewHolder {
    TextView nameView;
    TextView fromDateView;
    TextView toDateView;
  }

  public class CampaignFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();

      // No text restores the full list; for example, clearing the search box after typing shows
      // every campaign again.
      if (constraint == null || constraint.length() == 0) {
        results.values = allCampaigns;
        results.count = allCampaigns.size();
      } else {
        List<ProductCampaignDTO> tempValues = new ArrayList<>();
        for (ProductCampaignDTO dto : allCampaigns) {
          if (matches(dto, constraint.toString())) {
            tempValues.add(dto);
          }
        }
        results.values = tempValues;
        results.count = tempValues.size();
      }
      return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Android runs this on the UI thread after performFiltering has finished on a worker thread,
      // so campaigns is only replaced here.
      campaigns = (List<ProductCampaignDTO>) results.values;
      if (campaigns == null) {
        campaigns = new ArrayList<>();
      }
      notifyDataSetChanged();
    }

    private boolean matches(ProductCampaignDTO dto, String s) {
      // Null items never match; name, start date and end date are each passed with the text to
      // DataUtils.containsIgnoreCase in turn, and the first true admits the campaign.
      if (dto == null) return false;

      if (DataUtils.containsIgnoreCase(dto.getName(), s)) return true;
      if (DataUtils.containsIgnoreCase(dto.getStartDate(), s)) return true;
      if (DataUtils.containsIgnoreCase(dto.getEndDate(), s)) return true;

      return false;
    }
  }
}
