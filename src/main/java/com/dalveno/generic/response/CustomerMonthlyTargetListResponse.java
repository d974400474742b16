/*
 * Adds to BaseResponse the "Data" object, which Gson maps into
 * CustomerMonthlyTargetListResponseData holding the RetailerMonthlyTargetDTO list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerMonthlyTargetListResponse  extends BaseResponse{
  @SerializedName("Data")
  private  CustomerMonthlyTargetListResponseData data;

  public CustomerMonthlyTargetListResponseData getData() {
    return data;
  }

  public void setData(CustomerMonthlyTargetListResponseData data) {
    this.data = data;
  }
}
