/*
 * Builds the whole dialog in code. DialogBuilder collects the context, message, colour, button
 * labels and listener. build lays out a rounded white card with the message, a separator line and
 * a row of equal-width buttons, then sizes the window. It keeps the result so getDialog and
 * dismiss(boolean) can reach it later. setContext must be called before build; the other setters
 * are optional.
 */
package com.torravel.foreign.wifidevice.wifiview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred message dialog with one or two buttons in a row, the buttons' text in the theme
 * colour. Built with {@link DialogBuilder}: the first button calls
 * {@link DialogClickListener#onFirstClick()}, the second {@link DialogClickListener#onSecondClick()};
 * either closes the dialog.
 */
public class CustomTextDialog extends Dialog {

    public interface DialogClickListener {
        void onFirstClick();

        void onSecondClick();
    }

    /**
     * Private, so dialogs are made only through DialogBuilder.
     */
    private CustomTextDialog(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private Context context;
        private String content = "";
        private int themeColor = 0xFF0FBFEF;
        private String[] buttonTexts = new String[0];
        private DialogClickListener clickListener;
        private CustomTextDialog dialog;

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public DialogBuilder setButtonTexts(String[] buttonTexts) {
            // Null becomes an empty array, which builds the dialog with an empty button row.
            this.buttonTexts = buttonTexts == null ? new String[0] : buttonTexts;
            return this;
        }

        public DialogBuilder setClickListener(DialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public CustomTextDialog getDialog() {
            return dialog;
        }

        public CustomTextDialog build() {
            if (context == null) {
                throw new IllegalStateException("setContext must be called before build");
            }
            final CustomTextDialog d = new CustomTextDialog(context);
            // Must run before setContentView, as Android requires for window features.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // 20 dp in pixels, used around the message and halved above and below each button.
            int pad = (int) (20 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            root.setBackground(bg);

            TextView message = new TextView(context);
            message.setText(content);
            // Text sizes here are in sp, the TextView default unit.
            message.setTextSize(15);
            message.setTextColor(0xFF333333);
            message.setGravity(Gravity.CENTER);
            message.setPadding(pad, pad, pad, pad);
            root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(0xFFE0E0E0);
            // One dp high but at least one pixel, since (int) density is 0 on screens below
            // density 1.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < buttonTexts.length; i++) {
                // A vertical divider goes before every button except the first.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFE0E0E0);
                    buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                TextView button = new TextView(context);
                button.setText(buttonTexts[i]);
                button.setTextSize(16);
                button.setTextColor(themeColor);
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, pad / 2, 0, pad / 2);
                // Copied into a final local so each listener keeps its own button position.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is already dismissed when the callback runs. Index 0 calls
                        // onFirstClick and every other index calls onSecondClick, so a third label
                        // would also call onSecondClick.
                        d.dismiss();
                        if (clickListener != null) {
                            if (index == 0) {
                                clickListener.onFirstClick();
                            } else {
                                clickListener.onSecondClick();
                            }
                        }
                    }
                });
                // Zero width with weight 1 shares the row equally among the buttons, each 48 dp
                // high.
                buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            d.setContentView(root);
            if (d.getWindow() != null) {
                // A transparent window background lets the card's rounded corners show. The window
                // is 80% of the screen width.
                d.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                d.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Back presses and outside taps do not close it. Only a button, dismiss(true) or the
            // caller can.
            d.setCancelable(false);
            // Kept so getDialog and dismiss reach the most recently built dialog.
            dialog = d;
            return d;
        }

        /** Closes the dialog built last, if it is showing. */
        public void dismiss(boolean dismiss) {
            if (dismiss && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
