/*
 * Adds the JSON "Data" object to BaseResponse as DistributorItemWiseReturnDetailsResponseData. The
 * field is package-private, so code in this package can also read it directly.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorItemWiseReturnDetailsResponse  extends BaseResponse{
 @SerializedName("Data")
 DistributorItemWiseReturnDetailsResponseData data;

  public DistributorItemWiseReturnDetailsResponseData getData() {
    return data;
  }

  public void setData(DistributorItemWiseReturnDetailsResponseData data) {
    this.data = data;
  }
}
