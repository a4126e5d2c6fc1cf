/*
 * Binds HistoryActivity's content layout, left record list, right detail list, year and time
 * labels, empty-state text and two action icons into its fields. Only the delete and report icons
 * get click listeners, each built from this binder and the target; their descriptions name
 * onClickHistoryDelete and onClickReportBtn. unbind clears all nine fields. Each lookup is
 * required, so a missing id makes bind fail, with the field named in the error.
 */
package com.torravel.foreign.service.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contentRly, "field 'contentRly'");
        target.contentRly = finder.castView(view, R.id.contentRly, "field 'contentRly'");
        view = finder.findRequiredView(source, R.id.timeAxisLineView, "field 'timeAxisLineView'");
        target.timeAxisLineView = finder.castView(view, R.id.timeAxisLineView, "field 'timeAxisLineView'");
        view = finder.findRequiredView(source, R.id.year, "field 'year'");
        target.year = finder.castView(view, R.id.year, "field 'year'");
        view = finder.findRequiredView(source, R.id.historyLeftList, "field 'historyLeftList'");
        target.historyLeftList = finder.castView(view, R.id.historyLeftList, "field 'historyLeftList'");
        view = finder.findRequiredView(source, R.id.historyDelete, "field 'historyDelete' and method 'onClickHistoryDelete'");
        target.historyDelete = finder.castView(view, R.id.historyDelete, "field 'historyDelete'");
        // The listener is attached only after the cast succeeds, so a view whose cast fails never
        // gets one.
        view.setOnClickListener(new HistoryDeleteClickListener(this, target));
        view = finder.findRequiredView(source, R.id.historyReportBtn, "field 'historyReportBtn' and method 'onClickReportBtn'");
        target.historyReportBtn = finder.castView(view, R.id.historyReportBtn, "field 'historyReportBtn'");
        view.setOnClickListener(new HistoryReportClickListener(this, target));
        view = finder.findRequiredView(source, R.id.historyTime, "field 'historyTime'");
        target.historyTime = finder.castView(view, R.id.historyTime, "field 'historyTime'");
        view = finder.findRequiredView(source, R.id.historyRightList, "field 'historyRightList'");
        target.historyRightList = finder.castView(view, R.id.historyRightList, "field 'historyRightList'");
        view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
        target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
    }

    /**
     * Nulls exactly the nine fields that bind sets; listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.contentRly = null;
        target.timeAxisLineView = null;
        target.year = null;
        target.historyLeftList = null;
        target.historyDelete = null;
        target.historyReportBtn = null;
        target.historyTime = null;
        target.historyRightList = null;
        target.noDataText = null;
    }
}
