/*
 * A TextView that counts down in whole seconds on a background thread, shows each remaining
 * number, and at the end shows a "send again" label on the theme colour. startCountdown starts the
 * thread. stopCountdown and detaching from the window set flags that both the loop and the posted
 * UI updates check, so the text stops changing after a stop. All text changes are posted to the
 * view's UI thread.
 */
package com.torravel.foreign.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.view.settings.ColorPaletteView;
import com.yolanda.foreign.R;

public class CodeButton extends TextView implements Runnable {
    /**
     * stopped ends the loop and suppresses posted updates; running keeps the loop going.
     */
    private boolean stopped, running;
    private boolean clickEnabled;

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        // mutate() makes the colour change affect only this button's background; the background
        // must be a GradientDrawable for the cast.
        GradientDrawable drawable = (GradientDrawable) getBackground().mutate();
        drawable.setColor(color);
    }

    public void startCountdown() {
        running = true;
        stopped = false;

        new Thread(this).start();
    }

    public void setClick(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void onCountdownFinished() {
        setText(getResources().getString(R.string.send_again));
        setTextColor(Color.WHITE);
        // Theme colour from AppConfig under "theme_color", falling back to
        // ColorPaletteView.colorLime.
        setBgColor(AppConfig.getExistingInstance().getInt("theme_color", ColorPaletteView.colorLime, true));
        setEnabled(true);
    }

    public void stopCountdown() {
        stopped = true;
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopCountdown();
    }

    @Override
    public void run() {
        // Counts down from 119: after the first second it shows 119, after 119 seconds it shows 1,
        // then it breaks and posts the finish step.
        for (int i = 119; running; i--) {
            // 1 sec per loop
            SystemClock.sleep(1000);
            // Checked after every sleep, so a stop takes effect within about a second.
            if (stopped) {
                return;
            }

            final int current = i;
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted runnables can run after a stop, so they check the flag again.
                    if (!stopped)
                        setText("" + current);
                }
            });

            if (i == 1) {
                break;
            }
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (!stopped)
                    onCountdownFinished();
            }
        });
    }

}
