/*
 * Shows a dialog whose body is a single padded text message. The Builder creates the dialog and
 * applies the shared settings. It then resolves the text from a string or a resource id and sets
 * the message view's alignment and size last.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.foreign.other.utils.DensityUtil;

public class MessageDialog extends CustomDialog {
    /**
     * Created in inflateContent. setMessage and the Builder reach it only after construction.
     */
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent(FrameLayout content) {
        messageView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinimumWidth(content.getMinimumWidth());
        // The minimum size follows the content frame, so a short message still fills the body.
        // Lines get 3dp of extra spacing and 10dp of padding all round.
        messageView.setMinHeight(content.getMinimumHeight());
        messageView.setLineSpacing(DensityUtil.dp2px(3), 1);
        int padding = DensityUtil.dp2px(10);
        messageView.setPadding(padding, padding, padding, padding);

        content.addView(messageView);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public static class Builder extends BaseDialog.BaseDialogBuilder {
        private String message;
        private int messageRes;
        private int textSize = 16;
        private int gravity = Gravity.CENTER;

        @Override
        public BaseDialog build() {
            return create();
        }

        public Builder setMessage(String msg) {
            message = msg;
            return this;
        }

        public Builder setMessageRes(int msg) {
            messageRes = msg;
            return this;
        }

        public MessageDialog create() {
            prepare();

            MessageDialog dialog = new MessageDialog(context);
            super.apply(dialog);

            // An explicit string wins over a resource id, and an id of 0 counts as unset. Example:
            // setMessage with Hi plus setMessageRes with x shows Hi, while setMessageRes with x
            // alone loads x's string.
            if (message == null && messageRes != 0) {
                message = context.getResources().getString(messageRes);
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setMessage(message);

            // Gravity and text size are set last, with defaults of CENTER and 16sp.
            dialog.messageView.setGravity(gravity);
            dialog.messageView.setTextSize(textSize);
            return dialog;
        }
    }

}
