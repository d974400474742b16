package com.dalveno.generic.presenter;

import android.content.Context;
import android.util.Log;

import com.dalveno.generic.api.OAuthApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.util.DataUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trades the stored refresh token for new tokens and stores them.
 */
public class TokenRefresher {

    public static void refreshToken(final Context context) {
        Call<OAuthTokenResponse> call = ApiClientFactory.createApiClient(context).create(OAuthApi.class)
                .refreshToken(AuthHeaderProvider.getAuthHeader(), "refresh_token",
                        SessionPreferences.getRefreshToken(context));
        call.enqueue(new Callback<OAuthTokenResponse>() {
            @Override
            public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                OAuthTokenResponse token = response.body();
                if (token == null || DataUtils.isBlankText(token.getAccessToken())) {
                    Log.e("TokenRefresher", "refresh refused: " + response.code());
                    return;
                }
                SessionPreferences.setAccessToken(context, token.getAccessToken());
                SessionPreferences.setRefreshToken(context, token.getRefreshToken());
                SessionPreferences.setTokenType(context, token.getTokenType());
                SessionPreferences.setExpiresIn(context, token.getExpiresIn());
            }

            @Override
            public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                Log.e("TokenRefresher", "refresh failed", t);
            }
        });
    }
}
