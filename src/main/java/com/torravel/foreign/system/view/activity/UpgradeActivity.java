/*
 * Presents an available app update from the UpdateInfo passed as the data extra and lets the user
 * upgrade or dismiss it. initView fills the texts from that info, and onNewIntent reruns it so a
 * relaunch with new info refreshes the same screen. Confirm opens the app's store page; cancel
 * either closes the screen after notifyNewVersion or, for a forced update, restarts this screen
 * alone in a fresh task.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.update.UpdateInfo;
import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

public class UpgradeActivity extends BaseActivity {

    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.progressTv)
    TextView progressTv;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    @Bind(R.id.buttonBar)
    LinearLayout buttonBar;
    @Bind(R.id.captionProgressBar)
    ProgressBar captionProgressBar;
    UpdateInfo versionInfo;
    AppConfig preferences = AppConfig.getExistingInstance();
    FitbitClient updateManager = FitbitClient.getInstance();

    public static Intent createIntent(Context context, UpdateInfo versionInfo) {
        return new Intent(context, UpgradeActivity.class).putExtra("data", versionInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.upgrade_dialog;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which initView reads next.
        setIntent(intent);
        initView();
    }

    @Override
    protected void initView() {
        versionInfo = (UpdateInfo) getIntent().getParcelableExtra("data");
        if (versionInfo == null)
            finish();
        else {
            contentTv.setText(versionInfo.version);
            // For a forced update the cancel button is labeled as exit, matching onCancelClick,
            // which then restarts this screen instead of closing it.
            if (versionInfo.forceUpdate) {
                cancelBtn.setText(getResources().getString(R.string.version_exit));
            } else
                cancelBtn.setText(getResources().getString(R.string.version_not_update));
            confirmBtn.setText(getResources().getString(R.string.version_upgrade_immediately));
        }
    }

    @Override
    protected void initData() {
        // Cancel gets a white fill with a 1 dp outline in the theme color and confirm a solid
        // theme-color fill, both with 5 dp corners.
        GradientDrawable drawableCancel = new GradientDrawable();// 创建drawable
        drawableCancel.setColor(Color.WHITE);
        drawableCancel.setStroke(DensityUtil.dpToPx(1.0F), getSavedVersion());
        drawableCancel.setCornerRadius(DensityUtil.dpToPx(5.0F));
        cancelBtn.setBackground(drawableCancel);
        GradientDrawable drawableConfirm = new GradientDrawable();// 创建drawable
        drawableConfirm.setColor(getSavedVersion());
        drawableConfirm.setCornerRadius(DensityUtil.dpToPx(5.0F));
        confirmBtn.setBackground(drawableConfirm);
    }

    @OnClick(R.id.confirmBtn)
    void onConfirmClick() {
        openAppStore();
    }

    public void openAppStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme is tried first; if no activity resolves it, the Play Store web
            // address is tried, and if that also has no handler nothing is launched. Any exception
            // from the launch is ignored.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.cancelBtn)
    void onCancelClick() {
        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the current task before
        // starting, so this update screen is all that remains.
        if (versionInfo.forceUpdate) {
            Intent flgActivity = createIntent(this, versionInfo);
            flgActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(flgActivity);
        } else {
            versionInfo.notifyNewVersion(this, preferences);
            finish();
        }
    }
}
