/*
 * Connects the ten child views of ReportItemView's inflated layout to its fields, and clears them
 * again on unbind. Each lookup goes through findRequiredView, so a missing id makes binding fail
 * with the field's name in the message rather than leaving a null field.
 */
package com.torravel.foreign.service.widget.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ReportItemView$$ViewBinder<T extends ReportItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.logoIv = finder.castView((View) finder.findRequiredView(source, R.id.logoIv, "field 'logoIv'"), R.id.logoIv, "field 'logoIv'");
        target.nameTv = finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.valueTv = finder.castView((View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'"), R.id.valueTv, "field 'valueTv'");
        target.levelTv = finder.castView((View) finder.findRequiredView(source, R.id.levelTv, "field 'levelTv'"), R.id.levelTv, "field 'levelTv'");
        // The field extentIv is filled from view id extendIv. Because the two names differ,
        // renaming either side means editing this line as well.
        target.extentIv = finder.castView((View) finder.findRequiredView(source, R.id.extendIv, "field 'extentIv'"), R.id.extendIv, "field 'extentIv'");
        target.bottomLy = finder.castView((View) finder.findRequiredView(source, R.id.bottomLy, "field 'bottomLy'"), R.id.bottomLy, "field 'bottomLy'");
        target.shapeLevelIv = finder.castView((View) finder.findRequiredView(source, R.id.shapeLevelIv, "field 'shapeLevelIv'"), R.id.shapeLevelIv, "field 'shapeLevelIv'");
        target.shapeLevelTv = finder.castView((View) finder.findRequiredView(source, R.id.shapeLevelTv, "field 'shapeLevelTv'"), R.id.shapeLevelTv, "field 'shapeLevelTv'");
        // castView casts to the field's declared type, here ReportBarView, so the layout must hold
        // that class at this id.
        target.reportBarView = finder.castView((View) finder.findRequiredView(source, R.id.reportBarView, "field 'reportBarView'"), R.id.reportBarView, "field 'reportBarView'");
        target.contentTv = finder.castView((View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
    }

    /**
     * Nulls every field bound above, so the target keeps no references to these views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.logoIv = null;
        target.nameTv = null;
        target.valueTv = null;
        target.levelTv = null;
        target.extentIv = null;
        target.bottomLy = null;
        target.shapeLevelIv = null;
        target.shapeLevelTv = null;
        target.reportBarView = null;
        target.contentTv = null;
    }
}
