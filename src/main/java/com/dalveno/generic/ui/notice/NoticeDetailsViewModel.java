/*
 * Keeps the notice being viewed in LiveData so the bound layout follows it. setNotice uses
 * setValue, so it must be called on the main thread.
 */
package com.dalveno.generic.ui.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

public class NoticeDetailsViewModel extends ViewModel {
    private MutableLiveData<NoticeBoardDTO> notice;

    public NoticeDetailsViewModel() {
        notice = new MutableLiveData<>();
    }

    public LiveData<NoticeBoardDTO> getNotice() {
        return notice;
    }

    public void setNotice(NoticeBoardDTO notice) {
        this.notice.setValue(notice);
    }
}
