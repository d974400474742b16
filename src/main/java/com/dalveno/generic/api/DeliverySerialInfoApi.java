/*
 * Fetches delivery serial details by a string id; because encoded is true, Retrofit puts the id
 * into the path without percent-encoding it.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.response.DeliverySerialInfoDetailsResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DeliverySerialInfoApi {
  @GET("deliverySerialInfo/serial/{id}")
  Call<DeliverySerialInfoDetailsResponse> get(@Path(value = "id", encoded = true) String id);
}
