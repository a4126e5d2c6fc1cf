/*
 * View binder for UpgradeDialog that builds on the base dialog binder. bind calls the parent first
 * so the inherited fields are bound, then binds the content text, progress bar and progress text.
 * unbind mirrors that order and clears the three fields.
 */
package com.torravel.foreign.main.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.foreign.other.widget.dialog.BaseDialog$$ViewBinder;
import com.yolanda.foreign.R;

public class UpgradeDialog$$ViewBinder<T extends UpgradeDialog> extends BaseDialog$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.contentTv = finder.castView(finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
        // The progressBar field is bound from the captionProgressBar id, not from an id named
        // after the field.
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.captionProgressBar, "field 'progressBar'"), R.id.captionProgressBar, "field 'progressBar'");
        target.progressTv = finder.castView(finder.findRequiredView(source, R.id.progressTv, "field 'progressTv'"), R.id.progressTv, "field 'progressTv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.contentTv = null;
        target.progressBar = null;
        target.progressTv = null;
    }
}
