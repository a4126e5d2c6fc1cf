/*
 * Shows a dialog with one centered text field and cancel and confirm buttons, and hands the
 * outcome to an InputListener whose result decides whether the dialog closes. The constructor
 * installs the button handler. The Builder sets the button texts, the initial text and the
 * listener, and sets dismissOnClick to false so that dismissal goes through that handler. dismiss
 * hides the keyboard before the base dismissal.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

public class InputDialog extends CustomDialog {


    private EditText inputView;

    InputListener listener;

    public InputDialog(Context context) {
        super(context);

        // Index 1 is confirm and anything else is cancel, matching the Builder's order of cancel,
        // then sure. Example: confirming with text abc calls onConfirm with abc. A false result
        // leaves the dialog open, while true or a missing listener closes it.
        clickListener = new OnButtonClickListener() {
            @Override
            public void onClick2(int which) {
                if (which == 1) {
                    if (listener == null || listener.onConfirm(inputView.getText().toString())) {
                        dismiss();
                    }
                } else {
                    if (listener == null || listener.onCancel()) {
                        dismiss();
                    }
                }
            }
        };
        // inputView must already exist here, so this depends on inflateContent having run during
        // the superclass constructor.
        showKeyboard(inputView);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected void inflateContent(FrameLayout content) {
        inputView = new EditText(getContext());

        int margin = DensityUtil.dp2px(15);

        // Margins are 15dp on the sides and top, and double that, 30dp, at the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin * 2;
        inputView.setLayoutParams(params);
        inputView.setGravity(Gravity.CENTER);
        // Input is capped at 15 characters, and this includes text passed to setInputText, which
        // the filter truncates.
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        inputView.setFilters(filters);

        inputView.setMinimumWidth(content.getMinimumWidth());
        content.addView(inputView);

        // Rounded 5dp corners with a 1dp gray outline replace the EditText's default background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil.dp2px(5));
        bg.setStroke(DensityUtil.dp2px(1), Color.GRAY);
        inputView.setBackground(bg);
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }


    public static class Builder extends BaseDialog.BaseDialogBuilder {
        private String text;
        private String title;
        /**
         * Defaults that create applies to the field: 13sp text aligned to the start.
         */
        private int textSize = 13;
        private int gravity = Gravity.START;
        InputListener listener;

        @Override
        public BaseDialog build() {
            return create();
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public InputDialog create() {
            InputDialog dialog = new InputDialog(context);
            dialog.setButtonTexts(new String[]{context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.sure)});
            dialog.setInputText(text);
            dialog.setTitle(title);
            dialog.inputView.setGravity(gravity);
            dialog.inputView.setTextSize(textSize);
            // With dismissOnClick false, closing is left to the constructor's handler, which calls
            // dismiss only as the listener's result allows.
            dialog.dismissOnClick = false;

            dialog.listener = listener;
            return dialog;
        }

    }

    public interface InputListener {
        /**
         * 保存输入并返回此对话框是消
         */
        boolean onConfirm(String text);

        /**
         * Returning true lets the dialog close on cancel, and false keeps it open.
         */
        boolean onCancel();
    }
}
