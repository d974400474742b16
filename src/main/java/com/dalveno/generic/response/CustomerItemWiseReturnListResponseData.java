/*
 * Carries the CustomerItemWiseReturnsDTO entries found under the JSON "content" key; callers get
 * null, not an empty list, when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerItemWiseReturnListResponseData {
  @SerializedName("content")
  private List<CustomerItemWiseReturnsDTO> content;

  public List<CustomerItemWiseReturnsDTO> getContent() {
    return content;
  }

  public void setContent(List<CustomerItemWiseReturnsDTO> content) {
    this.content = content;
  }
}
