/*
 * A dialog fragment shows a date picker that opens on today's date, with today as the earliest
 * selectable day. The picked date goes to the listener given through setCallBack.
 */
package com.zs.cw.event.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    /**
     * This field is read only inside onCreateDialog, so setCallBack must be called before the
     * dialog is shown.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    public void setCallBack(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects. For example, March
        // is 2 and passes through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum is one second before now, so earlier days are disabled while today stays
        // selectable.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        return datePickerDialog;
    }

}
