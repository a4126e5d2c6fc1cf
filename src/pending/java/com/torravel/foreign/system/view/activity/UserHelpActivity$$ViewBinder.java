/*
 * Binds UserHelpActivity. bind finds the required userHelpRv view, casts it into its field and
 * reads the list divider color into divideColor. unbind clears only the view field, since the
 * color is a plain int.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class UserHelpActivity$$ViewBinder<T extends UserHelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userHelpRv, "field 'userHelpRv'");
        target.userHelpRv = finder.castView(view, R.id.userHelpRv, "field 'userHelpRv'");
        target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
    }

    @Override public void unbind(T target) {
        target.userHelpRv = null;
    }
}
