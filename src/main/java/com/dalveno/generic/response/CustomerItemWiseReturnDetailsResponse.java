/*
 * Extends BaseResponse with the payload Gson reads from the JSON "Data" key, which wraps the
 * item-wise return details.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerItemWiseReturnDetailsResponse extends BaseResponse{
  @SerializedName("Data")
  private CustomerItemWiseReturnDetailsResponseData data;

  public CustomerItemWiseReturnDetailsResponseData getData() {
    return data;
  }

  public void setData(CustomerItemWiseReturnDetailsResponseData data) {
    this.data = data;
  }
}
