/*
 * Wires SystemMessageActivity's annotated fields to the inflated layout. bind looks up the message
 * list and the pull-to-refresh frame by id, casts each to its field type, and reads the divider
 * colour from resources. unbind clears the two view references again.
 */
package com.torravel.foreign.user.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageRv, "field 'messageRv'");
    target.messageRv = finder.castView(view, R.id.messageRv, "field 'messageRv'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
    // The colour is a plain int read once from the source's context, so unbind has nothing to
    // release for it and leaves it in place.
    target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
  }

  @Override public void unbind(T target) {
    target.messageRv = null;
    target.ptrClassicFrameLayout = null;
  }
}
