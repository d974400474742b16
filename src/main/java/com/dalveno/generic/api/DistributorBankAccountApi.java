/*
 * Lists distributor bank accounts with one POST that carries the caller's Authorization header and
 * a SearchCriteriaDTO body, returning a Call that runs only when executed or enqueued.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorBankAccountListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DistributorBankAccountApi {
  @POST("distributorBankAccount/list")
  Call<DistributorBankAccountListResponse> listDistributorBankAccounts(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);
}
