/*
 * Retrofit endpoints for distributor stock: list current stock of products, list stock, list
 * return stock, and adjust or set stock through a DistributorStockTransactionDTO. Adjust, set and
 * the stock list carry an Authorization header, while the other two lists send only the criteria
 * body.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.DistributorStockTransactionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CurrentStockOfProductsListResponse;
import com.dalveno.generic.response.DistributorReturnStockListResponse;
import com.dalveno.generic.response.DistributorStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DistributorStockApi {
  @POST("distributorStock/currentStockOfProducts")
  Call<CurrentStockOfProductsListResponse> listCurrentStockOfProducts(
      @Body SearchCriteriaDTO searchCriteriaDTO);

  /**
   * Adjust and set post the same DTO type to different paths and both return a
   * BaseSuccessResponse, so choosing the method is what chooses the operation.
   */
  @POST("distributorStock/adjust")
  Call<BaseSuccessResponse> adjustDistributorStock(@Header("Authorization") String bearerToken,
      @Body DistributorStockTransactionDTO dto);

  @POST("distributorStock/set")
  Call<BaseSuccessResponse> setDistributorStock(@Header("Authorization") String bearerToken,
                                                   @Body DistributorStockTransactionDTO dto);

  @POST("distributorStock/stockList")
  Call<DistributorStockListResponse> listDistributorStocks(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("distributorStock/returnStockList")
  Call<DistributorReturnStockListResponse> listDistributorReturnStocks(@Body SearchCriteriaDTO searchCriteriaDTO);
}
