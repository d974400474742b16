/*
 * BaseResponse subclass whose JSON "Data" object Gson maps into
 * CustomerItemWiseReturnListResponseData, which carries the list of returns.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerItemWiseReturnListResponse extends BaseResponse{
  @SerializedName("Data")
  private CustomerItemWiseReturnListResponseData data;

  public CustomerItemWiseReturnListResponseData getData() {
    return data;
  }

  public void setData(CustomerItemWiseReturnListResponseData data) {
    this.data = data;
  }
}
