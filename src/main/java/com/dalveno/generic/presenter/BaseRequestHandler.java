package com.dalveno.generic.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.dalveno.generic.exception.ApiException;
import com.dalveno.generic.exception.ApiStatusException;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;

/**
 * Base of the request tasks and loaders: holds the context and listener, the progress dialog, the
 * response checks and the dialogs the tasks show.
 */
public class BaseRequestHandler {
    protected Context context;
    protected ResultListener listener;
    /** What the current request was, for the ResponseException messages. */
    protected String requestPath;
    private boolean showProgress = true;
    private ProgressDialog progressDialog;

    public BaseRequestHandler(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    protected void showProgressDialog() {
        if (showProgress && progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.progress_dialog_message), true, false);
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    protected void recordRequestPath(Call<?> call) {
        requestPath = call.request().url().encodedPath();
    }

    protected void trackCall(Call<?> call) {
        recordRequestPath(call);
    }

    /** As DalveNoBaseActivity.checkResponse. */
    protected void checkResponse(BaseResponse response) throws ApiException, ApiStatusException {
        if (response == null) throw new ResponseException();
        if (DataUtils.isSameText(response.getError(), "invalid_token")) {
            TokenRefresher.refreshToken(context);
            throw new ApiException(context.getString(R.string.common_refresh_token_updated));
        } else if (response.getStatusCode() != 200) {
            String exMsg = response.getStatusMessage();
            if (DataUtils.isNullOrEmpty(exMsg)) {
                exMsg = context.getString(R.string.common_internal_server_error);
            }
            throw new ApiStatusException(exMsg);
        }
    }

    protected void showErrorDialog(int titleId, int messageId) {
        UiHelper.showOkDialog(context, titleId, messageId);
    }

    protected void showErrorMessage(int titleId, String message) {
        UiHelper.showMessageDialog(context, titleId, message);
    }

    /** OK finishes the screen. */
    protected void showMessageAndFinish(int titleId, String message) {
        UiHelper.showAlertDialog(context, titleId, message, false, R.string.action_dialog_ok,
                (dialog, which) -> ((Activity) context).finish());
    }

    /** OK finishes the screen with a REFRESH result for its caller. */
    protected void showSuccessDialog(int titleId, int messageId) {
        UiHelper.showDialog(context, titleId, messageId, false, R.string.action_dialog_ok,
                (dialog, which) -> {
                    Activity activity = (Activity) context;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("COMMAND", "REFRESH"));
                    activity.finish();
                });
    }
}
