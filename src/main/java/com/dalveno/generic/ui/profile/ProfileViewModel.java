/*
 * Holds three observable text values (status, subtitle and detail) for data binding. Each getter
 * returns the same final field instance, so values set on it reach any bound view.
 */
package com.dalveno.generic.ui.profile;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class ProfileViewModel extends ViewModel {

    private final ObservableField<String> statusText = new ObservableField<>();
    private final ObservableField<String> subtitleText = new ObservableField<>();
    private final ObservableField<String> detailText = new ObservableField<>();

    public ObservableField<String> getDetailText() {
        return detailText;
    }

    public ObservableField<String> getSubtitleText() {
        return subtitleText;
    }

    public ObservableField<String> getStatusText() {
        return statusText;
    }
}
