/*
 * Wraps a single CustomerItemWiseReturnsDTO that Gson reads from the JSON key
 * "CustomerItemWiseReturns"; the getter returns null when that key is missing from the response.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.google.gson.annotations.SerializedName;

public class CustomerItemWiseReturnDetailsResponseData {
  @SerializedName("CustomerItemWiseReturns")
  private CustomerItemWiseReturnsDTO customerItemWiseReturns;

  public CustomerItemWiseReturnsDTO getCustomerItemWiseReturns() {
    return customerItemWiseReturns;
  }

  public void setCustomerItemWiseReturns(CustomerItemWiseReturnsDTO customerItemWiseReturns) {
    this.customerItemWiseReturns = customerItemWiseReturns;
  }
}
