/*
 * Fetching starts in onRefresh and is answered in onResult, which keeps a payload only when its id
 * matches CampaignListLoader.TAG and it passes the list check. Each accepted list gets a brand-new
 * CampaignAdapter, so a search filter applied earlier is dropped and the full list shows until the
 * search text changes again. Search text goes to the adapter's filter, and a tap sends the tapped
 * row's campaign to the details screen.
 */
package com.dalveno.generic.ui.campaign;

import android.content.Intent;
import android.os.Bundle;

import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.campaign.CampaignListLoader;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.List;

/**
 * Lists the campaigns delivered by CampaignListLoader and opens CampaignDetailsActivity for the
 * tapped one. Results arrive through onResult.
 */
public class CampaignListActivity extends ListSearchActivity implements ResultListener {

  private List<ProductCampaignDTO> campaigns;
  private CampaignAdapter adapter;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_campaign_list);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onItemSelected(int position) {
    Intent intent = new Intent(this, CampaignDetailsActivity.class);
    // getItem reads the adapter's current filtered list, so position indexes that list; before any
    // load the intent goes out with no campaign, and the details screen then leaves its layout
    // text.
    if (adapter != null) {
      intent.putExtra(
          "CAMPAIGN_DETAILS_KEY",
          adapter.getItem(position));
    }
    startActivity(intent);
  }

  @Override
  protected void onSearchTextChanged(String text) {
    if (adapter != null) {
      adapter.getFilter().filter(text);
    }
  }

  @Override
  protected void onListLoad() {
    // A null campaigns list is accepted here because the adapter turns it into an empty one.
    adapter = new CampaignAdapter(this, campaigns);
    listView.setAdapter(adapter);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    loadCampaigns();
  }


  private void loadCampaigns() {
    // This activity serves as both context and listener, so the loader's answer comes back through
    // onResult.
    CampaignListLoader loader = new CampaignListLoader(this, this);
    loader.fetch();
  }


  @Override
  public void onResult(ResultPayload payload) {
    if (payload == null) return;
    Integer id = payload.getId();
    if (DataUtils.isSameInteger(id, CampaignListLoader.TAG)) {
      try {
        Object data = payload.getData();
        // A list whose first item is not a ProductCampaignDTO is ignored and the current list
        // stays. An empty list clears it. Only the first element is type-checked.
        if (data instanceof List && (((List) data).isEmpty()
            || ((List) data).get(0) instanceof ProductCampaignDTO)) {
          campaigns = (List<ProductCampaignDTO>) data;
          onListLoad();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

}
