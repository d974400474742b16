/*
 * Shows one campaign in full: name, dates, description, conditions, whom it applies to, target
 * distributor and customer types, product, quantity and the products it offers. The campaign
 * arrives as a Serializable extra under "CAMPAIGN_DETAILS_KEY", read in onInitVars; bindViews
 * looks up the views; loadData then fills them through bindCampaign and bindOfferProducts.
 * loadData therefore depends on both earlier hooks having run. When the extra is missing, campaign
 * stays null and both bind methods return without touching any view, so the layout's own text
 * remains.
 */
package com.dalveno.generic.ui.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.OfferProductDTO;
import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Locale;

public class CampaignDetailsActivity extends ToolbarActivity {
  private TextView nameText;
  private TextView startDateText;

  private TextView endDateText;
  private TextView descriptionText;
  private TextView conditionText;
  private TextView applicableForDistributorText;
  private TextView applicableForCustomerText;
  private TextView distributorTypeText;
  private TextView customerTypeText;
  private TextView productText;
  private TextView quantityText;
  private LinearLayout offeredProductLayout;
  private LinearLayout noOfferedProductLayout;
  /**
   * Null when the launching intent carried no campaign; both bind methods check it before anything
   * else.
   */
  private ProductCampaignDTO campaign;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_campaign_details);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // The key matches the one CampaignListActivity puts, and the cast requires that extra to be
      // a ProductCampaignDTO.
      campaign = (ProductCampaignDTO) bundle.getSerializable("CAMPAIGN_DETAILS_KEY");
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    nameText = findViewById(R.id.tv_name);
    startDateText = findViewById(R.id.tv_start_date);
    endDateText = findViewById(R.id.tv_end_date);
    descriptionText = findViewById(R.id.tv_description);
    conditionText = findViewById(R.id.tv_condition);
    applicableForDistributorText = findViewById(R.id.tv_applicable_for_distributor);
    applicableForCustomerText = findViewById(R.id.tv_applicable_for_customer);
    distributorTypeText = findViewById(R.id.tv_distributor_type);
    customerTypeText = findViewById(R.id.tv_customer_type);
    productText = findViewById(R.id.tv_product);
    quantityText = findViewById(R.id.tv_quantity);
    offeredProductLayout = findViewById(R.id.ll_offered_product_data);
    noOfferedProductLayout = findViewById(R.id.ll_offered_product_no_data);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Campaign fields are bound before the offered products; the two methods write to separate
    // views.
    bindCampaign();
    bindOfferProducts();
  }

  private void bindCampaign() {
    if (campaign == null) return;
    nameText.setText(UiHelper.orDummy(this, campaign.getName()));
    startDateText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_start_date_tv, campaign.getStartDate()));
    endDateText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_end_date_tv, campaign.getEndDate()));
    descriptionText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_description_tv, campaign.getDescription()));
    conditionText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_condition_tv, campaign.getConditions()));
    applicableForDistributorText.setText(UiHelper.formatResource(this, R.string.campaign_applicable_for_distributor_tv, campaign.getApplicableForDistributor()));
    applicableForCustomerText.setText(UiHelper.formatResource(this, R.string.campaign_applicable_for_customer_tv, campaign.getApplicableForCustomer()));
    // The nested type objects are unwrapped to their names here, so a missing distributor or
    // customer type reaches the formatter as null instead of causing a null dereference.
    String distributorType = campaign.getDistributorType() != null ? campaign.getDistributorType().getName() : null;
    distributorTypeText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_distributor_type_tv, distributorType));
    String customerType = campaign.getCustomerType() != null ? campaign.getCustomerType().getCustomerTypeName() : null;
    customerTypeText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_customer_type_tv, customerType));
    // Without a product, the product view keeps whatever text the layout gives it.
    if (campaign.getProduct() != null) {
      productText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_product_tv, campaign.getProduct().getName()));
    }
    // The quantity is first turned into text by UiHelper.toStringOrDefault and only then placed in
    // the template.
    quantityText.setText(UiHelper.formatResourceWithValue(this, R.string.campaign_quantity_tv, UiHelper.toStringOrDefault(this, campaign.getQuantity())));
  }

  // Shows the no-data layout when there are no offered products, otherwise lists them.
  private void bindOfferProducts() {
    if (campaign == null) return;

    if (DataUtils.isEmptyCollection(campaign.getOfferProductList())) {
      noOfferedProductLayout.setVisibility(View.VISIBLE);
      offeredProductLayout.setVisibility(View.GONE);
    } else {
      noOfferedProductLayout.setVisibility(View.GONE);
      offeredProductLayout.setVisibility(View.VISIBLE);
      // Old rows are cleared first, so a repeated loadData does not append a second copy of each
      // offered product.
      offeredProductLayout.removeAllViews();
      for (OfferProductDTO dto : campaign.getOfferProductList()) {
        View view = createOfferView(dto);
        // Null entries get no view from createOfferView and are skipped, so fewer rows than list
        // entries can appear.
        if (view != null) offeredProductLayout.addView(view);
      }
    }
  }

  private View createOfferView(OfferProductDTO dto) {
    if (dto == null) return null;
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated without a parent, so the layout params on the item's XML root are not applied when
    // it is added to the LinearLayout.
    View view = inflater.inflate(R.layout.listitem_campaign_offer, null);
    TextView tvName = view.findViewById(R.id.tv_name);
    TextView tvQuantity = view.findViewById(R.id.tv_quantity);
    if (dto.getProduct() != null) {
      tvName.setText(UiHelper.orDummy(this, dto.getProduct().getName()));
    }
    // Printed with no decimals, half-up rounding and Locale.US digits: 12.0 shows as "12" and 2.5
    // as "3".
    tvQuantity.setText(String.format(Locale.US, "%.0f", dto.getQuantity()));
    return view;
  }
}
