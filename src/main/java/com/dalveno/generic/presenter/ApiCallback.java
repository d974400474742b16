package com.dalveno.generic.presenter;

import android.content.Context;

import com.dalveno.generic.exception.ApiException;
import com.dalveno.generic.exception.ApiStatusException;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that takes the 401 and error-body paths off its users: a 401 or an
 * "invalid_token" error refreshes the token, and an error body is shown with its message. Only a
 * usable body reaches onSuccess; everything else ends in onError.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    protected final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == 401) {
            refreshAndFail();
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response);
            return;
        }
        String message = null;
        try {
            BaseResponse error = new ObjectMapper().readValue(response.errorBody().string(), BaseResponse.class);
            if (DataUtils.isSameText(error.getError(), "invalid_token")) {
                refreshAndFail();
                return;
            }
            message = error.getStatusMessage();
        } catch (Exception ignored) {
            // not a BaseResponse: the HTTP status below says what went wrong
        }
        if (DataUtils.isNullOrEmpty(message)) {
            message = context.getString(R.string.common_internal_server_error);
        }
        UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
        onError(new ApiStatusException(message));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        UiHelper.showMessageDialog(context, R.string.dialog_title_error, t.getMessage());
        onError(t);
    }

    private void refreshAndFail() {
        TokenRefresher.refreshToken(context);
        String message = context.getString(R.string.common_refresh_token_updated);
        UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
        onError(new ApiException(message));
    }
}
