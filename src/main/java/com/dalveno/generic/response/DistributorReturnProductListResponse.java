/*
 * Adds the JSON "Data" object to BaseResponse, which Gson maps into
 * DistributorReturnProductListResponseData with its DistributorReturnProductListDTO list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorReturnProductListResponse extends BaseResponse{
  @SerializedName("Data")
  private DistributorReturnProductListResponseData data;

  public DistributorReturnProductListResponseData getData() {
    return data;
  }

  public void setData(DistributorReturnProductListResponseData data) {
    this.data = data;
  }
}
