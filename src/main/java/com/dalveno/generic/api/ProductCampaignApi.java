/*
 * Lists product campaigns with a single POST of a SearchCriteriaDTO; the reply type is
 * CampaignListResponse.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CampaignListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductCampaignApi {
  @POST("productCampaign/list")
  Call<CampaignListResponse> listProductCampaigns(@Body SearchCriteriaDTO searchCriteriaDTO);
}
