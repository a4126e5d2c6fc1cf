/*
 * Shows a title-less dialog holding a DatePicker and returns the picked day through a listener.
 * The Builder turns its one-based month and optional fields into the picker's zero-based start
 * date and clamps the day to the month's length. The OK button then reads the spinners back
 * through getDate. Fields left at 0 fall back to today's year, month or day.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.yolanda.foreign.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with year / month / day spinners. OK hands the chosen day (at midnight, local time) to
 * the listener; Cancel only closes.
 */
public class DatePickerDialog extends Dialog {

    private final DatePicker datePicker;
    private OnDateSetListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        // This must come before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widgets_date_picker_dialog);
        datePicker = (DatePicker) findViewById(R.id.widgets_date_picker);
        findViewById(R.id.widgets_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widgets_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits a value still being typed into a spinner's text field, so
                // getDate sees it.
                datePicker.clearFocus();
                dismiss();
                // The listener runs after dismiss; with no listener, OK only closes the dialog.
                if (listener != null) {
                    listener.onDateSet(getDate());
                }
            }
        });
    }

    /** The day shown in the spinners, at 00:00. */
    public Date getDate() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond left over from getInstance,
        // which puts the result at midnight.
        cal.clear();
        // DatePicker months are zero-based like Calendar's, so no conversion is needed here.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return cal.getTime();
    }

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }

    public static class Builder {
        private Context context;
        private OnDateSetListener listener;
        private int themeColor;
        /**
         * A separate flag is needed because any int, 0 included, is a valid colour.
         */
        private boolean hasThemeColor;
        /** month is 1..12; 0 means "not given" for each field, which falls back to today. */
        private int year, month, day;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        /** 1 = January. */
        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        /** Colour of the OK button. */
        public Builder setThemeColor(int color) {
            this.themeColor = color;
            this.hasThemeColor = true;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.listener = listener;
            Calendar today = Calendar.getInstance();
            int y = year > 0 ? year : today.get(Calendar.YEAR);
            // Converts the Builder's one-based month to Calendar's zero-based form.
            int m = month > 0 ? month - 1 : today.get(Calendar.MONTH);
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(y, m, 1);
            // This is the length of the target month, for example 28 for month 2 of a non-leap
            // year.
            int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Days past the month's end are pulled back: day 31 with month 2 of a non-leap year
            // gives 28. An unset day uses today's day, clamped the same way.
            int d = day > 0 ? Math.min(day, maxDay) : Math.min(today.get(Calendar.DAY_OF_MONTH), maxDay);
            dialog.datePicker.updateDate(y, m, d);
            if (hasThemeColor) {
                ((Button) dialog.findViewById(R.id.widgets_picker_ok)).setTextColor(themeColor);
            }
            return dialog;
        }
    }
}
