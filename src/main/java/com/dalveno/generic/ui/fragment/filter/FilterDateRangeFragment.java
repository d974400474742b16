package com.dalveno.generic.ui.fragment.filter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;

import java.util.Calendar;

/**
 * The from and to dates of a list filter. Declared in the filter screens' layouts; the host
 * activity implements OnDateRangeSelectedListener and hears each change of either date.
 */
public class FilterDateRangeFragment extends Fragment {

    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(Calendar fromDate, Calendar toDate);
    }

    private Button fromButton;
    private Button toButton;
    private Calendar fromDate;
    private Calendar toDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_date_range, container, false);
        fromButton = view.findViewById(R.id.btn_from_date);
        toButton = view.findViewById(R.id.btn_to_date);
        fromButton.setOnClickListener(v -> pickDate(true));
        toButton.setOnClickListener(v -> pickDate(false));
        showDates();
        return view;
    }

    public void setDateRange(Calendar fromDate, Calendar toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        showDates();
    }

    private void showDates() {
        if (fromButton == null) return;
        fromButton.setText(getString(R.string.filter_from_date, fromDate == null ? "" : DateUtils.formatDate(fromDate)));
        toButton.setText(getString(R.string.filter_to_date, toDate == null ? "" : DateUtils.formatDate(toDate)));
    }

    private void pickDate(final boolean from) {
        Calendar shown = from ? fromDate : toDate;
        final Calendar date = shown == null ? Calendar.getInstance() : (Calendar) shown.clone();
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            date.set(year, month, day);
            if (from) {
                fromDate = DateUtils.startOfDay(date);
            } else {
                toDate = DateUtils.endOfDay(date);
            }
            showDates();
            ((OnDateRangeSelectedListener) requireActivity()).onDateRangeSelected(fromDate, toDate);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
