package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.binding.DeliverySerialInfoBase;
import com.dalveno.walton.R;

/**
 * Shows the serial looked up last (SerialReturnViewModel.getSerialInfo()): product, production and
 * delivery dates and warranty. OK tells the screen through ReturnViewModel to add it as a row;
 * Cancel only closes.
 */
public class ProductPreviewDialog extends DialogFragment {

  public static ProductPreviewDialog newInstance() {
    return new ProductPreviewDialog();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    DeliverySerialInfoBase binding = DataBindingUtil.inflate(
        inflater, R.layout.delivery_serial_info_details_dialog_fragment, container, false);
    ViewModelProvider provider = new ViewModelProvider(requireActivity());
    binding.setDeliverySerialInfo(provider.get(SerialReturnViewModel.class).getSerialInfo());
    binding.okButton.setOnClickListener(v -> onConfirm(provider));
    binding.cancelButton.setOnClickListener(v -> dismiss());
    return binding.getRoot();
  }

  private void onConfirm(ViewModelProvider provider) {
    dismiss();
    provider.get(ReturnViewModel.class).setStatus(true);
  }
}
