/*
 * Declares Retrofit calls to list, fetch, cancel and add customer invoices.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerInvoiceListResponse;
import com.dalveno.generic.response.CustomerInvoiceResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer Invoice API
 */

public interface CustomerInvoiceApi {

	@POST("customerInvoice/list")
	Call<CustomerInvoiceListResponse> list(@Body SearchCriteriaDTO json);

	/**
	 * This call needs both the path id and the caller's Authorization value; a null id makes
	 * Retrofit throw.
	 */
	@GET("customerInvoice/{id}")
	Call<CustomerInvoiceResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

	/**
	 * Cancel posts an approve/disapprove DTO instead of the invoice itself and replies with the
	 * approve response type.
	 */
	@POST("customerInvoice/cancel")
	Call<BaseApproveResponse> cancel(@Body ApproveDisapproveDTO approveDisapprove);
	
	/**
	 * The invoice DTO is sent as the body, and the reply is the shared add response.
	 */
	@POST("customerInvoice/add")
	Call<BaseAddResponse> add(@Header("Authorization") String auth, @Body CustomerInvoiceDTO json);
	
}
