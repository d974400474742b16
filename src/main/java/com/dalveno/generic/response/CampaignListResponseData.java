/*
 * Holds the ProductCampaignDTO list that Gson reads from the JSON "content" key; the list stays
 * null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductCampaignDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignListResponseData {
  @SerializedName("content")
  private List<ProductCampaignDTO> content;

  public List<ProductCampaignDTO> getContent() {
    return content;
  }

  public void setContent(List<ProductCampaignDTO> content) {
    this.content = content;
  }
}
