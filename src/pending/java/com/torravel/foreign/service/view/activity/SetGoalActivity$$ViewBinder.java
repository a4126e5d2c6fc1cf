/*
 * Wires the goal-setting screen's views into a SetGoalActivity. bind finds each required view in
 * source by resource id, casts it and stores it in the matching field, and gives the weight and
 * date options click listeners that call back into the activity. unbind clears the same five
 * fields, so the activity must not use them after unbinding.
 */
package com.torravel.foreign.service.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.foreign.service.widget.GoalView;
import com.torravel.foreign.service.widget.SetGoalOptionsView;
import com.yolanda.foreign.R;

public class SetGoalActivity$$ViewBinder<T extends SetGoalActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field and method for that error message.
        View view = (View) finder.findRequiredView(source, R.id.goalWeight, "field 'goalsSetWeight' and method 'onWeightClick'");
        target.goalsSetWeight = (SetGoalOptionsView) finder.castView(view, R.id.goalWeight, "field 'goalsSetWeight'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one picker
        // rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeightClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.goalDate, "field 'goalsSetDate' and method 'onDateClick'");
        target.goalsSetDate = (SetGoalOptionsView) finder.castView(view, R.id.goalDate, "field 'goalsSetDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClick();
            }
        });
        target.goalView = (GoalView) finder.castView((View) finder.findRequiredView(source, R.id.goalsView, "field 'goalView'"), R.id.goalsView, "field 'goalView'");
        target.curWeightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.curWeightTv, "field 'curWeightTv'"), R.id.curWeightTv, "field 'curWeightTv'");
        target.goalsStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goalsStateTv, "field 'goalsStateTv'"), R.id.goalsStateTv, "field 'goalsStateTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's references to views of a layout that is
        // being torn down.
        target.goalsSetWeight = null;
        target.goalsSetDate = null;
        target.goalView = null;
        target.curWeightTv = null;
        target.goalsStateTv = null;
    }
}
