/*
 * Connects the dispatch dialog's three layout views to its fields after the base dialog binder
 * handles the inherited ones. findRequiredView fails if an id is missing from the inflated layout.
 * unbind calls the parent binder first, then clears these fields so the dialog stops referencing
 * its views.
 */
package com.torravel.foreign.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.foreign.other.widget.dialog.BaseDialog$$ViewBinder;
import com.yolanda.foreign.R;

public class StorageDataDispatchDialog$$ViewBinder<T extends StorageDataDispatchDialog> extends BaseDialog$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.storageDisTv, "field 'storageDisTv'");
        target.storageDisTv = finder.castView(view, R.id.storageDisTv, "field 'storageDisTv'");
        view = finder.findRequiredView(source, R.id.datasLv, "field 'datasLv'");
        target.datasLv = finder.castView(view, R.id.datasLv, "field 'datasLv'");
        view = finder.findRequiredView(source, R.id.usersLv, "field 'usersLv'");
        target.usersLv = finder.castView(view, R.id.usersLv, "field 'usersLv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.storageDisTv = null;
        target.datasLv = null;
        target.usersLv = null;
    }
}
