/*
 * Binds the five view fields of a SystemMessageAdapter.MessageViewHolder to views found by id in
 * the source view, and clears them again. bind looks up each id as a required view and casts it to
 * the field's type. unbind nulls the same fields, so the holder no longer keeps references to
 * those views.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class SystemMessageAdapter$MessageViewHolder$$ViewBinder<T extends SystemMessageAdapter.MessageViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's required lookup throws when the id is missing from the source view, and
        // names the field given in the quoted string.
        view = finder.findRequiredView(source, R.id.imageStatus, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageStatus, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.statusTv, "field 'statusTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the five fields that bind assigned.
        target.imageView = null;
        target.relativeLayout = null;
        target.contentTv = null;
        target.timeTv = null;
        target.statusTv = null;
    }
}
