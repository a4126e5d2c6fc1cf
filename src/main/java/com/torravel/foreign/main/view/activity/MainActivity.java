/*
 * Hosts the main screen with its three tabs: it builds a MeasureFragment, a ChartFragment and a
 * MineFragment, and switches between them through MainTabHost. initView re-registers the
 * application's logout receiver and stops early with a logout broadcast when no user is cached.
 * Otherwise it starts the presenter, the device locker, push, the local receivers, the
 * connectivity receiver and BLE scanning. Later intents can switch tabs or rebuild every fragment.
 * Local broadcasts for push notices, theme changes and Fitbit or Google Fit failures drive
 * navigation, the tab colour and the reconnect dialogs. onDestroy tears these pieces down again.
 */
package com.torravel.foreign.main.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.BaseFragment;
import com.torravel.foreign.base.activity.FragmentSwitcher;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.network.NetworkChangeReceiver;
import com.torravel.foreign.main.presenter.MainPresenter;
import com.torravel.foreign.main.view.sync.ToggleCallback;
import com.torravel.foreign.main.widget.MainTabHost;
import com.torravel.foreign.measure.view.fragment.MeasureFragment;
import com.torravel.foreign.other.googlefit.GoogleFitManager;
import com.torravel.foreign.other.widget.dialog.ConnectDialog;
import com.torravel.foreign.service.chart3.ChartFragment;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.activity.RequestActivity;
import com.torravel.foreign.user.view.fragment.MineFragment;
import com.dravanex.qnble.scanner.BleScanService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.foreign.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentSwitcher implements ToggleCallback {


    /**
     * Shared user cache, refreshed in initView and read for the current user, the crash-report
     * user name and the push alias.
     */
    UserCache userManager = UserCache.instance;
    AppConfig spHelper = AppConfig.getExistingInstance();
    /**
     * Created with the activity so that the null check in onDestroy passes; it is registered on
     * the activity context, not on the local manager.
     */
    NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver();
    LocalBroadcastManager localBroadcastManager;
    /**
     * Owned by the application; this activity only moves its registration onto the local manager.
     */
    BroadcastReceiver logoutReceiver;
    @Bind(R.id.mainTabHost)
    public MainTabHost mainTabHost;
    //MainPresenter实例
    MainPresenter mainPresenter = new MainPresenter();
    /**
     * Stays null until addPendingFragments runs, which is why onDestroy checks it before
     * unregistering.
     */
    private NoticeReceiver noticeReceiver;
    /**
     * Both dialogs are created on the first failure broadcast and then reused, so repeated
     * failures never stack dialogs.
     */
    private ConnectDialog fitbitDialog;
    private ConnectDialog googleFitDialog;


    public static Intent createIntent(Context categoryActivity) {
        return new Intent(categoryActivity, MainActivity.class);
    }

    public static Intent createLoginIntent(Context ctx, Boolean isLogin) {
        return new Intent(ctx, MainActivity.class).putExtra("key_is_login", isLogin);
    }

    /**
     * With key_clear_fragment set, onNewIntent discards the current fragments and builds new ones
     * before it selects tabIndex.
     */
    public static Intent createClearTabIntent(Context ctx, int tabIndex) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("key_tab_index", tabIndex);
        intent.putExtra("key_clear_fragment", true);
        return intent;
    }

    /**
     * Only switches tabs; onNewIntent ignores a negative tabIndex.
     */
    public static Intent createTabIntent(Context ctx, int tabIndex) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("key_tab_index", tabIndex);
        return intent;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean isClear = intent.getBooleanExtra("key_clear_fragment", false);
        if (isClear) {
            setFragments(createFragments());
            // Falls back to the tab already shown, so a clear intent without an index rebuilds the
            // fragments but stays on the same tab.
            int index = intent.getIntExtra("key_tab_index", mainTabHost.getCurTabIndex());
            mainTabHost.setSpHelper(spHelper);
            mainTabHost.refreshTabs();
            mainTabHost.setCurrentTab(index);
        } else {
            // The -1 default means that an intent from createIntent only brings the activity
            // forward and leaves the tabs untouched; for example, createTabIntent(ctx, 2) selects
            // tab 2.
            int index = intent.getIntExtra("key_tab_index", -1);
            if (index >= 0) {
                mainTabHost.setSpHelper(spHelper);
                mainTabHost.refreshTabs();
                mainTabHost.setCurrentTab(index);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView() {
        logoutReceiver = ((BaseApplication) getApplicationContext()).getLogoutReceiver();

        userManager.refresh();
        localBroadcastManager = LocalBroadcastManager.getInstance(getHostContext());
        localBroadcastManager.unregisterReceiver(logoutReceiver);   // the application's registration is replaced, not doubled
        localBroadcastManager.registerReceiver(logoutReceiver, new IntentFilter("kit_new_action_user_logout"));
        // Registration comes first because the logout broadcast sent here must reach
        // logoutReceiver. Returning here skips the setup of tabs, presenter, push, receivers and
        // BLE.
        if (userManager == null || userManager.getCurrentUser() == null) {
            CacheHelper.getInstance(this).remove("key_cache_user_list");
            localBroadcastManager.sendBroadcast(new Intent("kit_new_action_user_logout"));
            return;
        }
        // Crash reports are tagged with the current user's name.
        CrashReport.setUserId(userManager.getUserName());

        /* init tab host */

        mainTabHost.setTabListener(this);
        //传入sphepler;
        mainTabHost.setSpHelper(spHelper);
        // The tab listener and the config are set first, so the tab host is ready before tab 0 is
        // selected.
        showFragmentTab(0);

        // The view is set before attach so that the presenter has a target when it attaches.
        mainPresenter.setView(this);
        mainPresenter.attach();


        // Stopped again in onDestroy.
        getDeviceLocker2().start();
        //开启推送服务
        JPushInterface.resumePush(getApplicationContext());

        // With no master user the alias is "0"; otherwise it is the id in decimal, so id 42
        // becomes "42".
        long uid = userManager.getMasterUser() == null ? 0 : userManager.getMasterUser().id;
        JPushInterface.setAlias(getApplicationContext(), 1, uid + "");

        //开启广播
        addPendingFragments();

        MobclickAgent.setDebugMode(true);

        // Registered on the activity context, so onDestroy removes it with unregisterReceiver and
        // not through the local manager.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        //开启BleSanningService
        BleScanService.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 11, RESULT_OK retries the Google Fit connection. Any other result sends
        // DEAL_GOOGLE_ACTION with the switch set to false, and dealReceiver turns that into
        // clearing google_fit_switch and showing the Google Fit dialog.
        if (requestCode == 11)
            if (resultCode == RESULT_OK) {
                GoogleFitManager.INSTANCE.connect(this, null, 0.0F, false);
            } else {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("DEAL_GOOGLE_ACTION").putExtra("DEAL_GOOGLE_SWITCH", false).putExtra("DEAL_GOOGLE_MESSAGE", ""));
            }
        // Every result, request 11 included, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void initData() {
        // The same colour is applied again whenever action_themecolor arrives.
        mainTabHost.setSelectedColor(getSavedVersion());

    }

    /**
     * Replaces the hosted fragments with a new set each time it is called, then selects tabIndex.
     */
    public void showFragmentTab(int tabIndex) {
        setFragmentsWithIndex(R.id.fragmentContainer, createFragments());
        mainTabHost.setCurrentTab(tabIndex);
    }

    /**
     * Each call returns new instances in the order measure, chart, mine.
     */
    private BaseFragment[] createFragments() {
        BaseFragment fragment = null;
        switch (1) {
            case 1:
                fragment = new MeasureFragment();
                break;
            default:
                fragment = new MeasureFragment();
                break;
        }
        return new BaseFragment[]{fragment, new ChartFragment(), new MineFragment()};
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exception in any step is printed, and the steps after it are skipped.
        try {
            mainPresenter.detach();
            getDeviceLocker2().stop();
            //关闭BleScanService
            BleScanService.stop(this);
            // The null checks cover receivers that were never created.
            if (noticeReceiver != null)
                localBroadcastManager.unregisterReceiver(noticeReceiver);
            if (dealReceiver != null)
                localBroadcastManager.unregisterReceiver(dealReceiver);
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPendingFragments() {
        //添加主页广播
        noticeReceiver = new NoticeReceiver();

        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("notice");
        filter5.addAction("action_themecolor");
        localBroadcastManager.registerReceiver(noticeReceiver, filter5);

        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("DEAL_FITBIT_ACTION");
        filter6.addAction("DEAL_GOOGLE_ACTION");
        // The action name is taken from SynMeasuredDataService so that it matches what that
        // service sends.
        filter6.addAction(SynMeasuredDataService.getUpdateErrorAction());
        localBroadcastManager.registerReceiver(dealReceiver, filter6);
    }


    /**
     * 处理推送通知和主题色变更广播
     */

    public class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // notice_flag must be JSON containing push_type; if it is missing or malformed, the
            // JSONException is printed and nothing happens. For example, {"push_type":"ble_debug"}
            // turns on BLE debug logging.
            // {"push_type":"x","message_id":5,"host_name":"h","path_name":"p"} opens
            // RequestActivity with key_id 5, key_host "h" and key_path "p".
            if ("notice".equals(intent.getAction())) {

                //获取参数
                String notice_flag = intent.getStringExtra("notice_flag");
                String notice_flag_prompt = intent.getStringExtra("notice_flag_prompt");
                String host_name = null;
                String path_name = null;
                Long message_id = null;
                String type = null;

                JSONObject flagJson = null;
                try {
                    flagJson = new JSONObject(notice_flag);
                    type = flagJson.getString("push_type");
                    String code = null;
                    if (flagJson.has("push_code")) {
                        code = flagJson.getString("push_code");
                    }


                    if (type != null && type.equals("ble_debug")) {
                        AppConfig spHelper = AppConfig.getExistingInstance();
                        SharedPreferences.Editor edit = spHelper.edit();
                        // After the flag is saved, the debug writer is told so it can pick up the
                        // change.
                        edit.putBoolean("key_ble_debug_enable", true).apply();
                        Logger.debugWriter.onDebugChanged();
                    } else {
                        // Without message_id, the host, path and id extras are sent as null. With
                        // message_id present, a missing host_name or path_name throws and cancels
                        // the launch.
                        if (flagJson.has("message_id")) {
                            message_id = flagJson.getLong("message_id");
                            host_name = flagJson.getString("host_name");
                            path_name = flagJson.getString("path_name");
                        }
                        Intent RGintent = new Intent(MainActivity.this, RequestActivity.class);
                        RGintent.putExtra("key_data", notice_flag_prompt);
                        RGintent.putExtra("key_host", host_name);
                        RGintent.putExtra("key_path", path_name);
                        RGintent.putExtra("key_code", code);
                        RGintent.putExtra("key_id", message_id);
                        RGintent.putExtra("key_type", type);
                        startActivity(RGintent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (intent.getAction().equals("action_themecolor")) {
                mainTabHost.setSelectedColor(getSavedVersion());
            }
        }
    }

    @Override
    public void setShown(boolean isShow) {
        // Guards calls that arrive before binding or after unbind.
        if (mainTabHost != null) {
            mainTabHost.setMineRedDot(isShow);
        }
    }


    // fitbit、googlefit 同步失败广播接收器
    private BroadcastReceiver dealReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("DEAL_FITBIT_ACTION")) {// fitbit同步失败
                Logger.debug("mainActivity", "fitbit请求失败");
                boolean isDeal = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false);
                // A false or absent switch means the failure was not handled. The Fitbit switch is
                // turned off and the token is cleared with a synchronous commit before the dialog
                // is shown.
                if (isDeal == false) {
                    SharedPreferences.Editor edit = AppConfig.getExistingInstance().edit();
                    edit.putBoolean("fit_bit_switch", false);
                    edit.putString("fit_bit_access_token", "");
                    edit.commit();
                    // The isShowing check keeps one visible dialog even if failures repeat.
                    if (fitbitDialog == null) {
                        fitbitDialog = new ConnectDialog(MainActivity.this, getSavedVersion(), MainActivity.this, true);
                    }
                    if (!fitbitDialog.isShowing()) {
                        fitbitDialog.show();
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase("DEAL_GOOGLE_ACTION")) {
                Logger.debug("mainActivity", "googlefit连接失败");
                boolean isDeal = intent.getBooleanExtra("DEAL_GOOGLE_SWITCH", false);
                // Unlike the Fitbit branch, only the switch is cleared, and it is written
                // asynchronously with apply.
                if (isDeal == false) {
                    SharedPreferences.Editor edit = AppConfig.getExistingInstance().edit();
                    edit.putBoolean("google_fit_switch", false);
                    edit.apply();
                    if (googleFitDialog == null) {
                        googleFitDialog = new ConnectDialog(MainActivity.this, getSavedVersion(), MainActivity.this, false);
                    }
                    if (!googleFitDialog.isShowing()) {
                        googleFitDialog.show();
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase(SynMeasuredDataService.getUpdateErrorAction())) {
                Logger.debug("MainActivity", "ACTION_MEASURED_DATA_UPDATE_ERROR");

            }


        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is attached again on every resume, not only during initView.
        mainPresenter.attach();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
