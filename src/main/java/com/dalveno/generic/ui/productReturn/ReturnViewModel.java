package com.dalveno.generic.ui.productReturn;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Signals the serial return screens that a looked-up serial was confirmed (ProductPreviewDialog
 * sets true), so they add it to their rows and redraw. load() sets the first value, which draws
 * the rows once the screen starts observing.
 */
public class ReturnViewModel extends ViewModel {

  private final MutableLiveData<Boolean> status = new MutableLiveData<>();

  public LiveData<Boolean> getStatus() {
    return status;
  }

  public void setStatus(Boolean value) {
    status.setValue(value);
  }

  public void load() {
    status.setValue(false);
  }
}
