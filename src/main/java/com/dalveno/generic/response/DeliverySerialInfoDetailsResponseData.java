/*
 * Wraps one DeliverySerialInfoDTO that Gson reads from the JSON key "DeliverySerialInfo";
 * getDeliverySerialInfo returns null if the response omits that key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.google.gson.annotations.SerializedName;

public class DeliverySerialInfoDetailsResponseData {
  @SerializedName("DeliverySerialInfo")
  private DeliverySerialInfoDTO deliverySerialInfo;

  public DeliverySerialInfoDTO getDeliverySerialInfo() {
    return deliverySerialInfo;
  }

  public void setDeliverySerialInfo(DeliverySerialInfoDTO deliverySerialInfo) {
    this.deliverySerialInfo = deliverySerialInfo;
  }
}
