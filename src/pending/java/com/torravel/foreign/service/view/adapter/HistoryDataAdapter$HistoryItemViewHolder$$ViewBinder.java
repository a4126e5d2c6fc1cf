/*
 * Binds the icon, name and value views of one history list row into its view holder, and clears
 * those three fields on unbind so the holder drops its view references.
 */
package com.torravel.foreign.service.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class HistoryDataAdapter$HistoryItemViewHolder$$ViewBinder<T extends HistoryDataAdapter.HistoryItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if a row layout lacks one of these ids.
        target.logoIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.logoIv, "field 'logoIv'"), R.id.logoIv, "field 'logoIv'");
        target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.valueTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'"), R.id.valueTv, "field 'valueTv'");
    }

    @Override
    public void unbind(T target) {
        target.logoIv = null;
        target.nameTv = null;
        target.valueTv = null;
    }
}
