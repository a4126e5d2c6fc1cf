/*
 * Connects the pairing screen's layout to the fields and click handlers of PairNetActivity. bind
 * looks up each required view by id, casts it to the field's type and stores it on the target. The
 * two buttons also get click listeners that call the target's resetPairClick and modifyClick.
 * unbind clears the same seven fields, so the activity's view fields hold views only between the
 * two calls.
 */
package com.torravel.foreign.wifidevice.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.foreign.wifidevice.widget.LVCircularRing;
import com.yolanda.foreign.R;

public class PairNetActivity$$ViewBinder<T extends PairNetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view has
    // the wrong type. The description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.resetConnectBtn, "field 'resetConnectBtn' and method 'resetPairClick'");
    target.resetConnectBtn = finder.castView(view, R.id.resetConnectBtn, "field 'resetConnectBtn'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // starts one retry, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPairClick();
      }
    });
    view = finder.findRequiredView(source, R.id.modifyPwdBtn, "field 'modifyPwdBtn' and method 'modifyClick'");
    target.modifyPwdBtn = finder.castView(view, R.id.modifyPwdBtn, "field 'modifyPwdBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyClick();
      }
    });
    // The remaining views are only stored and get no listener.
    target.resetConnectLy = finder.castView((View) finder.findRequiredView(source, R.id.resetConnectLy, "field 'resetConnectLy'"), R.id.resetConnectLy, "field 'resetConnectLy'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.wifiName, "field 'name'"), R.id.wifiName, "field 'name'");
    target.judgeHasMac = finder.castView((View) finder.findRequiredView(source, R.id.judgeHasMac, "field 'judgeHasMac'"), R.id.judgeHasMac, "field 'judgeHasMac'");
    target.wifiStatusTv = finder.castView((View) finder.findRequiredView(source, R.id.wifiStatusTv, "field 'wifiStatusTv'"), R.id.wifiStatusTv, "field 'wifiStatusTv'");
    target.lvCircularRing = finder.castView((View) finder.findRequiredView(source, R.id.lvCircularRing, "field 'lvCircularRing'"), R.id.lvCircularRing, "field 'lvCircularRing'");
  }

  @Override public void unbind(T target) {
    target.resetConnectBtn = null;
    target.modifyPwdBtn = null;
    target.resetConnectLy = null;
    target.name = null;
    target.judgeHasMac = null;
    target.wifiStatusTv = null;
    target.lvCircularRing = null;
  }
}
