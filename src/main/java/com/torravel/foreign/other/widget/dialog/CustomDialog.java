/*
 * Base for dialogs using base_custom_dialog, whose buttons share the bar's width equally and are
 * separated by 1 dp vertical lines in color_gray_e0e0e0.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

public abstract class CustomDialog extends BaseDialog {

    protected int getLayoutId() {
        return R.layout.base_custom_dialog;
    }

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public Button createButton() {
        if (dialogBtnBar.getChildCount() > 0) {
            dialogBtnBar.addView(createDivider(getContext()));
        }
        Button button = new Button(getContext());
        button.setBackground(null);
        // setTextSize with a bare float uses scaled pixels, so this is 14 sp.
        button.setTextSize(14);
        // Zero width with weight 1 splits the free width evenly. Two buttons each get half of what
        // remains after the 1 dp divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        button.setLayoutParams(params);
        return button;
    }

    public View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_gray_e0e0e0));
        divider.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(1.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        return divider;
    }

}
