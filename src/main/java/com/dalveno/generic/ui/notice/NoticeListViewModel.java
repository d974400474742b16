/*
 * Holds the notice list in LiveData for NoticeListActivity's observer. setNotices uses postValue,
 * so any thread may call it. If several posts arrive before dispatch, only the last reaches
 * observers.
 */
package com.dalveno.generic.ui.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

import java.util.List;

public class NoticeListViewModel extends ViewModel {
    private MutableLiveData<List<NoticeBoardDTO>> notices;

    public NoticeListViewModel() {
        notices = new MutableLiveData<>();
    }

    public LiveData<List<NoticeBoardDTO>> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeBoardDTO> notices) {
        this.notices.postValue(notices);
    }
}
