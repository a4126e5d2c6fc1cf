/*
 * Modal loading dialog built from web_progress_dialog. The constructor centers the window, binds
 * the views, turns off back-key and outside-touch cancelling, and styles the cancel button, whose
 * click dismisses the dialog. Each show starts the logo's loading animation again.
 */
package com.torravel.foreign.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.yolanda.foreign.R;

public class WebProgress extends Dialog {

    @Bind(R.id.ProgressLogoIv)
    ImageView mProgressLogoIv;
    @Bind(R.id.LoadingTv)
    TextView mLoadingTv;
    @Bind(R.id.cancelBtn)
    HasBgButton mCancelBtn;
    private Runnable dismissAction;

    public WebProgress(Context context) {
        super(context, R.style.customProgressDialog);
        this.setContentView(R.layout.web_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Binding must follow setContentView, because the views are looked up in the dialog's
        // window. The button styling below depends on it.
        ButterKnife.bind(this);
        setCancelable(false);
        mCancelBtn.setStyle(context.getResources().getColor(R.color.btn_red), Color.WHITE, DensityUtil.dpToPx(8.0F));
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show, so the view is attached; every show starts the animation
        // again.
        mProgressLogoIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelBtnClick() {
        dismiss();
    }

    public static WebProgress create(Context context) {
        return new WebProgress(context);
    }


    public WebProgress setOnDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
