package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductListResponseData {
  /**
   * "content" must match on the field for Gson and on the getter for Jackson. The list is null
   * when absent.
   */
  @SerializedName("content")
  private List<ProductDTO> mContent;

  /**
   * मजकूर
   *
   * @return टेक्स्ट
   */
  @JsonProperty("content")
  public List<ProductDTO> getContent() {
    return mContent;
  }

  public void setContent(List<ProductDTO> mContent) {
    this.mContent = mContent;
  }
}
