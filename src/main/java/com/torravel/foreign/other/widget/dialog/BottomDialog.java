/*
 * Base for dialogs pinned to the bottom of the screen: the window spans the full width, wraps its
 * height, uses bottomDialogAnimation and closes on an outside touch. Buttons are 40 dp tall, as
 * wide as the bar, and separated by 1 dp gray lines.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

public abstract class BottomDialog extends BaseDialog {
    public BottomDialog(Context context) {
        super(context);
        // Overrides the value BaseDialog set from its field, so outside touches close this dialog
        // unless apply changes it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
    }

    protected int getLayoutId() {
        return R.layout.bottom_dialog;
    }

    @Override
    public Button createButton() {
        // Adds a divider before every button but the first. Three texts give button, divider,
        // button, divider, button.
        if (dialogBtnBar.getChildCount() > 0) {
            dialogBtnBar.addView(createDivider());
        }
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40.0F)));
        button.setBackground(null);
        return button;
    }

    private View createDivider() {
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1.0F)));
        divider.setBackgroundResource(android.R.color.darker_gray);
        return divider;
    }

}
