/*
 * Adds the JSON "Data" object to BaseResponse, which Gson maps into CustomerTargetListResponseData
 * holding the RetailerTargetDTO list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerTargetListResponse extends BaseResponse{
  @SerializedName("Data")
  private CustomerTargetListResponseData data;

  public CustomerTargetListResponseData getData() {
    return data;
  }

  public void setData(CustomerTargetListResponseData data) {
    this.data = data;
  }
}
