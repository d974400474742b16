/*
 * Holds state for a serial-number return screen in an AndroidViewModel, so the state outlives
 * configuration changes. The serial items are exposed as LiveData that observers receive on each
 * setSerialItems call. The serial info and the list of serial strings are plain fields, read and
 * written directly.
 */
package com.dalveno.generic.ui.productReturn;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.dalveno.generic.model.SalesItem;

import java.util.List;

public class SerialReturnViewModel extends AndroidViewModel {

  private final MutableLiveData<List<SalesItem>> serialItemsData = new MutableLiveData<>();
  private List<String> serials;

  private DeliverySerialInfoDTO serialInfo;

  public SerialReturnViewModel(Application application) {
    super(application);
  }

  public DeliverySerialInfoDTO getSerialInfo() {
    return serialInfo;
  }

  public void setSerialInfo(DeliverySerialInfoDTO serialInfo) {
    this.serialInfo = serialInfo;
  }

  public LiveData<List<SalesItem>> getSerialItems() {
    return serialItemsData;
  }

  public void setSerialItems(List<SalesItem> data) {
    // LiveData.setValue must run on the main thread, and it notifies active observers with the new
    // list.
    this.serialItemsData.setValue(data);
  }

  public List<String> getSerials() {
    return serials;
  }

  public void setSerials(List<String> serials) {
    this.serials = serials;
  }
}
