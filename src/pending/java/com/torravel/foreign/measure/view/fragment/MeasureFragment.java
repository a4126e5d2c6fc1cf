/*
 * Runs the measuring screen: it fills bound views with weight, water and body-fat readings, a goal
 * progress view and Bluetooth and network icons. initViews attaches this fragment to the measure
 * and Bluetooth presenters, which then call back through the MeasureView and BluetoothView
 * methods. The overrides S, R and t pass resume, pause and destroy on to both presenters. The last
 * measured model, a cloned current user and the display unit string are shared state, and
 * onMeasuredDataChanged and updateGoalView both rebuild the goal view from them. Goal taps and the
 * first-use guide open other activities through intents.
 */
package com.torravel.foreign.measure.view.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.base.view.fragment.BaseFragment;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.util.date.DateUtil;
import com.torravel.foreign.domain.util.preference.AppPreferences;
import com.torravel.foreign.domain.util.unit.UnitConverter;
import com.torravel.foreign.main.di.MainComponent;
import com.torravel.foreign.main.model.MaskItem;
import com.torravel.foreign.main.view.activity.MaskActivity;
import com.torravel.foreign.measure.device.DeviceManager;
import com.torravel.foreign.measure.model.MeasureDataModel;
import com.torravel.foreign.measure.presenter.BluetoothPresenter;
import com.torravel.foreign.measure.presenter.MeasurePresenter;
import com.torravel.foreign.measure.view.contract.BluetoothView;
import com.torravel.foreign.measure.view.contract.MeasureView;
import com.torravel.foreign.measure.widget.MeasureShowValueView;
import com.torravel.foreign.measure.widget.MeasureWeightClass;
import com.torravel.foreign.other.display.DensityUtil;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.service.model.MeasureData;
import com.torravel.foreign.service.view.activity.SetGoalActivity;
import com.torravel.foreign.service.widget.GoalView;
import com.torravel.foreign.system.util.notification.NotificationHelper;
import com.torravel.foreign.user.model.User;
import com.torravel.foreign.user.model.UserManager;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

//测量界面
public class MeasureFragment extends BaseFragment implements MeasureView, BluetoothView, GoalView.GoalTouchListener {

    //顶部体重显示部分
    @Bind(R.id.measureTopPartRly)
    ViewGroup measureTopPartRly;
    //体重测量视图
    @Bind(R.id.measureWeightClass)
    MeasureWeightClass measureWeightClass;
    //显示测量动画的视图
    @Bind(R.id.animationIv)
    ImageView animationIv;
    //显示蓝牙状态的视图
    @Bind(R.id.blueToothStateIv)
    ImageView blueToothStateIv;
    //显示网络状态的视图
    @Bind(R.id.networkStateIv)
    ImageView networkStateIv;
    //显示水分数据的视图
    @Bind(R.id.waterValueView)
    MeasureShowValueView waterValueView;
    //显示体脂数据的视图
    @Bind(R.id.bodyFatValueView)
    MeasureShowValueView bodyFatValueView;
    //底部描述文字提示
    @Bind(R.id.bottomTv)
    TextView bottomTv;

    //视图动画
    Animation measureAnimation;
    //用户管理类
    UserManager userManager;
    //设备管理类
    DeviceManager deviceManager;
    //测量处理类
    MeasurePresenter measurePresenter;
    //蓝牙视图处理部分
    BluetoothPresenter bluetoothPresenter;
    //本地配置文件操作类
    AppPreferences preferences;
    //显示目标体重变化的视图
    @Bind(R.id.goalView)
    GoalView goalView;
    //通知帮助类
    NotificationHelper notificationHelper;
    //动画的bitmap对象
    Bitmap animationBitmap;
    //当前测量的数据
    MeasureDataModel measuredData;
    //当前用户对象
    User currentUser;
    //用户首次使用标志
    boolean isFirstUse;
    //测量单位
    String weightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.measure_fragment;
    }

    @Override
    protected void initComponent() {
        // Fills the unannotated manager, presenter, preference and notification fields; initViews
        // dereferences them at once, so this has to have run before it.
        component(MainComponent.class).inject(this);
    }

    @Override
    protected void initViews() {
        // Both presenters are attached before initData and start below, so callbacks made during
        // those calls already reach this fragment.
        measurePresenter.attachView(this);
        bluetoothPresenter.attachView(this);
        currentUser = userManager.getCurrentUser();
        //初始化标题栏
        titleBar.setTitle(currentUser.getName()).showUser(true, currentUser)
                .setTitleClickListener(new TitleClickListener(this)).setRightIcon(R.drawable.measure_add_device)
                .setRightClickListener(new AddDeviceClickListener(this));
        // Puts the "--" placeholders in place before any data arrives.
        resetValues();
        // Frees the pixels of a bitmap decoded by an earlier startMeasuring; each startMeasuring
        // call decodes and tints a fresh one.
        if (animationBitmap != null) {
            animationBitmap.recycle();
        }
        //获取重量单位,1为kg,其他为lb
        weightUnit = preferences.getInt("unit_weight", 1, true) == 1 ? "kg" : "lb";
        // Visitors see the bottom hint instead of the goal view, and only non-visitors register
        // this fragment as the goal callback.
        if (currentUser.isVisitor()) {
            goalView.setVisibility(View.GONE);
            bottomTv.setVisibility(View.VISIBLE);
        } else {
            goalView.setVisibility(View.VISIBLE);
            bottomTv.setVisibility(View.GONE);
            goalView.setSetGoalCallBack(this);
        }
        measureWeightClass.setScoreValue(0);
        measurePresenter.initData();
        // Bluetooth starts only after the views are reset, so state callbacks land on a cleared
        // screen.
        bluetoothPresenter.start();
        //初始化时,显示测量数据
        onMeasuredDataChanged(measuredData);
        //是否首次使用
        isFirstUse = preferences.getBoolean("key_is_first_use", true, true);
    }

    /**
     * 重置数据
     */
    private void resetValues() {
        // Names are set again on every reset, and the weight placeholder takes its unit from the
        // stored setting: a stored value of 1 gives "kg", and any other value, such as 2, gives
        // "lb".
        waterValueView.setName(a(R.string.measure_bottom_info_water));
        bodyFatValueView.setName(a(R.string.measure_bottom_info_bodyfat));
        //按设置的单位显示体重
        if (preferences.getInt("unit_weight", 1, true) == 1) {
            showWeightValue(R.drawable.measure_arrow_up, "--", "kg", false);
        } else {
            showWeightValue(R.drawable.measure_arrow_up, "--", "lb", false);
        }
        // Water and body fat get an empty unit, and showLevel false keeps their arrows hidden.
        showWaterValue(R.drawable.measure_arrow_up, "--", "", false);
        showBodyFatValue(R.drawable.measure_arrow_up, "--", "", false);
    }

    @Override
    protected void applyColorTheme() {
        titleBar.setThemeColor(themeColor);
        measureTopPartRly.setBackgroundColor(themeColor);
        //设置底部描述文字提示的颜色
        bottomTv.setTextColor(themeColor);
    }

    @Override
    public void S() {
        // The superclass call runs first, then both presenters resume; R and t below follow the
        // same order for pause and destroy.
        super.S();
        measurePresenter.resume();
        bluetoothPresenter.resume();
    }

    @Override
    public void R() {
        super.R();
        measurePresenter.pause();
        bluetoothPresenter.pause();
    }

    @Override
    public void t() {
        super.t();
        measurePresenter.destroy();
        bluetoothPresenter.destroy();
    }

    @OnClick(R.id.goalView)
    public void onClickGoalView() {
        // Tapping the view takes the same path as the GoalTouchListener callback.
        onSetGoalClick();
    }

    @Override
    public void f() {
        super.f();
        // After unbinding, ButterKnife clears the @Bind fields, so later presenter callbacks can
        // find goalView null; the goal methods check for that.
        ButterKnife.unbind(this);
    }

    //获取测量分数
    @Override
    public float getScoreValue() {
        return 0;
    }

    @Override
    public void onDeviceChanged() {
        // Reads the current user again because a device change can change which user the title
        // should show.
        titleBar.setTitle(userManager.getCurrentUser().getName()).showUser(true, userManager.getCurrentUser());
    }

    //显示体重测量数据
    @Override
    public void showMeasuredData(float score, float weight, float bodyFat, Bitmap bitmap, MeasureDataModel measuredData) {
        // The model goes to the weight widget before the score so the widget can draw the score
        // against that data.
        measureWeightClass.setMeasuredDataModel(measuredData);
        measureWeightClass.setScoreValue(score);
    }

    //显示动画
    @Override
    public void startMeasuring() {
        //重置数据
        resetValues();
        measureWeightClass.setScoreValue(0);
        // A new bitmap is decoded and tinted with the current theme color on every measuring run,
        // so a theme change shows up on the next run.
        animationBitmap = BitmapFactory.decodeResource(k(), R.drawable.measure_animate);
        animationBitmap = ImageUtils.tintBitmap(animationBitmap, themeColor);
        animationIv.setVisibility(View.VISIBLE);
        measureWeightClass.startMeasure();
        animationIv.setImageBitmap(animationBitmap);
        // The animation is loaded once and reused by later runs.
        if (measureAnimation == null) {
            measureAnimation = AnimationUtils.loadAnimation(i(), R.anim.measure_anim);
        }
        animationIv.startAnimation(measureAnimation);
    }

    //停止动画
    @Override
    public void stopMeasuring(boolean isSingleData) {
        animationIv.clearAnimation();
        animationIv.setVisibility(View.GONE);
        // Clears the presenter's data only for a multi-record result; the cast fixes which
        // setMeasuredData the null argument is passed to.
        if (!isSingleData) {
            measurePresenter.setMeasuredData((MeasureDataModel) null);
        }
    }

    //显示体重箭头和数据
    @Override
    public void showWeightValue(int res, String value, String weightUnit, boolean showLevel) {
        // The resource must decode to a BitmapDrawable, or this cast throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) i().getResources().getDrawable(res);
        assert drawable != null;
        Bitmap bitmap = drawable.getBitmap();
        // weightUnit here is the parameter, not the field, so the caller decides the unit text.
        measureWeightClass.showValuesWithArrow(value, weightUnit, bitmap, showLevel);
    }

    //显示体脂箭头和数据
    @Override
    public void showBodyFatValue(int res, String value, String unit, boolean showLevel) {
        BitmapDrawable drawable = (BitmapDrawable) i().getResources().getDrawable(res);
        assert drawable != null;
        Bitmap bitmap = drawable.getBitmap();
        // Mode and name are set again on every call, and invalidate forces a redraw with the new
        // values.
        bodyFatValueView.setMode(MeasureShowValueView.MODE_NORMAL);
        bodyFatValueView.setName(i().getResources().getString(R.string.measure_bottom_info_bodyfat));
        bodyFatValueView.setValues(value, unit);
        bodyFatValueView.setArrowBitmap(bitmap);
        bodyFatValueView.setBitmapIsShow(showLevel);
        bodyFatValueView.invalidate();
    }

    //显示水分箭头和数据
    @Override
    public void showWaterValue(int res, String value, String unit, boolean showLevel) {
        BitmapDrawable drawable = (BitmapDrawable) i().getResources().getDrawable(res);
        // Unlike the body-fat path, a null drawable yields a null arrow bitmap here instead of
        // failing.
        Bitmap bitmap = drawable != null ? drawable.getBitmap() : null;
        waterValueView.setMode(MeasureShowValueView.MODE_NORMAL);
        waterValueView.setName(i().getResources().getString(R.string.measure_bottom_info_water));
        waterValueView.setValues(value, unit);
        waterValueView.setArrowBitmap(bitmap);
        waterValueView.setBitmapIsShow(showLevel);
        waterValueView.invalidate();
    }

    //重置目标视图
    @Override
    public void resetGoalView() {
        // goalView is null once the views are unbound.
        if (goalView == null) return;
        goalView.setGoal(true, 0);
        goalView.setHasGoal(false);
        // Both branches show zero for every value; only the lb branch passes them through
        // roundWeight.
        if (weightUnit.equals("lb")) {
            goalView.setProgress(UnitConverter.roundWeight(0), UnitConverter.roundWeight(0), 0, weightUnit);
        } else {
            goalView.setProgress(0, 0, 0, weightUnit);
        }
    }

    //显示测量的数据值
    @Override
    public void showWeightText(String value, String unit) {
        measureWeightClass.showValues(value, unit);
    }

    //显示蓝牙连接
    @Override
    public void showBluetoothConnected() {
        blueToothStateIv.setVisibility(View.VISIBLE);
        blueToothStateIv.setImageResource(R.drawable.bluetooth_connected);
        // Only the connected state forces a transparent background; showBluetoothClosed leaves the
        // background as it is.
        blueToothStateIv.setBackgroundColor(k().getColor(R.color.transparent));
    }

    //显示蓝牙断开
    @Override
    public void showBluetoothClosed() {
        blueToothStateIv.setVisibility(View.VISIBLE);
        blueToothStateIv.setImageResource(R.drawable.bluetooth_close);
    }

    @Override
    public void hideBluetoothState() {
        blueToothStateIv.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkState(boolean isNetWork) {
        // The icon appears only when there is no network.
        networkStateIv.setVisibility(isNetWork ? View.GONE : View.VISIBLE);
    }

    //实时显示体重
    @Override
    public void showWeight(float weight) {
        // Incoming weight is in kg and is converted only when the setting is not 1; string
        // concatenation then prints the float, for example 70.5f becomes "70.5".
        int unit = preferences.getInt("unit_weight", 1, true);
        if (unit != 1) {
            weight = UnitConverter.kgToLb(weight);
        }
        measureWeightClass.refreshValues(weight + "", unit == 1 ? "kg" : "lb");
    }

    @Override
    public void onDataReceived(MeasureData measureData) {
        // The new model goes to the presenter first, then a notification is sent whose type
        // depends on the previous weight.
        measurePresenter.setMeasuredData(measureData.dataModel);
        //发送通知
        int type = 1;
        //只有比上次数据重,或者为第一次数据
        if (measuredData != null) {
            // Compares against the fragment's measuredData field, not the incoming measureData.
            // Example: old 70.0 and new 69.5 give type 3, equal weights give 2, and a heavier
            // weight or no earlier data keeps 1.
            float oldWeight = measuredData.weight;
            float newWeight = measureData.dataModel.weight;
            if (newWeight == oldWeight) {
                //数据与上次数据重复
                type = 2;
            } else if (newWeight < oldWeight) {
                //小于上次一次数据
                type = 3;
            }
        }
        notificationHelper.showMeasureNotification(i(), preferences, type);
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onMessage(String msg, int code) {
    }

    //设置目标
    @Override
    public void updateGoalView(float startWeight, float goalWeight, int goalDay, User user) {
        // currentUser is replaced by the manager's clone() result on every call, and the unit and
        // goal changes below are written to that object.
        currentUser = (User) userManager.getCurrentUser().clone();
        // With no goal weight, no goal date or no measurement, the view shows the no-goal state,
        // using the measured weight, or 0, as the second value.
        if (currentUser.goalWeight == 0 || currentUser.goalDate == null || measuredData == null) {
            if (goalView == null) return;
            float initW = measuredData == null ? 0 : measuredData.weight;
            int delay = 0;
            goalView.setGoal(true, delay);
            goalView.setHasGoal(false);
            if (weightUnit.equals("lb")) {
                goalView.setProgress(goalWeight, UnitConverter.roundWeight(initW), 0, weightUnit);
            } else {
                goalView.setProgress(goalWeight, initW, 0, weightUnit);
            }
        } else {
            if (goalView != null) {
                //获取系统设置的重量单位
                int userUnit;
                // The display unit is read again here; userUnit uses 1 for kg and 2 for lb to
                // match User.unit, and a User.unit of 0 skips the conversion.
                weightUnit = preferences.getInt("unit_weight", 1, true) == 1 ? "kg" : "lb";
                if (preferences.getInt("unit_weight", 1, true) == 1) {
                    userUnit = 1;
                } else {
                    userUnit = 2;
                }

                //判断单位,统一处理数值
                if (currentUser.unit != 0 && currentUser.unit != userUnit) {
                    //单位与系统设置单位不统一,需要一致
                    currentUser.unit = userUnit;
                    // Example: a user stored in lb (unit 2) with the setting on kg has goal and
                    // initial weight converted to kg, and unit becomes 1.
                    if (weightUnit.equals("kg")) {
                        currentUser.goalWeight = WeightConverter.poundsToKg(currentUser.goalWeight);
                        currentUser.initialWeight = WeightConverter.poundsToKg(currentUser.initialWeight);
                    } else {
                        currentUser.goalWeight = UnitConverter.kgToLb(currentUser.goalWeight);
                        currentUser.initialWeight = UnitConverter.kgToLb(currentUser.initialWeight);
                    }
                }
                //设置当前用户的目标体重
                if (goalWeight > 0) {
                    // A positive goalWeight argument overrides the stored goal; 0 or less keeps
                    // the stored one.
                    currentUser.goalWeight = goalWeight;
                }
                //如果初始体重为0
                if (currentUser.initialWeight == 0) {
                    //设置初始体重,为开始计算时的当前值
                    currentUser.initialWeight = startWeight;
                }
                // Only a positive goalDay copies the goal date from the passed user; otherwise the
                // cloned user's date stays.
                if (goalDay > 0) {
                    //设置当前用户的目标日期
                    currentUser.goalDate = user.goalDate;
                }
                // Days from today to the goal date are shown only when goalDay is 0 or less; for
                // example, goalDay 30 shows 30 whatever the date gives.
                int delay = DateUtil.daysBetween(DateUtil.today(), currentUser.goalDate);
                goalView.setGoal(true, goalDay <= 0 ? delay : goalDay);
                goalView.setHasGoal(true);
                // Arguments go in the order initial weight, startWeight, goal weight; only the lb
                // display rounds them.
                if (weightUnit.equals("lb")) {
                    goalView.setProgress(UnitConverter.roundWeight(currentUser.initialWeight), UnitConverter.roundWeight(startWeight), UnitConverter.roundWeight(currentUser.goalWeight), weightUnit);
                } else {
                    goalView.setProgress(currentUser.initialWeight, startWeight, currentUser.goalWeight, weightUnit);
                }
            }
        }
    }

    @Override
    public void onMeasuredDataChanged(MeasureDataModel measuredData) {
        // Like updateGoalView, this starts from a fresh clone and re-reads the unit, then stores
        // the model that the goal tap and onDataReceived read later.
        currentUser = (User) userManager.getCurrentUser().clone();
        weightUnit = preferences.getInt("unit_weight", 1, true) == 1 ? "kg" : "lb";
        this.measuredData = measuredData;
        // The no-goal state here shows zeros for every value, whatever was measured.
        if (currentUser.goalWeight == 0 || currentUser.goalDate == null || measuredData == null) {
            if (goalView != null) {
                float initW = measuredData == null ? 0 : measuredData.weight;
                int delay = 0;
                goalView.setGoal(true, delay);
                goalView.setHasGoal(false);
                if (weightUnit.equals("lb")) {
                    goalView.setProgress(UnitConverter.roundWeight(0), UnitConverter.roundWeight(0), 0, weightUnit);
                } else {
                    goalView.setProgress(0, 0, 0, weightUnit);
                }
            }
        } else {
            if (goalView != null) {
                // These are local copies: conversion changes what is shown but not currentUser.
                // The measured weight initW is never converted.
                float startW = currentUser.initialWeight;
                float initW = measuredData.weight;
                float endW = currentUser.goalWeight;

                // The remaining days always come from the stored goal date here, since no goalDay
                // is passed in.
                int delay = DateUtil.daysBetween(DateUtil.today(), currentUser.goalDate);
                goalView.setGoal(true, delay);
                goalView.setHasGoal(true);
                //获取系统设置的重量单位
                int userUnit;
                if (preferences.getInt("unit_weight", 1, true) == 1) {
                    userUnit = 1;
                } else {
                    userUnit = 2;
                }
                // Start and goal stored in the other unit are converted first, as in updateGoalView.
                if (currentUser.unit != 0 && currentUser.unit != userUnit) {
                    startW = weightUnit.equals("kg") ? WeightConverter.poundsToKg(startW) : UnitConverter.kgToLb(startW);
                    endW = weightUnit.equals("kg") ? WeightConverter.poundsToKg(endW) : UnitConverter.kgToLb(endW);
                }
                // Rounding depends on display unit against the user's stored unit. For kg with a
                // different stored unit, all three values are rounded. For lb with a matching
                // unit, only start and goal are rounded. Otherwise the values are shown unrounded.
                if (weightUnit.equals("kg") && currentUser.unit != userUnit) {
                    goalView.setProgress(UnitConverter.roundWeight(startW), UnitConverter.roundWeight(initW), UnitConverter.roundWeight(endW), weightUnit);
                } else if (weightUnit.equals("lb") && currentUser.unit == userUnit) {
                    goalView.setProgress(UnitConverter.roundWeight(startW), initW, UnitConverter.roundWeight(endW), weightUnit);
                } else {
                    goalView.setProgress(startW, initW, endW, weightUnit);
                }
            }
        }
    }

    @Override
    public void onSetGoalClick() {
        // Visitors get a toast. Others can set a goal only after a measurement, whose weight is
        // passed to SetGoalActivity as the starting weight.
        if (userManager.isVisitor()) {
            ToastUtil.show(i(), R.string.DetectionViewController_visitorCannotSetGoal);
        } else {
            //如果此时测量数据为空,则提示楚测量之后再设置
            if (measuredData != null) {
                Intent intent = SetGoalActivity.newIntent(i(), measuredData.weight);
                // The intent is handed to a_.
                a_(intent);
            } else {
                ToastUtil.show(i(), R.string.DetectionViewController_measureTureSetGoal);
            }
        }
    }

    /**
     * 显示添加到屏幕上的遮罩提示
     */
    private void showMaskGuide() {
        // Positions are screen pixels shifted up by the status bar height so they line up with the
        // mask window.
        int statusBarHeight = DensityUtil.getStatusBarHeight(i());
        MaskItem item;

        item = new MaskItem();

        int[] scorePos = measureWeightClass.getPos();

        // The image is decoded only to read its width for centering.
        Bitmap textBitmap = BitmapFactory.decodeResource(i().getResources(), R.drawable.measure_mask_image);

        // Example: a 1080 px screen and a 600 px image give x = 240. With scorePos[1] = 400, a 60
        // px status bar, a 200 px weight value height and dp2px(20) = 60, y = 400 - 60 + 200 + 60
        // = 600.
        int width = textBitmap.getWidth();

        //图片所在位置
        item.imagePosition[0] = (DensityUtil.screenWidth - width) / 2;
        //体重控件下方 + 体重控件的高度 + 20
        item.imagePosition[1] = scorePos[1] - statusBarHeight + measureWeightClass.getWeightValueHeight() + DensityUtil.dp2px(20.0F);

        //半径为体重控件高度的一半加10
        item.radius = measureWeightClass.getWeightValueHeight() / 2 + DensityUtil.dp2px(10.0F);

        // The highlight circle starts 10 dp above and to the left of the weight widget's position;
        // with dp2px(10) = 30 and a 200 px height, the radius is 100 + 30 = 130.
        item.highlightX = scorePos[0] - DensityUtil.dp2px(10.0F);
        item.highlightY = (scorePos[1] - statusBarHeight - DensityUtil.dp2px(10.0F));
        item.shape = MaskItem.SHAPE_CIRCLE;
        item.imageResId = R.drawable.measure_mask_image;

        // The flag is cleared and saved before the mask activity is launched, so the guide is
        // offered once per installation state of the preference.
        isFirstUse = false;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("key_is_first_use", isFirstUse);
        editor.apply();

        // One highlighted item is passed to MaskActivity.
        List<MaskItem> list = new ArrayList<>(1);
        list.add(item);

        Intent maskIntent = MaskActivity.newIntent(i(), true, list);

        a_(maskIntent);
    }

    /**
     * 如果是第一次使用则显示遮罩提示
     */
    public void showMaskIfFirstUse(boolean isShow) {
        // Both conditions are needed: the caller decides whether the screen is showing, and
        // isFirstUse comes from the preference read in initViews, which defaults to true.
        if (isShow && isFirstUse) {
            showMaskGuide();
        }
    }
}
