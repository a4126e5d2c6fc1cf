/*
 * A Builder collects the listener, display form, starting hour and minute and OK-button colour,
 * and build() creates the dialog and applies them to its picker. The constructor inflates the
 * layout and wires both buttons. The listener is set only by Builder.build(), as the dialog has no
 * setter for it.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.yolanda.foreign.R;

/**
 * Dialog with hour / minute spinners, in 24-hour or AM/PM form. OK hands the chosen hour (0..23)
 * and minute to the listener; Cancel only closes.
 */
public class TimePickerDialog extends Dialog {

    /**
     * Found once in the constructor; getHour, getMinute and Builder.build all read or set it.
     */
    private final TimePicker timePicker;
    private OnTimeSetListener listener;

    public TimePickerDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widgets_time_picker_dialog);
        timePicker = (TimePicker) findViewById(R.id.widgets_time_picker);
        findViewById(R.id.widgets_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widgets_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes a spinner commit a value still being typed, so getHour and
                // getMinute read it.
                timePicker.clearFocus();
                // Dismissed before the callback, so the dialog is already closing whatever the
                // listener does.
                dismiss();
                if (listener != null) {
                    listener.onTimeSet(getHour(), getMinute());
                }
            }
        });
    }

    /** Hour shown, 0..23 whatever the display form. */
    @SuppressWarnings("deprecation")
    public int getHour() {
        return timePicker.getCurrentHour();
    }

    @SuppressWarnings("deprecation")
    public int getMinute() {
        return timePicker.getCurrentMinute();
    }

    /**
     * Called once per OK tap, after the dialog is dismissed; minute is 0..59.
     */
    public interface OnTimeSetListener {
        /** hour is 0..23. */
        void onTimeSet(int hour, int minute);
    }

    /**
     * Setters return the builder so calls chain; nothing touches a dialog until build().
     */
    public static class Builder {
        private Context context;
        private OnTimeSetListener listener;
        /**
         * Defaults to 24-hour spinners when setIs24Hour is never called.
         */
        private boolean is24Hour = true;
        private int themeColor;
        /**
         * Any int is a valid colour, so this flag, not a sentinel value, records whether
         * setThemeColor was called; without it the OK button keeps its layout colour.
         */
        private boolean hasThemeColor;
        /** -1 means "not given": the picker keeps the current time's field. */
        private int hour = -1, minute = -1;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(OnTimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        /** 24-hour spinners when true, 12-hour with AM/PM otherwise. */
        public Builder setIs24Hour(boolean is24Hour) {
            this.is24Hour = is24Hour;
            return this;
        }

        /** 0..23. */
        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        /**
         * Takes 0..59; build() ignores values outside that range.
         */
        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        /** Colour of the OK button. */
        public Builder setThemeColor(int color) {
            this.themeColor = color;
            this.hasThemeColor = true;
            return this;
        }

        @SuppressWarnings("deprecation")
        public TimePickerDialog build() {
            // Each build creates a new dialog, so one builder can produce several.
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.listener = listener;
            dialog.timePicker.setIs24HourView(is24Hour);
            // Out-of-range values, including the -1 default, leave the picker's hour as it is;
            // e.g. setHour(24) is ignored and setHour(0) shows midnight.
            if (hour >= 0 && hour < 24) {
                dialog.timePicker.setCurrentHour(hour);
            }
            if (minute >= 0 && minute < 60) {
                dialog.timePicker.setCurrentMinute(minute);
            }
            if (hasThemeColor) {
                ((Button) dialog.findViewById(R.id.widgets_picker_ok)).setTextColor(themeColor);
            }
            return dialog;
        }
    }
}
