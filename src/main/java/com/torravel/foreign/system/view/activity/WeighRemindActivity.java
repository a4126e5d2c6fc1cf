/*
 * Screen for three weigh-in reminders, each made of a time label and an on/off switch, numbered 1
 * to 3. A ClockPresenter loads the stored clocks and hands them back through showItems, which
 * fills the labels and switches. Tapping a row, or turning a switch on, opens a TimePickerDialog
 * whose result is saved through the presenter and scheduled with AlarmReminder; turning a switch
 * off cancels that clock's alarm. Clock number n maps to settings index n-1, timeViews index n-1
 * and alarm id n. On start the screen also checks whether notifications are enabled and, if not,
 * shows a dialog that either closes the screen or opens the app's system settings.
 */
package com.torravel.foreign.system.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateFormat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.other.widget.alarmreceiver.AlarmReminder;
import com.torravel.foreign.other.widget.tip.PermissionTip;
import com.torravel.foreign.other.widget.datapicker.TimePickerDialog;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.MessageDialog;
import com.torravel.foreign.other.widget.switchbutton.SwitchButton;
import com.torravel.foreign.system.model.ClockTime;
import com.torravel.foreign.system.feedback.ClockPresenter;
import com.torravel.foreign.system.view.settings.ItemListView;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class WeighRemindActivity extends BaseActivity implements SwitchButton.OnChangeListener, ItemListView {


    @Bind(R.id.showTimeTv1)
    TextView timeOne;
    @Bind(R.id.showTimeTv2)
    TextView timeTwo;
    @Bind(R.id.showTimeTv3)
    TextView timeThree;
    @Bind(R.id.switchButton1)
    SwitchButton switchOne;
    @Bind(R.id.switchButton2)
    SwitchButton switchTwo;
    @Bind(R.id.switchButton3)
    SwitchButton switchThree;
    /**
     * Time labels in clock order, filled in initView; clock id n reads timeViews[n-1], so id 1
     * gives timeOne.
     */
    TextView[] timeViews = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, WeighRemindActivity.class);
    }

    @OnClick(R.id.onClickOne)
    public void onClickTimeOne(){
        // When the clock is on, its alarm is scheduled again from the label's current text before
        // the picker opens, so it is refreshed whether or not a new time is then picked.
        if(remindController.isClockEnabled(1)){
            String normalizedTime = settingOne.normalizeAmPm(timeOne.getText().toString());
            alarmReminder.scheduleAlarm(1, DateUtils.getClockTimeMillis(remindController.loadClockTime(1, normalizedTime)));
        }
        showTimePicker(settingOne, 1);

    }

    @OnClick(R.id.onClickTwo)
    public void onClickTimeTwo(){
        if(remindController.isClockEnabled(2)){
            String normalizedTime = settingTwo.normalizeAmPm(timeTwo.getText().toString());
            alarmReminder.scheduleAlarm(2, DateUtils.getClockTimeMillis(remindController.loadClockTime(2, normalizedTime)));
        }
        showTimePicker(settingTwo, 2);
    }

    @OnClick(R.id.onClickThree)
    public void onClickTimeThree(){
        if(remindController.isClockEnabled(3)){
            String normalizedTime = settingThree.normalizeAmPm(timeThree.getText().toString());
            alarmReminder.scheduleAlarm(3, DateUtils.getClockTimeMillis(remindController.loadClockTime(3, normalizedTime)));
        }
        showTimePicker(settingThree, 3);
    }

    /**
     * Holds the three clocks in id order; it starts empty and is replaced by each showItems call,
     * so reading it before the first load would fail.
     */
    List<ClockTime> settings = new ArrayList<>();
    /**
     * Set once in initView from the first load; later showItems calls replace settings but do not
     * reassign these three.
     */
    ClockTime settingOne, settingTwo, settingThree;
    ClockPresenter remindController = new ClockPresenter();
    /**
     * Read once in initView from the system clock format; it decides between plain 24-hour text
     * and the AM/PM form everywhere on this screen.
     */
    boolean is24Hour;
    private Dialog permissionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.system_weigh_remind_activity;
    }

    @Override
    protected void initView() {
        Analytics.trackEvent(this, "weigh_remind");
        is24Hour = DateFormat.is24HourFormat(getHostContext());
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.SystemViewController_remind));
        // Every click, switch and picker callback uses alarmReminder, so it has to be assigned
        // here, before any of them can run.
        alarmReminder = AlarmReminder.getInstance(this);
        // Target ids 1 to 3 come back as the id in onSwitchChanged and match the clock numbers
        // used by the presenter and the alarms.
        switchOne.setTargetId(1);
        switchTwo.setTargetId(2);
        switchThree.setTargetId(3);
        switchOne.setChangeListener(this);
        switchTwo.setChangeListener(this);
        switchThree.setChangeListener(this);
        timeViews = new TextView[]{timeOne,timeTwo,timeThree};
        // attachView comes before loadClocks so the loaded list can reach this view's showItems;
        // the three get calls below rely on that list having been delivered by the time loadClocks
        // returns.
        remindController.attachView(this);
        remindController.loadClocks();
        settingOne = settings.get(0);
        settingTwo = settings.get(1);
        settingThree = settings.get(2);
        //通知是否可用
        MessageDialog.Builder builder = new MessageDialog.Builder();
        builder.setMessageRes(R.string.need_notify_enable);
        builder.setButtonIds(new int[]{R.string.cancel, R.string.sure}).setContext(this);
        builder.setListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onClick2(int position) {
                // Position 0 is the first button, cancel, which closes the screen; any other
                // position opens the app's settings page so notifications can be turned on.
                if (position == 0) {
                    finish();
                } else {
                    openAppSettings();
                }
            }
        });
        permissionDialog = builder.build();
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            if(permissionDialog != null){
                PermissionTip permissionTip = new PermissionTip(this);
                permissionTip.show("", "", "");

                permissionDialog.show();
            }
        }
    }

    private void openAppSettings() {
        // APPLICATION_DETAILS_SETTINGS with a package: URI naming this app opens its system detail
        // page.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the labels and switches show what is stored, for example
        // after returning from the settings page.
        remindController.loadClocks();
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        switchOne.setThemeColor(getSavedVersion());
        switchTwo.setThemeColor(getSavedVersion());
        switchThree.setThemeColor(getSavedVersion());
    }

    public void onLoadingChanged(boolean isLoading) {

    }

    AlarmReminder alarmReminder;

    @Override
    public void onSwitchChanged(int id, boolean isOpen) {
        // The enabled flag is stored first, whether the switch turned on or off.
        remindController.setClockEnabled(id, isOpen);
        if(isOpen){
            if(id == 1){
                showTimePicker(settingOne, 1);
            }else if(id == 2){
                showTimePicker(settingTwo, 2);
            }else {
                showTimePicker(settingThree, 3);
            }
            //自动打开设置时间步骤时再重新注册一次
            String time = remindController.loadClockTime(id, timeViews[id-1].getText().toString());
            String loadTime = settingOne.normalizeAmPm(time);
            Logger.debug("WeighRemindActivity", "onChangeState--time:"+loadTime);
            alarmReminder.scheduleAlarm(id, DateUtils.getClockTimeMillis(loadTime));
        }else{
            // Turning a switch off only cancels the alarm; the label keeps its time.
            alarmReminder.cancelAlarm(id);
        }
    }

    /**
     * Opens a picker for clock index, preset from clockTime.text when that is set. When a time is
     * chosen, it updates clockTime and the matching label and switch, saves the clock as enabled
     * and schedules its alarm.
     */
    public void showTimePicker(final ClockTime clockTime, final int index){
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setIs24Hour(is24Hour)
                .setListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        clockTime.hour = hour;
                        clockTime.minute = minute;
                        // text is the value that is saved and scheduled, and later split on ':'
                        // both to preset the picker and to choose AM or PM.
                        clockTime.text = clockTime.formatHourMinute();
                        switch (index){
                            case 1:
                                if(is24Hour){
                                    timeOne.setText(clockTime.text);
                                }else{
                                    // In 12-hour mode the suffix comes from the 24-hour value the
                                    // picker returned: hour 15 gives " PM", hour 9 gives " AM".
                                    timeOne.setText(clockTime.formatDisplay() + (hour < 12 ? " AM" : " PM"));
                                }
                                // The switch is turned on because picking a time also enables the
                                // clock, matching the true passed to saveClock below.
                                switchOne.setChecked(true);
                                break;
                            case 2:
                                if(is24Hour){
                                    timeTwo.setText(clockTime.text);
                                }else{
                                    timeTwo.setText(clockTime.formatDisplay() + (hour < 12 ? " AM" : " PM"));

                                }
                                switchTwo.setChecked(true);
                                break;
                            case 3:
                                if(is24Hour){
                                    timeThree.setText(clockTime.text);
                                }else{
                                    timeThree.setText(clockTime.formatDisplay() + (hour < 12 ? " AM" : " PM"));
                                }
                                switchThree.setChecked(true);
                                break;
                            default:
                                break;
                        }
                        Logger.debug("WeighRemindActivity", "selectTime--get12HourTime:" + clockTime.formatDisplay());
                        remindController.saveClock(index, clockTime.text,true);
                        //保存后就刷新一次
                        alarmReminder.scheduleAlarm(index, DateUtils.getClockTimeMillis(clockTime.text));
                    }
                });

        switch(index){
            case 1:
                // text must look like H:MM with numeric parts, so "18:05" presets hour 18 and
                // minute 5; a null text, or an index outside 1 to 3, leaves the picker's defaults.
                if(clockTime.text != null){
                    String[] texts = clockTime.text.split(":");
                    builder.setHour(Integer.parseInt(texts[0])).setMinute(Integer.parseInt(texts[1]));
                }
                break;
            case 2:
                if(clockTime.text != null){
                    String[] texts = clockTime.text.split(":");
                    builder.setHour(Integer.parseInt(texts[0])).setMinute(Integer.parseInt(texts[1]));
                }
                break;
            case 3:
                if(clockTime.text != null){
                    String[] texts = clockTime.text.split(":");
                    builder.setHour(Integer.parseInt(texts[0])).setMinute(Integer.parseInt(texts[1]));
                }
                break;
            default:
                break;
        }
        builder.setThemeColor(getSavedVersion()).setContext(this).build()
                .show();
    }


    @Override
    public void showItems(List<ClockTime> list) {
        bindSetting(timeOne, switchOne, list.get(0));
        bindSetting(timeTwo, switchTwo, list.get(1));
        bindSetting(timeThree, switchThree, list.get(2));
        this.settings = list;
    }

    void bindSetting(TextView timeText, SwitchButton stateSwitch, ClockTime setting){
        if(setting.text != null){
            if(is24Hour){
                timeText.setText(setting.text);
            }else{
                // The AM/PM suffix is taken from the stored hour, so "07:30" gives hour 7 and "
                // AM" and "12:00" gives " PM", while parseTime supplies the displayed time.
                String hourText = setting.text.split(":")[0];
                int hour = Integer.parseInt(hourText);
                boolean pm =  hour >= 12;
                String amPm = pm ? " PM" : " AM";
                timeText.setText(setting.parseTime(setting.text) + amPm);
            }
        }
        stateSwitch.setChecked(setting.enabled);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finished activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

}
