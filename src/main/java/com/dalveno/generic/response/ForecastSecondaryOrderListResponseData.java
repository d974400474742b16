package com.dalveno.generic.response;

import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastSecondaryOrderListResponseData extends BaseListStatResponseData {

  /**
   * The key "content" is declared for Gson on the field and for Jackson on the getter. Renaming
   * only one breaks only that library.
   */
  @SerializedName("content")
  private List<ForecastSecondaryOrderDTO> mContent;

  /**
   * मजकूर
   *
   * @return टेक्स्ट
   */
  @JsonProperty("content")
  public List<ForecastSecondaryOrderDTO> getContent() {
    // Returns null when the key is absent, not an empty list.
    return mContent;
  }

  public void setContent(List<ForecastSecondaryOrderDTO> mContent) {
    this.mContent = mContent;
  }
}
