/*
 * Dialog fragment that lets the user pick a month and a year with two number pickers, and reports
 * the choice to an OnDateSetListener. Call setDateListener before showing it to supply the
 * listener and the lowest month allowed. That minimum survives recreation through the
 * saved-instance bundle; the listener does not.
 */
package com.dalveno.generic.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalveno.walton.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
{
    /**
     * Lowest selectable month; it stays 0 unless setDateListener sets it.
     */
    private int minMonth;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment keeps the same lower bound on the month picker.
        outState.putInt("minMonth", minMonth);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The saved value wins over the field; the current field value is only the default when
        // the key is absent.
        if (savedInstanceState != null)
            minMonth = savedInstanceState.getInt("minMonth", minMonth);
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater= getActivity().getLayoutInflater();
        Calendar currentMonth=Calendar.getInstance();
        int month=currentMonth.get(Calendar.MONTH);
        View view=inflater.inflate(R.layout.date_picker_dialog,null);
        final NumberPicker monthPicker= view.findViewById(R.id.picker_month);
        final NumberPicker yearPicker= view.findViewById(R.id.picker_year);
        // The month picker runs from minMonth to 12 and starts at minMonth; the year picker runs
        // from the current year to a fixed upper year and starts at the current year.
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(minMonth);
        int year=currentMonth.get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(2030);
        yearPicker.setValue(year);
        builder.setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The picker values are passed as they are: year, then the month picker's
                        // value, with a null view and 0 as the day. Without a listener, OK just
                        // closes the dialog.
                        if (dateSetListener != null)
                            dateSetListener.onDateSet(null,yearPicker.getValue(),
                                    monthPicker.getValue(), 0);
                    }
                })
                .setNegativeButton(R.string.action_dialog_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DatePickerFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }
    /**
     * Sets both the callback and the month picker's minimum. Call it before the dialog is created,
     * because the pickers read minMonth only in onCreateDialog.
     */
    public void setDateListener(DatePickerDialog.OnDateSetListener dateSetListener, int minMonth)
    {
        this.dateSetListener = dateSetListener;
        this.minMonth=minMonth;
    }
}
