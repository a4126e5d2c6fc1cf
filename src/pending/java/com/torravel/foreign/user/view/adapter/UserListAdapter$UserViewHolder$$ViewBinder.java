/*
 * Copies the six views of a user grid item into the matching fields of a
 * UserListAdapter.UserViewHolder and later clears them. bind looks each view up by id in source
 * through the finder and casts it to the field's type. unbind sets the same six fields back to
 * null, so the holder's fields are usable only between the two calls.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class UserListAdapter$UserViewHolder$$ViewBinder<T extends UserListAdapter.UserViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // lacking any of these ids stops binding at that view. The quoted text names the field in
        // that failure.
        view = (View) finder.findRequiredView(source, R.id.userItemLly, "field 'userItemLly'");
        target.userItemLly = (ViewGroup) finder.castView(view, R.id.userItemLly, "field 'userItemLly'")
        ;
        view = (View) finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
        target.headImage = (ImageView) finder.castView(view, R.id.headImage, "field 'headImage'")
        ;
        view = (View) finder.findRequiredView(source, R.id.circleImage, "field 'circleImage'");
        target.circleImage = (ImageView) finder.castView(view, R.id.circleImage, "field 'circleImage'")
        ;
        view = (View) finder.findRequiredView(source, R.id.vipImage, "field 'vipImage'");
        target.vipImage = (ImageView) finder.castView(view, R.id.vipImage, "field 'vipImage'")
        ;
        view = (View) finder.findRequiredView(source, R.id.deleteImage, "field 'deleteImage'");
        target.deleteImage = (ImageView) finder.castView(view, R.id.deleteImage, "field 'deleteImage'")
        ;
        view = (View) finder.findRequiredView(source, R.id.captionText, "field 'captionText'");
        target.captionText = (TextView) finder.castView(view, R.id.captionText, "field 'captionText'")
        ;
    }

    @Override
    public void unbind(T target) {
        target.userItemLly = null;
        target.headImage = null;
        target.circleImage = null;
        target.vipImage = null;
        target.deleteImage = null;
        target.captionText = null;
    }
}
