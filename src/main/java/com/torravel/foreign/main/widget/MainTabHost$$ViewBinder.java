/*
 * ButterKnife view binder for MainTabHost. bind looks up ten child views by resource id in source,
 * casts each one and stores it in the matching package-visible field of the target. ButterKnife's
 * findRequiredView fails when an id is missing from the inflated layout. unbind sets the same ten
 * fields back to null, so the host drops its view references.
 */
package com.torravel.foreign.main.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MainTabHost$$ViewBinder<T extends MainTabHost>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * Each required lookup passes the field name as a description, which ButterKnife puts in its
     * error message when an id is absent or the view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.measureIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.measureIv, "field 'measureIv'"), R.id.measureIv, "field 'measureIv'");
        target.measureTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.measureTv, "field 'measureTv'"), R.id.measureTv, "field 'measureTv'");
        target.measureRly = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.measureRly, "field 'measureRly'"), R.id.measureRly, "field 'measureRly'");
        target.serviceIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.serviceIv, "field 'serviceIv'"), R.id.serviceIv, "field 'serviceIv'");
        target.serviceTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.serviceTv, "field 'serviceTv'"), R.id.serviceTv, "field 'serviceTv'");
        target.serviceRly = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.serviceRly, "field 'serviceRly'"), R.id.serviceRly, "field 'serviceRly'");
        target.userIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.userIv, "field 'userIv'"), R.id.userIv, "field 'userIv'");
        target.userTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.userTv, "field 'userTv'"), R.id.userTv, "field 'userTv'");
        target.userRly = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.userRly, "field 'userRly'"), R.id.userRly, "field 'userRly'");
        target.mineRedDot = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.mineRedDot, "field 'mineRedDot'"), R.id.mineRedDot, "field 'mineRedDot'");
    }

    /**
     * Clears exactly the fields that bind assigned, so views are not held after unbinding.
     */
    @Override
    public void unbind(T target)
    {
        target.measureIv = null;
        target.measureTv = null;
        target.measureRly = null;
        target.serviceIv = null;
        target.serviceTv = null;
        target.serviceRly = null;
        target.userIv = null;
        target.userTv = null;
        target.userRly = null;
        target.mineRedDot = null;
    }
}
