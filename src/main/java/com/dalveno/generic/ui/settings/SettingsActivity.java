package com.dalveno.generic.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.api.UserApi;
import com.dalveno.generic.binding.ChangePasswordBinding;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.profile.ProfileViewModel;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the user's password. The form's inputs are bound to the view model: detail text is the
 * current password, subtitle text the new one and status text its confirmation.
 */
public class SettingsActivity extends ToolbarActivity {

    private ChangePasswordBinding binding;
    private ProfileViewModel viewModel;

    @Override
    protected void initContentView() {
        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void preInit() {
        super.preInit();
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        binding.submitButton.setOnClickListener(v -> attemptSubmit());
    }

    private void attemptSubmit() {
        String oldPassword = viewModel.getDetailText().get();
        String newPassword = viewModel.getSubtitleText().get();
        if (DataUtils.isNullOrEmpty(oldPassword) || DataUtils.isNullOrEmpty(newPassword)) {
            showToastResource(R.string.change_password_validation_empty);
            return;
        }
        if (!newPassword.equals(viewModel.getStatusText().get())) {
            showToastResource(R.string.change_password_validation_mismatch);
            return;
        }
        ChangePasswordDTO dto = new ChangePasswordDTO();
        dto.setOldPassword(oldPassword);
        dto.setNewPassword(newPassword);
        submit(dto, newPassword);
    }

    private void submit(ChangePasswordDTO dto, final String newPassword) {
        Call<BaseSuccessResponse> call = ApiClientFactory.createApiClient(this).create(UserApi.class).changePassword(dto);
        showProgress();
        call.enqueue(new Callback<BaseSuccessResponse>() {
            @Override
            public void onResponse(Call<BaseSuccessResponse> call, Response<BaseSuccessResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleResponse(response.body(), newPassword);
                    } else {
                        String errorBody = response.errorBody().string();
                        handleResponse(new ObjectMapper().readValue(errorBody, BaseSuccessResponse.class), newPassword);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseSuccessResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handleResponse(BaseSuccessResponse response, String newPassword) {
        try {
            checkResponse(response);
            // The stored password signs the user in again and into the HRMS service.
            SessionPreferences.setPassword(this, newPassword);
            showResourceConfirmDialog(R.string.dialog_title_success, R.string.change_password_successful);
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }
}
