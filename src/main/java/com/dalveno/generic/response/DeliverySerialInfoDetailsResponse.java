/*
 * BaseResponse subclass whose JSON "Data" object Gson maps into
 * DeliverySerialInfoDetailsResponseData, which wraps one DeliverySerialInfoDTO.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DeliverySerialInfoDetailsResponse extends BaseResponse{
  @SerializedName("Data")
  private DeliverySerialInfoDetailsResponseData data;

  public DeliverySerialInfoDetailsResponseData getData() {
    return data;
  }

  public void setData(DeliverySerialInfoDetailsResponseData data) {
    this.data = data;
  }
}
