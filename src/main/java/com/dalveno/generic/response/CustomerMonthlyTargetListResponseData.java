/*
 * Holds the RetailerMonthlyTargetDTO entries that Gson reads from the JSON "content" array; the
 * list stays null if the response has no "content" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerMonthlyTargetListResponseData {
  @SerializedName("content")
  private List<RetailerMonthlyTargetDTO> content;

  public List<RetailerMonthlyTargetDTO> getContent() {
    return content;
  }

  public void setContent(List<RetailerMonthlyTargetDTO> content) {
    this.content = content;
  }
}
