/*
 * Retrofit endpoints for distributor invoices: list by criteria, cancel, add, and fetch one by id.
 * Only add and fetch carry an Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorInvoiceApi {

  @POST("distributorInvoice/list")
  Call<DistributorInvoiceListResponse> listDistributorInvoices(@Body SearchCriteriaDTO searchCriteriaDTO);

  /**
   * Cancellation reuses the ApproveDisapproveDTO body and the BaseApproveResponse result that the
   * approval endpoints in this package use.
   */
  @POST("distributorInvoice/cancel")
  Call<BaseApproveResponse> cancelDistributorInvoice(@Body ApproveDisapproveDTO dto);

  @POST("distributorInvoice/add")
  Call<BaseAddResponse> addDistributorInvoice(@Header("Authorization") String bearerToken, @Body DistributorInvoiceDTO dto);

  /**
   * The numeric id goes into the path without percent-encoding; a null id makes Retrofit throw
   * when the request is built, before any network call.
   */
  @GET("distributorInvoice/{id}")
  Call<DistributorInvoiceResponse> getDistributorInvoice(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);
}
