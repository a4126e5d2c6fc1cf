/*
 * Binds the views of one device row to the holder's fields and attaches click listeners to three
 * of them. bind resolves each view by id, casts it to the field's declared type and stores it on
 * the holder. The delete button, edit icon and company text each also get a click listener built
 * from this binder and the holder. unbind sets every bound field back to null, which is the
 * reverse of bind. ButterKnife.bind in the holder's constructor runs this class.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MyDeviceAdapter$MyDeviceViewHolder$$ViewBinder<T extends MyDeviceAdapter.MyDeviceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the row layout.
    // The quoted text names the field, and the method where one applies, for that error. The id
    // bindIcon fills the field bindIconIv, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.deviceTv, "field 'deviceTv'");
    target.deviceTv = finder.castView(view, R.id.deviceTv, "field 'deviceTv'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.bindIcon, "field 'bindIconIv'");
    target.bindIconIv = finder.castView(view, R.id.bindIcon, "field 'bindIconIv'");
    // This is the first of three views that get both a field and a click listener. The listener is
    // created per holder from this binder and the target, so each row's clicks reach its own
    // holder's handler.
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClickDeleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    ((View) view).setOnClickListener(new DeleteClickListener(this,target));
    view = finder.findRequiredView(source, R.id.editIv, "field 'editIv' and method 'onClickEditIv'");
    target.editIv = finder.castView(view, R.id.editIv, "field 'editIv'");
    ((View) view).setOnClickListener(new EditClickListener(this,target));
    view = finder.findRequiredView(source, R.id.companyTv, "field 'companyTv' and method 'onClickCompanyTv'");
    target.companyTv = finder.castView(view, R.id.companyTv, "field 'companyTv'");
    ((View) view).setOnClickListener(new CompanyClickListener(this,target));
    view = finder.findRequiredView(source, R.id.introduceTv, "field 'introduceTv'");
    target.introduceTv = finder.castView(view, R.id.introduceTv, "field 'introduceTv'");
    view = finder.findRequiredView(source, R.id.currentDeviceIv, "field 'currentDeviceIv'");
    target.currentDeviceIv = finder.castView(view, R.id.currentDeviceIv, "field 'currentDeviceIv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the row's views be collected once the holder is unbound.
    target.deviceTv = null;
    target.dateTv = null;
    target.bindIconIv = null;
    target.deleteBtn = null;
    target.editIv = null;
    target.companyTv = null;
    target.introduceTv = null;
    target.currentDeviceIv = null;
  }
}
