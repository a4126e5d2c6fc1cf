/*
 * Binds an ImageMessageDialog's views once its content is inflated. The base bind sets
 * dialogBtnBar; then the text, image and measure-row views are looked up and cast to their field
 * types. The never-remind text also gets a click handler that calls onNeverRemindClick. unbind
 * clears the same references after the base one.
 */
package com.torravel.foreign.other.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class ImageMessageDialog$$ViewBinder<T extends ImageMessageDialog> extends BaseDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // findRequiredView fails when an id is absent, so image_message_dialog must already be
    // inflated; BaseDialog's constructor does this before binding.
    target.topTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topTv, "field 'topTv'"), R.id.topTv, "field 'topTv'");
    target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'"), R.id.imageView, "field 'imageView'");
    target.bottomTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'"), R.id.bottomTv, "field 'bottomTv'");
    target.lookMeasureLly = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.lookMeasureLly, "field 'lookMeasureLly'"), R.id.lookMeasureLly, "field 'lookMeasureLly'");
    target.rightMeasureTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rightMeasureTv, "field 'rightMeasureTv'"), R.id.rightMeasureTv, "field 'rightMeasureTv'");
    View view = (View) finder.findRequiredView(source, R.id.neverRemindTv, "field 'neverRemindTv' and method 'onNeverRemindClick'");
    target.neverRemindTv = (TextView) finder.castView(view, R.id.neverRemindTv, "field 'neverRemindTv'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap toggles the state once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNeverRemindClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The click listener set in bind stays on the view; only the field references are cleared.
    target.topTv = null;
    target.imageView = null;
    target.bottomTv = null;
    target.lookMeasureLly = null;
    target.rightMeasureTv = null;
    target.neverRemindTv = null;
  }
}
