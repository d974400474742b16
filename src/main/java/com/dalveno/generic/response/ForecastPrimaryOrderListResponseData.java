/*
 * Adds the ForecastPrimaryOrderDTO list from the "content" array to what BaseListStatResponseData
 * holds, mapped for Gson and Jackson alike. Jackson skips any key that neither this class nor its
 * parent declares.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastPrimaryOrderListResponseData extends BaseListStatResponseData {
  @SerializedName("content")
  private List<ForecastPrimaryOrderDTO> mContent;

  @JsonProperty("content")
  public List<ForecastPrimaryOrderDTO> getContent() {
    return mContent;
  }

  public void setContent(List<ForecastPrimaryOrderDTO> mContent) {
    this.mContent = mContent;
  }
}
