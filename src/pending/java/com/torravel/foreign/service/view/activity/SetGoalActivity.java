/*
 * Screen where the user sets a goal weight and goal date and sees progress toward them. initData
 * reads the weight-unit preference and the current weight passed in the intent, then asks the
 * presenter to load the goal. The presenter answers through showGoal, which picks the state of
 * both option views, the status message and the progress bar, and broadcasts the start weight.
 * Tapping an option opens a picker dialog whose result goes back to the presenter to be saved. The
 * click handlers read userGoal, which only showGoal and setGoalDate assign.
 */
package com.torravel.foreign.service.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.utils.date.DateUtil;
import com.torravel.foreign.domain.utils.prefs.AppPreferences;
import com.torravel.foreign.domain.utils.unit.UnitConverter;
import com.torravel.foreign.other.widget.datapicker.DatePickerDialog;
import com.torravel.foreign.other.widget.datapicker.WeightPickerDialog;
import com.torravel.foreign.service.component.AppComponent;
import com.torravel.foreign.service.presenter.GoalPresenter;
import com.torravel.foreign.service.view.contract.SetGoalView;
import com.torravel.foreign.service.widget.GoalView;
import com.torravel.foreign.service.widget.SetGoalOptionsView;
import com.torravel.foreign.user.model.User;
import com.yolanda.foreign.R;

import java.util.Date;

public class SetGoalActivity extends BaseActivity implements SetGoalView {

    @Bind(R.id.goalWeight)
    SetGoalOptionsView goalsSetWeight;
    @Bind(R.id.goalDate)
    SetGoalOptionsView goalsSetDate;
    @Bind(R.id.goalsView)
    GoalView goalView;
    @Bind(R.id.curWeightTv)
    TextView curWeightTv;
    @Bind(R.id.goalsStateTv)
    TextView goalsStateTv;

    GoalPresenter presenter;
    GoalState viewState;
    float weightDiff;
    String unit;
    float currentWeight;
    User userGoal;
    String[] goalStates;
    AppPreferences preferences;
    int stateIndex;

    /**
     * The weight is stored under "key_current_weight"; initData reads it as kilograms and converts
     * it when the display unit is pounds.
     */
    public static Intent newIntent(Context context, float curWeight) {
        return new Intent(context, SetGoalActivity.class).putExtra("key_current_weight", curWeight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_goal_activity;
    }

    @Override
    protected void injectDependencies() {
        AppComponent.builder().applicationComponent(getApplicationComponent()).build().inject(this);
    }

    @Override
    protected void bindUserData() {
        titleBar.setThemeColor(themeColor);
        goalsSetWeight.setThemeColor(themeColor);
        goalsSetDate.setThemeColor(themeColor);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getContext().getResources().getString(R.string.SetGoalViewController_title)).attachActivity(this);
        // A stored value of 1, which is also the default, means kilograms; any other value means
        // pounds.
        unit = preferences.getInt("unit_weight",1,true)== 1 ? "kg":"lb";
        if(unit.equals("kg")) {
            // A missing extra yields 0.
            currentWeight = getIntent().getFloatExtra("key_current_weight",0);
        }else {
            currentWeight = UnitConverter.kgToLb(getIntent().getFloatExtra("key_current_weight",0));
        }
        // The order matters because stateMessage picks by index: 0 no change from start, 1 moving
        // away from the goal, 2 moving toward it, 3 goal passed.
        goalStates= new String[]{getResources().getString(R.string.SetGoalViewController_noProcess)
                ,getResources().getString(R.string.SetGoalViewController_farProcess)
                ,getResources().getString(R.string.SetGoalViewController_nearProcess)
                ,getResources().getString(R.string.SetGoalViewController_goalOverOld)};
        // The view must be attached before loadGoal so the presenter has somewhere to deliver
        // showGoal.
        presenter.setView(this);
        presenter.loadGoal( currentWeight);
    }

    @Override
    public void showGoal(User user, float weight) {
        userGoal = user;
        currentWeight = weight;
        if (user.hasGoal()) {
            // A positive difference means the start weight is above the goal, so the user is
            // losing weight (index 0); e.g. start 80, goal 70 gives 10, so index 0. Equal or lower
            // weights use the gaining branch.
            weightDiff = user.startWeight-user.goalWeight;
            if(weightDiff > 0) {
                stateIndex = 0;
            }else {
                stateIndex = 1;
            }
            String stateMessage = stateMessage(stateIndex, user, weight);
            // The goal date is compared with both the current instant and the start of today. A
            // positive result from either marks the date option EXPIRED, which overrides the date
            // state stateMessage set just before.
            int goalDateDiff = DateUtil.daysBetween(user.goalDate,new Date());
            int goalDateDiffBase = DateUtil.daysBetween(user.goalDate,DateUtil.today());
            if(goalDateDiff>0 || goalDateDiffBase>0) {
                goalsSetDate.bindDateState(null,GoalState.EXPIRED);
            }
            goalsStateTv.setText(stateMessage);
        }else {
            // Without a goal, a stored goal weight of 0 counts as unset and a null date as unset;
            // those options show FIRST_STATE, while stored values show NORMAL_STATE.
            viewState = GoalState.FIRST_STATE;
            double goalWeight = user.goalWeight;
            if(user.goalWeight != 0 ) {
                goalsSetWeight.bindWeightState(UnitConverter.formatWeight(goalWeight)+unit, GoalState.NORMAL_STATE);
            }else {
                goalsSetWeight.bindWeightState(null,GoalState.FIRST_STATE);
            }
            if(user.goalDate!=null) {
                goalsSetDate.bindDateState(user.goalDate,GoalState.NORMAL_STATE);
            }else {
                goalsSetDate.bindDateState(user.goalDate,GoalState.FIRST_STATE);
            }
        }
        if(unit.equals("lb")) {
            goalView.setProgress( UnitConverter.toDisplayLb(user.startWeight) , UnitConverter.toDisplayLb(weight), UnitConverter.toDisplayLb(user.goalWeight), unit);
        } else {
            goalView.setProgress(user.startWeight, weight, user.goalWeight, unit);
        }
        // The raw float is concatenated directly, e.g. label + 72.5 + "kg".
        curWeightTv.setText(getResources().getString(R.string.SetGoalViewController_currentWeight) + weight + unit);
        //发送广播
        Intent intent = new Intent("action_set_goal");
        // Other components listening for "action_set_goal" receive the start weight whenever a
        // goal is shown.
        intent.putExtra("key_set_goal_weight",user.startWeight);
        getContext().sendBroadcast(intent);
    }

    @Override
    public void setGoalDate(User user, Date date) {
        // Only the in-memory user changes here; no view is rebound.
        userGoal = user;
        userGoal.goalDate = date;
    }

    /**
     * Besides returning one of goalStates, this binds both option views and sets viewState. Losing
     * example: start 80, goal 70, current 68 gives weightToTarget -2, so FINISHED; 68 < 80 selects
     * index 2, and 68 <= 70 upgrades it to index 3. With current 82 the state is NORMAL and the
     * message is index 1.
     */
    String stateMessage(int stateIndex, User user, float currWeight) {
        String msg = null;
        switch (stateIndex) {
            case 0:// start weight above goal: losing weight
                float weightToTarget = currWeight - user.goalWeight;
                if (weightToTarget <= 0) {
                    goalsSetWeight.bindWeightState(null, GoalState.FINISHED);
                    goalsSetDate.bindDateState(null, GoalState.FINISHED);
                    viewState = GoalState.FINISHED;
                }else {
                    applyNormalState(user);
                    viewState = GoalState.NORMAL_STATE;
                }
                if(currWeight>user.startWeight) {
                    msg = goalStates[1];
                }else if(currWeight<user.startWeight) {
                    msg = goalStates[2];
                    if(currWeight<= user.goalWeight) {
                        msg = goalStates[3];
                    }
                }else {
                    msg = goalStates[0];
                }
                break;
            // Gaining example: start 60, goal 65, current 66 gives weightNeed 1, so FINISHED with
            // the goal weight still shown; 66 > 60 selects index 2, and 66 >= 65 upgrades it to
            // index 3. Unlike the losing branch, FINISHED here keeps the goal weight text.
            default:// start weight not above goal: gaining weight
                float weightNeed = currWeight -user.goalWeight;
                if(weightNeed >= 0) {
                    goalsSetWeight.bindWeightState(UnitConverter.formatWeightFloat(user.goalWeight)+unit, GoalState.FINISHED);
                    goalsSetDate.bindDateState(null, GoalState.FINISHED);
                    viewState = GoalState.FINISHED;
                }else {
                    applyNormalState(user);
                    viewState = GoalState.NORMAL_STATE;
                }
                if(currWeight>user.startWeight) {
                    msg = goalStates[2];
                    if(currWeight>=user.goalWeight) {
                        msg = goalStates[3];
                    }
                }else if(currWeight<user.startWeight) {
                    msg = goalStates[1];
                }else {
                    msg = goalStates[0];
                }
                break;
        }
        return msg;
    }

    /**
     * Shows the formatted goal weight with its unit and the goal date, or null when none is set,
     * both in NORMAL_STATE.
     */
    void applyNormalState(User user) {
        double goalWeight = user.goalWeight;
        goalsSetWeight.bindWeightState(UnitConverter.formatWeight(goalWeight)+unit, GoalState.NORMAL_STATE);
        if(user.goalDate==null) {
            goalsSetDate.bindDateState(null,GoalState.NORMAL_STATE);
        }else {
            goalsSetDate.bindDateState(user.goalDate,GoalState.NORMAL_STATE);
        }
    }

    @OnClick(R.id.goalWeight)
    public void onWeightClick() {
        WeightPickerDialog.Builder builder = new WeightPickerDialog.Builder()
                .setListener(weight -> presenter.setAndSaveGoalWeight(weight));
        builder.setUnit(unit);
        // A preset is given only for a positive goal; the int cast truncates, e.g. 70.8 becomes
        // 70.
        if(userGoal.goalWeight > 0) {
            builder.setDefaultWeight((int) userGoal.goalWeight);
        }
        builder.setThemeColor(themeColor).setContext(this).build().show();
    }

    @OnClick(R.id.goalDate)
    public void onDateClick() {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder().setListener(date -> presenter.setAndSaveGoalDate(date));
        Date now = DateUtil.today();
        // Both range bounds are derived from today's date via DateUtil.add, so the allowed range
        // moves with the day the dialog opens.
        builder.setMinDate(DateUtil.add(now,5, 1)).setMaxDate(DateUtil.add(now,1, 5));
        builder.setContext(this).setThemeColor(themeColor).build().show();
    }
}
