/*
 * Dialog-style screen that shows a text passed in the intent and, on confirm, acts on it according
 * to the type extra. initView reads the extras, fills a Message2 with path, host and id, and sets
 * the button labels and text. initData styles the buttons with the theme color. onConfirmClick
 * disables the button and, depending on type, starts a sync and goes home, sends a local
 * broadcast, opens the system message list, or lets the Message2 open itself. It finishes the
 * screen afterwards.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.cache.Message2;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.presenter.AccountSettingsPresenter;
import com.torravel.foreign.user.view.contract.ProfileView;
import com.yolanda.foreign.R;

public class RequestActivity extends BaseActivity implements ProfileView {

    @Bind(R.id.contentTv)
    TextView contentTv;

    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;

    @Bind(R.id.buttonBar)
    LinearLayout buttonBar;

    String data;

    @Override
    protected int getLayoutId() {
        return R.layout.request_dialog_activity;
    }

    String host, path, type,code;
    long id;

    Message2 requestInfo;
    AccountSettingsPresenter presenter = new AccountSettingsPresenter();

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent every string extra stays null and id stays 0, so confirm falls through
        // to the Message2 branch.
        if (intent != null) {
            data = intent.getStringExtra("key_data");
            host = intent.getStringExtra("key_host");
            path = intent.getStringExtra("key_path");
            type=intent.getStringExtra("key_type");
            code=intent.getStringExtra("key_code");
            Logger.debug("xiaoming",type);
            Logger.debug("xiaoming",code);
            id = intent.getLongExtra("key_id", 0);
        }

        requestInfo = new Message2();
        requestInfo.path = path;
        requestInfo.type = host;
        requestInfo.msgId = id;

        cancelBtn.setText(getHostContext().getResources().getString(R.string.cancel));
        confirmBtn.setText(getHostContext().getResources().getString(R.string.messageCenter_look));

        // 设置内容
        contentTv.setText(data);


        presenter.setView(this);
    }

    @Override
    protected void onResume() {
        // Both buttons are re-enabled each time the screen resumes, undoing the disabling done in
        // the click handlers.
        cancelBtn.setEnabled(true);
        confirmBtn.setEnabled(true);
        super.onResume();
    }

    @Override
    protected void initData() {
        // Cancel gets a white fill with a 1dp outline in the theme color, and confirm gets a solid
        // theme-colored fill. Both use 5dp corners, converted to pixels for the screen density.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setStroke(DensityUtil.dpToPx(1), getSavedVersion());
        gd.setCornerRadius(DensityUtil.dpToPx(5));

        cancelBtn.setBackground(gd);

        gd = new GradientDrawable();
        gd.setColor(getSavedVersion());
        gd.setCornerRadius(DensityUtil.dpToPx(5));
        confirmBtn.setBackground(gd);
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelClick() {
        finish();
        cancelBtn.setEnabled(false);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        confirmBtn.setEnabled(false);
        // Each comparison starts with a null check or a constant, so a missing type reaches the
        // final branch, and a missing code sends no broadcast, instead of throwing.
        if(type!=null&&type.equals("measurement")){
            SynMeasuredDataService.start(getHostContext(), UserCache.instance.getCurrentUser().id);
            Intent intent = MainActivity.createClearTabIntent(RequestActivity.this,0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity2(intent);
        }else if(type!=null&&type.equals("wifi_api")){
            // For wifi_api, only the codes measurement and unknown_measurement send a broadcast;
            // any other code just closes the screen.
            if("measurement".equals(code)){
                LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(new Intent("action_send_known_measure"));
            }else if("unknown_measurement".equals(code)){
                LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(new Intent("action_send_unknown_measure"));
            }
        }else if(type!=null&&type.equals("message")){
            startActivity(SystemMessageActivity.createIntent(getHostContext()));
        }else {  if (!requestInfo.openMessage(this)) {
            startActivity(SystemMessageActivity.createIntent(getHostContext()));
        }
        }

        // Every branch ends here, so the screen always closes after confirm.
        finish();
    }

}
