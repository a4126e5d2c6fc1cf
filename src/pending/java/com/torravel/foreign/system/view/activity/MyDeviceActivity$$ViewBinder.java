/*
 * Binds MyDeviceActivity's views. bind looks up the nodataText and deviceRv views, casts each to
 * its field type, and reads the list divider color into divideColor. unbind nulls the two view
 * fields but leaves the color, which is a plain int.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MyDeviceActivity$$ViewBinder<T extends MyDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text argument names the field, so a view missing from the layout can be reported by
        // name.
        view = finder.findRequiredView(source, R.id.nodataText, "field 'noDataText'");
        target.noDataText = finder.castView(view, R.id.nodataText, "field 'noDataText'");
        view = finder.findRequiredView(source, R.id.deviceRv, "field 'deviceRv'");
        target.deviceRv = finder.castView(view, R.id.deviceRv, "field 'deviceRv'");
        target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
    }

    @Override public void unbind(T target) {
        target.noDataText = null;
        target.deviceRv = null;
    }
}
