/*
 * BaseResponse subclass carrying the JSON "Data" object, which Gson maps into
 * CustomerTargetBulkAddResponseData; callers read it through getData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerTargetBulkAddResponse  extends BaseResponse{
  @SerializedName("Data")
   private CustomerTargetBulkAddResponseData data;

  public CustomerTargetBulkAddResponseData getData() {
    return data;
  }

  public void setData(CustomerTargetBulkAddResponseData data) {
    this.data = data;
  }
}
