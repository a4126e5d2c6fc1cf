package com.torravel.foreign.user;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torravel.foreign.Screens;
import com.yolanda.foreign.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Filling the account screens' forms as a user does: typing, the date and height pickers, toasts. */
final class Forms {
    private Forms() {}

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Presses the view with this id, then returns the screen that opened, if any. */
    static Activity press(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle();
        return Screens.next(a);
    }

    /** In the date picker the screen has just opened: picks the day and presses OK. */
    static void pickDate(int year, int month0, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.widgets_date_picker)).updateDate(year, month0, day);
        d.findViewById(R.id.widgets_picker_ok).performClick();
        Screens.settle();
    }

    /** In the height picker the screen has just opened: picks centimetres and presses OK. */
    static void pickCm(int cm) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.widgets_height_unit_group)).check(R.id.widgets_height_unit_cm);
        ((NumberPicker) d.findViewById(R.id.widgets_height_cm)).setValue(cm);
        d.findViewById(R.id.widgets_picker_ok).performClick();
        Screens.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
