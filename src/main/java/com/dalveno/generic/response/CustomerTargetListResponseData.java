/*
 * Holds the RetailerTargetDTO items that Gson reads from the JSON "content" array; the list is
 * null when that key is not present.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerTargetListResponseData {
  @SerializedName("content")
  private List<RetailerTargetDTO> content;

  public List<RetailerTargetDTO> getContent() {
    return content;
  }

  public void setContent(List<RetailerTargetDTO> content) {
    this.content = content;
  }
}
