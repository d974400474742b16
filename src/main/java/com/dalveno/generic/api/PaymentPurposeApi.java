/*
 * Lists payment purposes with one POST that sends the caller's token verbatim as the Authorization
 * header and a SearchCriteriaDTO as the request body.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentPurposeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PaymentPurposeApi {
  @POST("paymentPurpose/list")
  Call<PaymentPurposeListResponse> listPaymentPurposes(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);
}
