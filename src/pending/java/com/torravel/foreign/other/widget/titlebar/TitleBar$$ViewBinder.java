/*
 * Connects a TitleBar's inflated children to its fields and its click handling, and releases them
 * again. bind looks up each of nine ids under source, casts each view to the type of the matching
 * target field and assigns it. Six of those views also get a listener object built from this
 * binder and the target. unbind clears the same nine fields, so bind must have run against a fully
 * inflated title bar layout before any field is read.
 */
package com.torravel.foreign.other.widget.titlebar;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent, and the
        // description string only appears in that error message; castView throws in the same way
        // if the view's type does not fit the field.
        view = finder.findRequiredView(source, R.id.captionText, "field 'captionTv' and method 'onCaptionTextClick'");
        target.captionTv = finder.castView(view, R.id.captionText, "field 'captionTv'");
        view.setOnClickListener(new CaptionTextClickListener(this, target));
        view = finder.findRequiredView(source, R.id.headImage, "field 'avatarIv' and method 'onHeadClick'");
        target.avatarIv = finder.castView(view, R.id.headImage, "field 'avatarIv'");
        view.setOnClickListener(new HeadImageClickListener(this, target));
        view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackClick'");
        target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
        view.setOnClickListener(new BackBtnClickListener(this, target));
        view = finder.findRequiredView(source, R.id.rightImage, "field 'rightIv' and method 'onRightClick'");
        target.rightIv = finder.castView(view, R.id.rightImage, "field 'rightIv'");
        view.setOnClickListener(new RightImageClickListener(this, target));
        // The descriptions for rightTv and rightImage both name onRightClick, matching TitleBar's
        // shared handler for text and icon, but each view still gets its own listener instance.
        view = finder.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'onRightClick'");
        target.rightTv = finder.castView(view, R.id.rightTv, "field 'rightTv'");
        view.setOnClickListener(new RightTvClickListener(this, target));
        view = finder.findRequiredView(source, R.id.rightImage2, "field 'secondRightIv' and method 'onRightClick2'");
        target.secondRightIv = finder.castView(view, R.id.rightImage2, "field 'secondRightIv'");
        view.setOnClickListener(new RightImage2ClickListener(this, target));
        // The last three views are bound as fields only and get no click listener.
        view = finder.findRequiredView(source, R.id.titleLy, "field 'titleLy'");
        target.titleLy = finder.castView(view, R.id.titleLy, "field 'titleLy'");
        view = finder.findRequiredView(source, R.id.captionProgressBar, "field 'captionProgressBar'");
        target.captionProgressBar = finder.castView(view, R.id.captionProgressBar, "field 'captionProgressBar'");
        view = finder.findRequiredView(source, R.id.radiusProgressBar, "field 'radiusProgressBar'");
        target.radiusProgressBar = finder.castView(view, R.id.radiusProgressBar, "field 'radiusProgressBar'");
    }

    /**
     * Nulls every field that bind assigned, so the views can be released while the TitleBar object
     * lives on; listeners already set on the views are not removed here.
     */
    @Override public void unbind(T target) {
        target.captionTv = null;
        target.avatarIv = null;
        target.backBtn = null;
        target.rightIv = null;
        target.rightTv = null;
        target.secondRightIv = null;
        target.titleLy = null;
        target.captionProgressBar = null;
        target.radiusProgressBar = null;
    }
}
