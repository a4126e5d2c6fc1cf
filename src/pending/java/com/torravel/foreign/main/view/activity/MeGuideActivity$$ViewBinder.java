/*
 * Wires the four views of a MeGuideActivity layout into its fields and sends taps on the next
 * button to its handler; unbind clears the same four fields so the activity no longer holds its
 * views once torn down.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MeGuideActivity$$ViewBinder<T extends MeGuideActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guideIv, "field 'guideIv'");
        target.guideIv = finder.castView(view, R.id.guideIv, "field 'guideIv'");
        view = finder.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
        target.arrowIv = finder.castView(view, R.id.arrowIv, "field 'arrowIv'");
        view = finder.findRequiredView(source, R.id.guideTv, "field 'guideTv'");
        target.guideTv = finder.castView(view, R.id.guideTv, "field 'guideTv'");
        // findRequiredView fails when the id is missing, so every id bound here must exist in the
        // layout being bound.
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNextBtn'");
        target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        // The debouncing listener ignores taps that come in quick succession, so one press starts
        // only one next screen.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickNextBtn();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.guideIv = null;
        target.arrowIv = null;
        target.guideTv = null;
        target.nextBtn = null;
    }
}
