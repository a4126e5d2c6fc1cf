/*
 * Looks up the avatar, account name and email views of a UserFragmentTopPart by id, assigns them
 * to its fields, and nulls them on unbind. Each required lookup fails with the quoted field name
 * if the id is missing.
 */
package com.torravel.foreign.user.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class UserFragmentTopPart$$ViewBinder<T extends UserFragmentTopPart>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
        target.avatarIv = finder.castView(view, R.id.avatarIv, "field 'avatarIv'");
        view = finder.findRequiredView(source, R.id.accountNameTv, "field 'accountNameTv'");
        target.accountNameTv = finder.castView(view, R.id.accountNameTv, "field 'accountNameTv'");
        view = finder.findRequiredView(source, R.id.emailTv, "field 'emailTv'");
        target.emailTv = finder.castView(view, R.id.emailTv, "field 'emailTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields that bind assigned.
        target.avatarIv = null;
        target.accountNameTv = null;
        target.emailTv = null;
    }
}
