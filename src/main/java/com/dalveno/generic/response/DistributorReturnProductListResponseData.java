/*
 * Holds the DistributorReturnProductListDTO entries that Gson reads from the JSON "content" array.
 * The field is package-private and stays null when the response lacks that key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorReturnProductListDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistributorReturnProductListResponseData {
  @SerializedName("content")
  List<DistributorReturnProductListDTO> content;

  public List<DistributorReturnProductListDTO> getContent() {
    return content;
  }

  public void setContent(
      List<DistributorReturnProductListDTO> content) {
    this.content = content;
  }
}
