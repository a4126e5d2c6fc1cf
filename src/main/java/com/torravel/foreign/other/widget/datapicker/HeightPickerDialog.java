/*
 * Lets the user pick a height either in centimetres (50 to 250) or in feet (1 to 8) and inches (0
 * to 11), with a radio group to switch between them. Both sets of spinners always hold a value.
 * Switching unit converts the visible value into the other unit through WeightConverter, and
 * showUnit records which unit is active. The Builder seeds both units from whichever initial value
 * it was given and then opens in the requested unit; OK reports only the active unit's spinners.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torravel.foreign.domain.format.WeightConverter;
import com.yolanda.foreign.R;

/**
 * Height dialog with a unit switch: centimetres on one spinner, or feet and inches on two.
 * OK reports {@code onHeightSet(cm, 0)} in centimetres and {@code onHeightSet(feet, inches)} in
 * feet and inches; the first value is above 11 exactly when it is centimetres.
 */
public class HeightPickerDialog extends Dialog {

    public static final String UNIT_CM = "cm";

    /**
     * The centimetre range stays well above MAX_FEET, which is what lets the listener tell the two
     * reporting forms apart.
     */
    private static final int MIN_CM = 50, MAX_CM = 250, DEFAULT_CM = 170;
    private static final int MIN_FEET = 1, MAX_FEET = 8, DEFAULT_FEET = 5, DEFAULT_INCHES = 7;

    private final NumberPicker cmPicker;
    private final NumberPicker feetPicker;
    private final NumberPicker inchesPicker;
    private final View cmLay;
    private final View inchLay;
    private final RadioGroup unitGroup;
    /**
     * True while the centimetre spinner is shown; only showUnit sets it.
     */
    private boolean metric;
    private OnHeightSetListener listener;

    public HeightPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widgets_height_picker_dialog);
        cmPicker = (NumberPicker) findViewById(R.id.widgets_height_cm);
        feetPicker = (NumberPicker) findViewById(R.id.widgets_height_feet);
        inchesPicker = (NumberPicker) findViewById(R.id.widgets_height_inches);
        cmLay = findViewById(R.id.widgets_height_cm_lay);
        inchLay = findViewById(R.id.widgets_height_inch_lay);
        unitGroup = (RadioGroup) findViewById(R.id.widgets_height_unit_group);

        cmPicker.setMinValue(MIN_CM);
        cmPicker.setMaxValue(MAX_CM);
        feetPicker.setMinValue(MIN_FEET);
        feetPicker.setMaxValue(MAX_FEET);
        inchesPicker.setMinValue(0);
        inchesPicker.setMaxValue(11);
        // Wrapping is turned off for centimetres and feet only; the inches spinner keeps its own
        // setting.
        cmPicker.setWrapSelectorWheel(false);
        feetPicker.setWrapSelectorWheel(false);
        // Both units get defaults, so either view is filled whichever unit is shown first.
        setCm(DEFAULT_CM);
        setFeetInches(DEFAULT_FEET, DEFAULT_INCHES);

        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean toMetric = checkedId == R.id.widgets_height_unit_cm;
                // showUnit calls unitGroup.check, which fires this listener. Because showUnit sets
                // metric first, that call returns here instead of converting again.
                if (toMetric == metric) return;
                // The value carries over to the other unit.
                if (toMetric) {
                    // The converted value is rounded and then clamped by setCm, so a result under
                    // 50 shows as 50.
                    setCm(Math.round(WeightConverter.feetInchesToCm(feetPicker.getValue(), inchesPicker.getValue())));
                } else {
                    // setFeetInches clamps the returned pair into the feet and inches ranges.
                    int[] feetInches = WeightConverter.cmToFeetInches(cmPicker.getValue());
                    setFeetInches(feetInches[0], feetInches[1]);
                }
                showUnit(toMetric);
            }
        });
        // The dialog opens in feet and inches unless the Builder selects centimetres.
        showUnit(false);

        findViewById(R.id.widgets_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widgets_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits any value typed into a spinner's text field before it is
                // read.
                cmPicker.clearFocus();
                feetPicker.clearFocus();
                inchesPicker.clearFocus();
                dismiss();
                if (listener == null) return;
                if (metric) {
                    // Inches are 0 in this form; the centimetre value is at least 50, so it is
                    // above any feet value.
                    listener.onHeightSet(cmPicker.getValue(), 0);
                } else {
                    listener.onHeightSet(feetPicker.getValue(), inchesPicker.getValue());
                }
            }
        });
    }

    private void showUnit(boolean metric) {
        // metric is set before check so that the listener fired by check sees no unit change.
        this.metric = metric;
        unitGroup.check(metric ? R.id.widgets_height_unit_cm : R.id.widgets_height_unit_inch);
        cmLay.setVisibility(metric ? View.VISIBLE : View.GONE);
        inchLay.setVisibility(metric ? View.GONE : View.VISIBLE);
    }

    private void setCm(int cm) {
        cmPicker.setValue(clamp(cm, MIN_CM, MAX_CM));
    }

    private void setFeetInches(int feet, int inches) {
        feetPicker.setValue(clamp(feet, MIN_FEET, MAX_FEET));
        inchesPicker.setValue(clamp(inches, 0, 11));
    }

    private static int clamp(int value, int min, int max) {
        // For example, clamp(260, 50, 250) is 250 and clamp(0, 1, 8) is 1.
        return Math.max(min, Math.min(max, value));
    }

    public interface OnHeightSetListener {
        /** feetOrCm above 11 is centimetres (inches is then 0); otherwise feet and inches. */
        void onHeightSet(int feetOrCm, int inches);
    }

    public static class Builder {
        private Context context;
        private OnHeightSetListener listener;
        private String unit;
        /**
         * 0 means unset for initialCm and initialFeet, since build only uses them when they are
         * above 0.
         */
        private int initialCm;
        private int initialFeet, initialInches;
        private int themeColor;
        private boolean hasThemeColor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOnHeightSetListener(OnHeightSetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starting value in feet and inches; a feet value of 0 means none. */
        public Builder setInitialFeetInches(int feet, int inches) {
            this.initialFeet = feet;
            this.initialInches = inches;
            return this;
        }

        /** Starting value in centimetres; 0 means none. */
        public Builder setInitialCm(int cm) {
            this.initialCm = cm;
            return this;
        }

        /** "cm" opens in centimetres; anything else ("inch") in feet and inches. */
        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        /** Colour of the OK button and the unit switch. */
        public Builder setThemeColor(int color) {
            this.themeColor = color;
            this.hasThemeColor = true;
            return this;
        }

        public HeightPickerDialog build() {
            HeightPickerDialog dialog = new HeightPickerDialog(context);
            dialog.listener = listener;
            // Each unit starts from its own given value, else from the other unit's, else the
            // default.
            if (initialCm > 0) {
                dialog.setCm(initialCm);
            } else if (initialFeet > 0) {
                // The feet-to-centimetre result is rounded to an int before setCm clamps it.
                dialog.setCm(Math.round(WeightConverter.feetInchesToCm(initialFeet, initialInches)));
            }
            // For example, setInitialCm(180) alone fills the cm spinner with 180 and the feet and
            // inches spinners from cmToFeetInches(180).
            if (initialFeet > 0) {
                dialog.setFeetInches(initialFeet, initialInches);
            } else if (initialCm > 0) {
                int[] feetInches = WeightConverter.cmToFeetInches(initialCm);
                dialog.setFeetInches(feetInches[0], feetInches[1]);
            }
            // Any unit other than "cm", null included, opens in feet and inches. The listener
            // fired by check returns at once, so the values set above are not overwritten by a
            // conversion.
            dialog.showUnit(UNIT_CM.equals(unit));
            if (hasThemeColor) {
                ((Button) dialog.findViewById(R.id.widgets_picker_ok)).setTextColor(themeColor);
                // One tint serves both radio buttons, so the unit switch matches the OK button.
                ColorStateList tint = ColorStateList.valueOf(themeColor);
                ((RadioButton) dialog.findViewById(R.id.widgets_height_unit_cm)).setButtonTintList(tint);
                ((RadioButton) dialog.findViewById(R.id.widgets_height_unit_inch)).setButtonTintList(tint);
            }
            return dialog;
        }
    }
}
