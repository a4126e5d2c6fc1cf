/*
 * Binds the three views of the user screen layout to UserFragment's fields and hooks two of them
 * to click listeners. bind finds each required view by id and casts it to the field's type. For
 * userItemPart and logoutTv, it also sets a listener built from this binder and the target. unbind
 * nulls the three fields again.
 */
package com.torravel.foreign.user.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.user.widget.UserFragmentTopPart;
import com.yolanda.foreign.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.userItemPart, "field 'userItemPart' and method 'onClickUserItem'");
        target.userItemPart = (UserFragmentTopPart) finder.castView(view, R.id.userItemPart, "field 'userItemPart'")
        ;
        // The listener goes on the view just found for userItemPart, before view is reassigned to
        // the next id.
        view.setOnClickListener(new UserItemClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.userListRly, "field 'userListRly'");
        target.userListRly = (RecyclerView) finder.castView(view, R.id.userListRly, "field 'userListRly'")
        ;
        view = (View) finder.findRequiredView(source, R.id.logoutTv, "field 'logoutTv' and method 'onClickLogoutTv'");
        target.logoutTv = (HasBgButton) finder.castView(view, R.id.logoutTv, "field 'logoutTv'")
        ;
        view.setOnClickListener(new LogoutClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.userItemPart = null;
        target.userListRly = null;
        target.logoutTv = null;
    }
}
