/*
 * BaseResponse subclass whose JSON "Data" object Gson maps into
 * DistributorItemWiseReturnListResponseData, which holds the returned DistributorItemWiseReturnDTO
 * list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorItemWiseReturnListResponse extends BaseResponse{
   @SerializedName("Data")
    private DistributorItemWiseReturnListResponseData data;

  public DistributorItemWiseReturnListResponseData getData() {
    return data;
  }

  public void setData(
      DistributorItemWiseReturnListResponseData data) {
    this.data = data;
  }
}
