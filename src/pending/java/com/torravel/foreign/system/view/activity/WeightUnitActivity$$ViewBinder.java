/*
 * Binds WeightUnitActivity. bind finds the required setWeightUnitRv view, casts it into its field
 * and resolves the list divider color into divideColor. unbind nulls only the view field and
 * leaves the int color.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class WeightUnitActivity$$ViewBinder<T extends WeightUnitActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.setWeightUnitRv, "field 'setWeightUnitRv'");
        target.setWeightUnitRv = finder.castView(view, R.id.setWeightUnitRv, "field 'setWeightUnitRv'");
        target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
    }

    @Override public void unbind(T target) {
        target.setWeightUnitRv = null;
    }
}
