/*
 * Fills the fields of one settings-menu row holder (a clickable frame, icon, new-version badge,
 * name, divider and closing line) from the row layout. unbind sets each of them back to null.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class SystemAdapter$SystemViewHolder$$ViewBinder<T extends SystemAdapter.SystemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.systemFly, "field 'systemFly'");
    target.systemFly = finder.castView(view, R.id.systemFly, "field 'systemFly'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.newVersionIv, "field 'newVersionIv'");
    target.newVersionIv = finder.castView(view, R.id.newVersionIv, "field 'newVersionIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    // divideView and endLineView are plain View fields, so they are assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.divideView, "field 'divideView'");
    target.divideView = view;
    view = finder.findRequiredView(source, R.id.endLineView, "field 'endLineView'");
    target.endLineView = view;
  }

  @Override
  public void unbind(T target) {
    target.systemFly = null;
    target.imageView = null;
    target.newVersionIv = null;
    target.nameTv = null;
    target.divideView = null;
    target.endLineView = null;
  }
}
