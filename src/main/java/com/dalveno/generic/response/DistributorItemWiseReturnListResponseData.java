/*
 * Carries the DistributorItemWiseReturnDTO list from the JSON "content" array. Besides the getter,
 * the field has package access, and it stays null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistributorItemWiseReturnListResponseData {
  @SerializedName("content")
  List<DistributorItemWiseReturnDTO> content;

  public List<DistributorItemWiseReturnDTO> getContent() {
    return content;
  }

  public void setContent(List<DistributorItemWiseReturnDTO> content) {
    this.content = content;
  }
}
