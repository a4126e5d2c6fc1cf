/*
 * Dialog showing a top text above either an image with a bottom text or a colored measure row,
 * plus an optional never-remind toggle. ImageMessageBuilder.create fills the views after
 * construction and sets the button texts. The first button reports onCancel and any other reports
 * onConfirm; both receive the toggle state and then dismiss.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.yolanda.foreign.R;

public class ImageMessageDialog extends CustomDialog {

    ImageMessageListener listener;
    @Bind(R.id.topTv)
    TextView topTv;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.bottomTv)
    TextView bottomTv;
    @Bind(R.id.lookMeasureLly)
    ViewGroup lookMeasureLly;
    @Bind(R.id.rightMeasureTv)
    TextView rightMeasureTv;
    @Bind(R.id.neverRemindTv)
    TextView neverRemindTv;
    /**
     * Starts false and flips on each tap. When the toggle is hidden, both callbacks therefore
     * receive false.
     */
    boolean neverRemindChecked;

    public ImageMessageDialog(Context context) {
        super(context);
    }

    public TextView getRightMeasureTv() {
        return rightMeasureTv;
    }

    @Override
    protected void inflateContent(FrameLayout parent) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.image_message_dialog, parent, true);
        // Runs inside BaseDialog's constructor. This assignment routes the bar's buttons to the
        // listener, since create never calls apply.
        clickListener = new ButtonClickAdapter() {
            @Override
            public void onOtherButton() {
                if (listener != null) {
                    listener.onConfirm(neverRemindChecked);
                }

                dismiss();
            }

            @Override
            public void onFirstButton() {
                if (listener != null) {
                    listener.onCancel(neverRemindChecked);
                }
                dismiss();
            }
        };
    }

    @OnClick(R.id.neverRemindTv)
    public void onNeverRemindClick() {
        neverRemindChecked = !neverRemindChecked;
        int resId = neverRemindChecked ? R.drawable.icon_checked : R.drawable.icon_nochecked;
        BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(resId);
        // setCompoundDrawablesRelative draws with the drawable's own bounds, which start empty, so
        // they are set to the intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        neverRemindTv.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public static class ImageMessageBuilder extends BaseDialogBuilder {
        private String topText;
        private String bottomText;
        private int imageResId;
        /**
         * Zero means no measure row. Any other value shows the row in that text color and hides
         * the image and bottom text.
         */
        int rightMeasureColor = 0;
        boolean neverRemind;
        /**
         * Hides the base builder's listener field. prepare still sees no base listener, so with no
         * texts or ids the dialog gets a single cancel button.
         */
        ImageMessageListener listener;

        public ImageMessageBuilder setRightMeasureColor(int typeColor) {
            this.rightMeasureColor = typeColor;
            return this;
        }

        public ImageMessageBuilder setBottomText(String measureText) {
            this.bottomText = measureText;
            return this;
        }

        public ImageMessageBuilder setTopText(String content) {
            this.topText = content;
            return this;
        }

        public ImageMessageBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public ImageMessageBuilder setListener(ImageMessageListener listener) {
            this.listener = listener;
            return this;
        }


        public ImageMessageBuilder setNeverRemind(boolean neverRemind) {
            this.neverRemind = neverRemind;
            return this;
        }

        /**
         * prepare must run first to resolve the button texts. Views are filled after construction
         * because they are bound only then.
         */
        public ImageMessageDialog create() {
            prepare();
            ImageMessageDialog dialog = new ImageMessageDialog(context);
            dialog.bottomTv.setText(bottomText);
            dialog.topTv.setText(topText);
            dialog.imageView.setImageResource(imageResId);
            dialog.listener = listener;
            dialog.setButtonTexts(buttonTexts);
            if (!neverRemind) {
                dialog.neverRemindTv.setVisibility(View.GONE);
            }
            if (rightMeasureColor != 0) {
                dialog.lookMeasureLly.setVisibility(View.VISIBLE);
                dialog.rightMeasureTv.setTextColor(rightMeasureColor);
                dialog.imageView.setVisibility(View.GONE);
                dialog.bottomTv.setVisibility(View.GONE);
            } else {
                dialog.lookMeasureLly.setVisibility(View.GONE);
            }
            return dialog;

        }

        @Override
        public BaseDialog build() {
            return create();
        }
    }

    public interface ImageMessageListener {
        void onConfirm(boolean neverRemind);

        void onCancel(boolean neverRemind);
    }

}
