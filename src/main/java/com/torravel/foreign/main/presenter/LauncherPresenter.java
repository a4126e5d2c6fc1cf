/*
 * Decides where the launch screen goes and starts a version check on the way. start calls one of
 * two version endpoints, chosen by a stored flag. It then builds an Observable that picks a route
 * code from the stored version and session values. After 300 ms it may show the last measurement's
 * scale text and wait 2000 ms more, then hands the code to navigator. navigator maps the code to
 * an Intent, does the migration preference edits on the migrate route, and passes the Intent to
 * the view, so setView must be called before start.
 */
package com.torravel.foreign.main.presenter;

import android.content.Intent;
import android.content.SharedPreferences;

import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.main.update.UpdateInfo;
import com.torravel.foreign.main.view.activity.FirstLanguageChooseActivity;
import com.torravel.foreign.main.view.activity.FirstUnitChooseActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.main.view.sync.TextCallback;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.system.usecase.VersionRemote;
import com.torravel.foreign.user.view.activity.LoginActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LauncherPresenter {
    TextCallback view;
    /**
     * Route codes emitted by start and matched in navigator's switch; 1 (welcome) is used when
     * none of the other conditions holds.
     */
    public final int routeMigrate = 0x0;
    public final int routeWelcome = 0x01;
    public final int routeHome = 0x02;
    public final int routeFirst = 0x03;

    MeasureRepository measureRepository = new MeasureRepository();
    AppConfig preferences=AppConfig.getExistingInstance();
    private VersionRemote systemApi=new VersionRemote();
    public void start(){
        // The flag defaults to true, so the device-based check runs on first launch and on every
        // launch after that until one call succeeds and clears the flag.
        if (preferences.getBoolean("isNeedUpdateDev",true,true)) {//更新设备列表的接口只调用一次
            systemApi.checkVersionByDevice("0", "0").subscribe(new LoadingSubscriber(){
                @Override
                public void onNext(Object o) {
                    onVersionChecked((UpdateInfo) o);
                }
                public void onVersionChecked(UpdateInfo updateInfo) {
                    //请求成功后清除标记，避免以后每次进入app都请求接口
                    AppConfig.getExistingInstance().editPersistent()
                            .putBoolean("isNeedUpdateDev", false).commit();
                    Logger.debug(getClass().getSimpleName(), new Object[]{"checkVersion--northwind升级成功更新设备列表信息"});
                }
            });
        }else {
            systemApi.checkVersion(view.getHostContext()).subscribe(new LoadingSubscriber(){
                @Override
                public void onNext(Object o) {
                    onDeviceListSynced((UpdateInfo) o);
                }

                public void onDeviceListSynced(UpdateInfo updateInfo) {
                    Logger.debug("hr", new Object[]{"成功更新设备列表信息"});
                }
            });
        }



        //登陆检测
        Observable<Integer> observable = Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        // Starts as routeWelcome and is overwritten by the first check below that
                        // matches.
                        int jumpToActivity=1;
                        // No stored version means first launch (3). A stored version unlike
                        // ApiConfig.appVersion means upgrade or downgrade (0). A matching version
                        // with a session key goes home (2). A matching version without a session
                        // key leaves welcome (1).
                        String lastVersionCode = preferences.getString("key_version_code", null, true);
                        if (lastVersionCode == null) {
                            Logger.debug("LauncherPresenterImpl", "FIRST_ACTIVITY--KEY_VERSION_CODE:" + ApiConfig.appVersion);
                            //设置语言
                            jumpToActivity=3;//FIRST_ACTIVITY
                        }else if (!lastVersionCode.equals(ApiConfig.appVersion)) {//1.1版本号不同：升级或降级
                            jumpToActivity=0;//不同的版本升级有要处理的后续逻辑(migrate)
                        } else if (preferences.getString("session_key", null) != null) {
                            jumpToActivity=2;//main
                        }
                        subscriber.onNext(jumpToActivity);
                    }
                })
                .delay(300, TimeUnit.MILLISECONDS);

        // The scale text is read once, when start runs. When present, it is shown after the 300 ms
        // delay, and navigation follows 2000 ms later, about 2.3 s after subscribe.
        final MeasuredData measured = measureRepository.getLastMeasured();
        if (measured!=null&& StringUtil.isNotBlank(measured.getScaleDesc())) {
            observable = observable
                    .doOnNext(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            view.showText(measured.getScaleDesc());
                        }
                    })
                    .delay(2000, TimeUnit.MILLISECONDS);
        }
        observable.subscribe(navigator);
    }

    public void setView(TextCallback view) {
        this.view = view;
    }

    /**
     * Assigned at construction, so it exists before start subscribes it; every branch must set
     * startIntent, or the call throws below.
     */
    Action1<Integer> navigator = new Action1<Integer>() {
        @Override
        public void call(Integer integer) {
            Intent startIntent = null;
            switch (integer) {
                case routeHome://2.登录
                    startIntent = MainActivity.createIntent(view.getHostContext()).putExtra("key_is_login", false);
                    break;
                case routeMigrate:
                    //-------如果控制版本是44以上的不执行迁移
                    SharedPreferences.Editor editorMigrate = preferences.editPersistent();
                    // Both values are read before any edit; a missing control version counts as
                    // 36, so only a set delete flag with no newer control version takes the
                    // clearing branch.
                    final boolean isDelSql = preferences.getBoolean(
                            "key_is_delete_sql", false, true);
                    final int controlVersion = preferences.getInt(
                            "key_control_version", 36, true);
                    if (isDelSql&&controlVersion == 36) {//重置控制版本，并清除同步时间记录
                        editorMigrate.putInt("key_control_version", 44);
                        editorMigrate.apply();
                        Map<String,?> d=preferences.getPersistentPrefs().getAll();
                        Iterator cIterator = d.entrySet().iterator();
                        while (cIterator.hasNext()) {
                            Map.Entry<String, ?> mEntry = (Map.Entry<String, ?>) cIterator.next();
                            // Keys are matched by substring, so any key containing either prefix
                            // is removed, whatever follows the prefix.
                            if (mEntry.getKey().contains("key_sp_last_syn_time_") || mEntry.getKey().contains("key_sp_previous_time_")) {
                                editorMigrate.remove(mEntry.getKey());
                                editorMigrate.apply();
                            }
                        }
                        Logger.debug("LauncherPresenterImpl", new Object[]{"PAGE_VIEW_ACTIVITY---LoginActivity"});
                        // This branch leaves key_version_code unchanged, so the next launch routes
                        // to migrate again. With the control version now 44, that launch takes the
                        // else path below.
                        startIntent = LoginActivity.createClearUpgradeIntent(view.getHostContext());
                    } else {
                        // Storing the current version makes later launches compare equal. Removing
                        // key_new_version clears the flag that UpdateInfo.notifyNewVersion sets.
                        editorMigrate.putString("key_version_code", ApiConfig.appVersion);
                        editorMigrate.remove("key_new_version");
                        editorMigrate.apply();
                        Logger.debug("LauncherPresenterImpl", new Object[]{"PAGE_VIEW_ACTIVITY---MainActivity"});
                        startIntent =  MainActivity.createIntent(view.getHostContext()).putExtra("key_is_login", false);
                    }
                    break;
                case routeWelcome:
                    startIntent = WelcomeActivity.createIntent(view.getHostContext());
                    break;
                case routeFirst:
                    Logger.debug("LauncherPresenterImpl", new Object[]{"FIRST_ACTIVITY"});
                    // A stored locale index other than -1 means a language was already chosen, so
                    // onboarding skips to unit selection.
                    if (AppConfig.getExistingInstance().getInt(
                            "sp_key_locale", -1, true) != -1) {
                        startIntent = FirstUnitChooseActivity.Companion.createIntent(view.getHostContext());
                    } else {
                        startIntent = FirstLanguageChooseActivity.newIntent(view.getHostContext());//首次：语言选择
                    }
                    break;
            }
            // start only emits 0 to 3, and each has a case above; any other value reaching
            // navigator throws here.
            if (startIntent == null) {
                throw new RuntimeException("LauncherActivity中，参数错误，不知如何跳转");
            }

            view.navigateTo(startIntent);
        }
    };

}
