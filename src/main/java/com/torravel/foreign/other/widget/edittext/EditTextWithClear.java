/*
 * An EditText that shows a clear icon at its end edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Focus changes and text changes both recompute the
 * icon's visibility. The focused flag passes the focus state on to the text callback, and the
 * touch handler clears the text when the finger lifts inside the icon column.
 */
package com.torravel.foreign.other.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yolanda.foreign.R;

public class EditTextWithClear extends EditText implements TextWatcher, View.OnFocusChangeListener {

    //删除按钮
    private Drawable clearIcon;
    /**
     * Mirrors the latest focus change so that onTextChanged keeps the icon hidden for edits made
     * while the field is unfocused.
     */
    private boolean focused;

    public EditTextWithClear(Context context) {
        super(context, null);
        initClearIcon();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {

        // Index 2 is the end slot of the relative compound drawables. A drawable already set there
        // becomes the icon; otherwise the bundled one is used.
        clearIcon = getCompoundDrawablesRelative()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edittext_clear_logo);
        }
        // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's own
        // bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    //获取焦点的时候如果控件有内容，显示清空按钮
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the end slot changes, so the start, top and bottom drawables are kept.
        setCompoundDrawablesRelative(getCompoundDrawablesRelative()[0],
                getCompoundDrawablesRelative()[1], right, getCompoundDrawablesRelative()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 触摸清空按钮的点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            //当前event的相对位置
            int x = (int) event.getX();
            //判断点击位置是否落在右侧图标区域内
            boolean xInRight = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            Rect bounds = new Rect();
            int y = (int) event.getY();
            int centrebile = (getHeight() - bounds.height()) / 2;
            if (xInRight) {
                // Emptying the text fires onTextChanged, which hides the icon again.
                setText("");
            }

        }

        // The event still reaches EditText, so its usual focus and cursor handling still runs.
        return super.onTouchEvent(event);
    }

}
