/*
 * Holds the latest leave summary list as LiveData. setSummaries uses postValue, so it may be
 * called from any thread, and observers receive the value on the main thread.
 */
package com.dalveno.generic.ui.leaveSummaryHRMS;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.response.LeaveSummeryItem;

import java.util.List;

public class LeaveSummaryViewModel extends ViewModel {

    private MutableLiveData<List<LeaveSummeryItem>> summaries = new MutableLiveData<>();

    public LiveData<List<LeaveSummeryItem>> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<LeaveSummeryItem> summaries) {
        this.summaries.postValue(summaries);
    }
}
