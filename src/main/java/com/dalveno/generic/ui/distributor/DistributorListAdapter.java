package com.dalveno.generic.ui.distributor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

/**
 * One row per distributor: name, code and address.
 */
public class DistributorListAdapter extends ArrayAdapter<DistributorDTO> {

    public DistributorListAdapter(@NonNull Context context, List<DistributorDTO> distributors) {
        super(context, R.layout.listitem_distributor, distributors);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_distributor, parent, false);
        }
        DistributorDTO distributor = getItem(position);
        Context context = getContext();
        ((TextView) convertView.findViewById(R.id.tv_distributor_name)).setText(UiHelper.orDummy(context, distributor.getName()));
        ((TextView) convertView.findViewById(R.id.tv_distributor_code)).setText(
                UiHelper.formatResourceWithValue(context, R.string.distributor_code_tv, distributor.getCode()));
        ((TextView) convertView.findViewById(R.id.tv_distributor_address)).setText(
                UiHelper.formatResourceWithValue(context, R.string.distributor_address_tv, distributor.getAddress()));
        return convertView;
    }
}
