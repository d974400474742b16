/*
 * Signs a user in with an id and a password. A click validates both fields, then uses Retrofit to
 * send an OAuth password-grant token request asynchronously, along with device and app details.
 * The response body, or the parsed error body when there is no body, is checked for an error, an
 * access token and a refresh token. Only when all of these pass are the credentials and tokens
 * stored in SessionPreferences and the sync screen opened. Network failures and refused logins are
 * shown in an error dialog.
 */
package com.dalveno.generic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dalveno.generic.api.OAuthApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.exception.ApiException;
import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.generic.util.AppVersion;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DeviceInfo;
import com.dalveno.walton.R;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends DalveNoBaseActivity {

    private ScrollView scrollView;
    private EditText idInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialize();
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Needs loginButton to be found by bindViews first; otherwise this throws
        // NullPointerException.
        loginButton.setOnClickListener(this::onLoginButtonClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        scrollView = findViewById(R.id.scroll_view_main);
        idInput = findViewById(R.id.et_login_id);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
    }

    private void onLoginButtonClick(View v) {
        attemptLogin();
    }

    // region login steps
    private void attemptLogin() {
        // Reads the raw field text. Only the id is normalized; the password is sent exactly as
        // typed, spaces included.
        String id = idInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (validateInputs(id, password)) {
            requestToken(DataUtils.normalizeText(id), password);
        }
    }

    private void requestToken(String id, String password) {
        // Puts a fixed prefix before the normalized id, and the prefixed value is both sent and
        // stored as the username. Example: id abc becomes "wltn.abc".
        final String loginId = "wltn." + id;

        Call<OAuthTokenResponse> call = ApiClientFactory.createApiClient(this).create(OAuthApi.class)
                .requestToken(
                        AuthHeaderProvider.getAuthHeader(),
                        "password",
                        loginId,
                        password,
                        "MOBILE",
                        DeviceInfo.getDeviceId(this),
                        "Android",
                        DeviceInfo.getOsVersion(),
                        AppVersion.getVersionCode(),
                        AppVersion.getVersionName()
                );

        // The progress indicator shown here is hidden in both callbacks before any result is
        // handled.
        showProgress();
        // enqueue runs the request off the main thread, and on Android the callbacks arrive on the
        // main thread, so the UI calls inside them are allowed.
        call.enqueue(new Callback<OAuthTokenResponse>() {
            @Override
            public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                hideProgress();
                OAuthTokenResponse data = response.body();
                // A refused sign-in comes as an OAuth error body, read with Jackson as elsewhere.
                if (data == null && response.errorBody() != null) {
                    try {
                        data = new ObjectMapper().readValue(response.errorBody().string(), OAuthTokenResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // data can still be null here if there was no body at all or the error body could
                // not be read; handleAuthResponse reports that as an error.
                handleAuthResponse(data, loginId, password);
            }

            @Override
            public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                hideProgress();
                // Called for transport failures such as no connection, not for HTTP error
                // statuses, which reach onResponse.
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handleAuthResponse(OAuthTokenResponse response, String id, String password) {
        try {
            // The checks run in order and the first failure wins, so a response with an error
            // field is reported by its description even if tokens are present.
            if (response == null) {
                throw new ApiException();
            }
            if (response.getError() != null) {
                // The error description carried in the response becomes the dialog text.
                throw new ApiException(response.getErrorDescription());
            }
            if (DataUtils.isBlankText(response.getAccessToken())) {
                throw new ApiException("Authentication Failed: Access Token");
            }
            if (DataUtils.isBlankText(response.getRefreshToken())) {
                throw new ApiException("Authentication Failed: Refresh Token");
            }

            // The session is written before the sync screen starts, so that screen can read the
            // new tokens; nothing is stored if any check above fails.
            saveSession(response, id, password);
            openSyncScreen();
        } catch (ApiException ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void saveSession(OAuthTokenResponse response, String id, String password) {
        SessionPreferences.setUsername(this, id);
        SessionPreferences.setPassword(this, password);
        SessionPreferences.setAccessToken(this, response.getAccessToken());
        SessionPreferences.setTokenType(this, response.getTokenType());
        SessionPreferences.setRefreshToken(this, response.getRefreshToken());
        // The expiry is stored as received; no absolute expiry time is computed here.
        SessionPreferences.setExpiresIn(this, response.getExpiresIn());
    }

    private void openSyncScreen() {
        Intent intent = new Intent(this, SyncActivity.class);
        // Tells SyncActivity that it was opened straight after a sign-in.
        intent.putExtra("from_login", true);
        startActivity(intent);
        // Finishing takes the login screen off the back stack, so Back from the sync screen does
        // not come here.
        finish();
    }

    private boolean validateInputs(String id, String password) {
        // The id is checked before normalization, so it is its raw text that must not be blank.
        if (DataUtils.isBlankText(id)) {
            showToastResource(R.string.login_toast_id_mandatory);
            idInput.requestFocus();
            // Scrolls so the field sits 32 pixels below the top of the scroll view, leaving some
            // space above it.
            scrollView.smoothScrollTo(0, idInput.getTop() - 32);
            return false;
        }
        // A password of only spaces is rejected, but a valid password is still sent untrimmed.
        if (password == null || password.trim().length() == 0) {
            showToastResource(R.string.login_toast_password_mandatory);
            passwordInput.requestFocus();
            scrollView.smoothScrollTo(0, passwordInput.getTop() - 32);
            return false;
        }
        return true;
    }
    // endregion
}
