/*
 * Binds the avatar image and name text of one user row to its view holder's fields. A required
 * view that is missing from the row layout fails the binding. unbind clears both fields again.
 */
package com.torravel.foreign.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class StorageDataDispatchDialog$UserListAdapter$UserViewHolder$$ViewBinder<T extends StorageDataDispatchDialog.UserListAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv'");
        target.userHeadIv = finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
        view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.userHeadIv = null;
        target.userNameTv = null;
    }
}
