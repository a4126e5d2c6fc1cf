/*
 * Binds ChartActivity's tab view, scroll view and four chart containers from source into its
 * fields, and clears them again on unbind. None of these views gets a click listener. Every lookup
 * is required, so a layout missing any of these ids makes bind fail, with the field named in the
 * error message.
 */
package com.torravel.foreign.service.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ChartActivity$$ViewBinder<T extends ChartActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chartTabView, "field 'chartTabView'");
        target.chartTabView = finder.castView(view, R.id.chartTabView, "field 'chartTabView'");
        view = finder.findRequiredView(source, R.id.chartScrollView, "field 'chartScrollView'");
        target.chartScrollView = finder.castView(view, R.id.chartScrollView, "field 'chartScrollView'");
        view = finder.findRequiredView(source, R.id.weekChart, "field 'weekChart'");
        target.weekChart = finder.castView(view, R.id.weekChart, "field 'weekChart'");
        view = finder.findRequiredView(source, R.id.monthChart, "field 'monthChart'");
        target.monthChart = finder.castView(view, R.id.monthChart, "field 'monthChart'");
        view = finder.findRequiredView(source, R.id.seasonChart, "field 'seasonChart'");
        target.seasonChart = finder.castView(view, R.id.seasonChart, "field 'seasonChart'");
        view = finder.findRequiredView(source, R.id.yearChart, "field 'yearChart'");
        target.yearChart = finder.castView(view, R.id.yearChart, "field 'yearChart'");
    }

    /**
     * Drops all six view references, so bind has to run again before the activity reads any of
     * them.
     */
    @Override public void unbind(T target) {
        target.chartTabView = null;
        target.chartScrollView = null;
        target.weekChart = null;
        target.monthChart = null;
        target.seasonChart = null;
        target.yearChart = null;
    }
}
