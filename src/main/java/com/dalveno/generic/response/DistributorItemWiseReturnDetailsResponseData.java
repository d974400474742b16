/*
 * Holds one DistributorItemWiseReturnDTO that Gson reads from the "DistributorItemWiseReturn" key.
 * It is exposed through getContent and setContent, which do not echo the key's name.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.google.gson.annotations.SerializedName;

public class DistributorItemWiseReturnDetailsResponseData{
  @SerializedName("DistributorItemWiseReturn")
  private DistributorItemWiseReturnDTO content;

    public DistributorItemWiseReturnDTO getContent() {
        return content;
    }

    public void setContent(DistributorItemWiseReturnDTO content) {
        this.content = content;
    }
}
