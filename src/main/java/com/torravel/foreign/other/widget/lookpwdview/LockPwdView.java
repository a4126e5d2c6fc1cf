package com.torravel.foreign.other.widget.lookpwdview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yolanda.foreign.R;

/**
 * PIN entry for the app lock: a prompt line, one dot per digit (filled in the theme colour as
 * digits are typed), a message line and a 0-9 keypad with "forgot" and "delete" keys. When the
 * fourth digit is typed the entry is cleared and the PIN is handed to the listener's
 * onPasswordInput. The "forgot" key shows only if the listener's isForgetVisible() says so.
 */
public class LockPwdView extends LinearLayout {

    /** Digits in a PIN. */
    public static final int PASSWORD_LENGTH = 4;

    private static final int[] DIGIT_KEY_IDS = {
            R.id.widgets2_lock_key_0, R.id.widgets2_lock_key_1, R.id.widgets2_lock_key_2,
            R.id.widgets2_lock_key_3, R.id.widgets2_lock_key_4, R.id.widgets2_lock_key_5,
            R.id.widgets2_lock_key_6, R.id.widgets2_lock_key_7, R.id.widgets2_lock_key_8,
            R.id.widgets2_lock_key_9};

    /** What the screen hosting the view is told. */
    public interface LockPwdListener {
        /** Whether the "forgot" key is shown. */
        boolean isForgetVisible();

        /** A full PIN was typed (the view has already cleared its entry). */
        void onPasswordInput(String key);

        /** The "forgot" key was tapped. */
        void onForgetClick();
    }

    private final TextView topText;
    private final TextView bottomText;
    private final LinearLayout dotsLayout;
    private final View[] dots = new View[PASSWORD_LENGTH];
    private final TextView[] digitKeys = new TextView[DIGIT_KEY_IDS.length];
    private final TextView forgetKey;
    private final TextView deleteKey;

    private final StringBuilder input = new StringBuilder();
    private LockPwdListener listener;
    private int themeColor;

    public LockPwdView(Context context) {
        this(context, null);
    }

    public LockPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widgets2_lock_pwd_view, this, true);
        themeColor = getResources().getColor(R.color.widgets2_lock_default_theme);

        topText = (TextView) findViewById(R.id.widgets2_lock_top_text);
        bottomText = (TextView) findViewById(R.id.widgets2_lock_bottom_text);
        dotsLayout = (LinearLayout) findViewById(R.id.widgets2_lock_dots);
        forgetKey = (TextView) findViewById(R.id.widgets2_lock_forget);
        deleteKey = (TextView) findViewById(R.id.widgets2_lock_delete);

        int dotSize = getResources().getDimensionPixelSize(R.dimen.widgets2_lock_dot_size);
        int dotMargin = getResources().getDimensionPixelSize(R.dimen.widgets2_lock_dot_margin);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            dotsLayout.addView(dot, lp);
            dots[i] = dot;
        }

        for (int digit = 0; digit < DIGIT_KEY_IDS.length; digit++) {
            final char c = (char) ('0' + digit);
            digitKeys[digit] = (TextView) findViewById(DIGIT_KEY_IDS[digit]);
            digitKeys[digit].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDigit(c);
                }
            });
        }
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    input.deleteCharAt(input.length() - 1);
                    refreshDots();
                }
            }
        });
        forgetKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForgetClick();
                }
            }
        });
        forgetKey.setVisibility(INVISIBLE);
        applyColors();
    }

    /** Sets who gets the typed PIN; also shows or hides the "forgot" key as it asks. */
    public void setLockPwdListener(LockPwdListener listener) {
        this.listener = listener;
        forgetKey.setVisibility(listener != null && listener.isForgetVisible() ? VISIBLE : INVISIBLE);
    }

    /** Colour of the typed dots and the keys' rings. */
    public void setThemeColor(int color) {
        this.themeColor = color;
        applyColors();
    }

    /** The prompt above the dots. */
    public void setTopText(String text) {
        topText.setText(text);
    }

    /** The message line under the dots (e.g. "passwords do not match"); "" clears it. */
    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    private void onDigit(char c) {
        if (input.length() >= PASSWORD_LENGTH) {
            return;
        }
        input.append(c);
        refreshDots();
        if (input.length() == PASSWORD_LENGTH) {
            String password = input.toString();
            input.setLength(0);
            refreshDots();
            if (listener != null) {
                listener.onPasswordInput(password);
            }
        }
    }

    private void applyColors() {
        int stroke = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        for (TextView key : digitKeys) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(stroke, themeColor);
            key.setBackground(ring);
        }
        forgetKey.setTextColor(themeColor);
        deleteKey.setTextColor(themeColor);
        refreshDots();
    }

    private void refreshDots() {
        int stroke = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(stroke, themeColor);
            dot.setColor(i < input.length() ? themeColor : 0);
            dots[i].setBackground(dot);
        }
    }
}
