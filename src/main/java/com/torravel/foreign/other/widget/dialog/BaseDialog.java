/*
 * Base for dialogs whose content area is filled by subclasses and whose button bar is built from a
 * list of texts. The constructor sets the layout, lets the subclass inflate into the contentView
 * frame, then binds views, so dialogBtnBar is usable only after construction. Each button carries
 * its index as a tag, and one shared listener turns a click into an optional dismiss plus
 * onClick2(index). BaseDialogBuilder collects the options, and prepare fills default texts before
 * apply pushes them onto a built dialog.
 */
package com.torravel.foreign.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public abstract class BaseDialog extends Dialog {
    protected String[] buttonTexts;
    protected OnButtonClickListener clickListener;
    protected Button[] buttons;
    protected boolean dismissOnClick = true;
    protected boolean cancelableOnTouchOutside = true;
    @Bind(R.id.dialog_btn_bar)
    protected LinearLayout dialogBtnBar;
    protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss is requested before the callback runs, so the callback always sees a
            // dismissed dialog.
            if (dismissOnClick) {
                dismiss();
            }
            if (clickListener != null) {
                // Recovers the Integer index stored by createButtons, so which is 0 for the first
                // text, 1 for the second, and so on.
                int which = (int) v.getTag();
                clickListener.onClick2(which);
            }
        }
    };
    private FrameLayout contentLayout;

    public BaseDialog(Context context) {
        this(context, R.style.myDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Order matters here. The layout must exist before contentView is looked up, and the
        // content must be inflated before ButterKnife.bind, which also requires the subclass's
        // views. Both abstract hooks run before subclass constructors and field initializers.
        setContentView(getLayoutId());
        setCancelable(false);
        contentLayout = (FrameLayout) findViewById(R.id.contentView);
        inflateContent(contentLayout);
        // The field already holds its initializer value true here, because field initializers run
        // before the constructor body. apply later overrides it.
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        ButterKnife.bind(this);
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 填充内容布局
     */
    protected abstract void inflateContent(FrameLayout parent);

    public BaseDialog setButtonTexts(String[] buttonTexts) {
        this.buttonTexts = buttonTexts;
        createButtons();
        return this;
    }

    /**
     * 创建按钮
     */
    private void createButtons() {
        // Clearing first lets setButtonTexts be called again without stacking old buttons and
        // dividers. buttonTexts must be non-null; an empty array leaves the bar empty.
        dialogBtnBar.removeAllViews();
        int length = buttonTexts.length;
        buttons = new Button[length];
        for (int i = 0; i < length; i++) {
            // createButton runs before the new button is added, so subclasses can check the child
            // count to insert dividers. buttons holds only the buttons, never the dividers.
            Button button = createButton();
            button.setText(buttonTexts[i]);
            button.setTag(i);
            button.setOnClickListener(buttonClickListener);
            dialogBtnBar.addView(button);
            buttons[i] = button;
        }
    }

    /**
     * 创建按钮
     */
    public abstract Button createButton();

    public interface OnButtonClickListener {
        void onClick2(int which);
    }

    /**
     * Routes index 0 to onFirstButton and every other index to onOtherButton. With texts {cancel,
     * sure}, tapping sure gives which = 1 and calls onOtherButton.
     */
    public static class ButtonClickAdapter implements OnButtonClickListener {

        @Override
        public final void onClick2(int which) {
            if (which == 0) {
                onFirstButton();
            } else {
                onOtherButton();
            }
        }

        public void onOtherButton() {
        }

        public void onFirstButton() {
        }
    }

    public void showKeyboard(final EditText editText) {
        if (editText != null) {
            // Posting defers the keyboard request until the view's queue runs. The cursor is then
            // moved to the end of the existing text.
            editText.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 2);
                    inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    editText.setSelection(editText.length());
                }
            });
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Setters return the raw BaseDialogBuilder type, so chained calls lose subclass setters unless
     * cast.
     */
    public static abstract class BaseDialogBuilder<D extends BaseDialog> {
        protected Context context;
        protected String[] buttonTexts;
        protected int[] buttonIds;
        /**
         * apply copies this into dismissOnClick, so it decides whether a button click dismisses;
         * it never reaches Dialog.setCancelable.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected OnButtonClickListener listener;


        public BaseDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public BaseDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BaseDialogBuilder setCanceledOnTouchOutside2(boolean cancelable) {
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public BaseDialogBuilder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }


        public BaseDialogBuilder setButtonTexts(String... texts) {
            this.buttonTexts = texts;
            return this;
        }

        public BaseDialogBuilder setButtonIds(int... ids) {
            this.buttonIds = ids;
            return this;
        }

        public abstract D build();

        /**
         * Fills in defaults when no texts were given. Without a listener, it installs a
         * ButtonClickAdapter whose hooks do nothing and defaults to a single cancel button. With a
         * listener but no texts or ids, it defaults to cancel and sure. Explicit texts take
         * precedence over ids, and context must be set whenever ids are resolved.
         */
        protected void prepare() {
            if (listener == null) {
                listener = new ButtonClickAdapter();
                if (buttonTexts == null && buttonIds == null) {
                    this.buttonIds = new int[]{R.string.cancel};
                }
            }
            if (buttonTexts == null && buttonIds == null) {
                this.buttonIds = new int[]{R.string.cancel, R.string.sure};
            }
            if (buttonTexts == null) {
                buttonTexts = new String[buttonIds.length];
                for (int i = 0; i < buttonIds.length; i++) {
                    buttonTexts[i] = context.getResources().getString(buttonIds[i]);
                }
            }

        }

        /**
         * Call after prepare so buttonTexts is non-null. The touch-outside flag is both stored and
         * applied, because the constructor already used the earlier field value.
         */
        protected void apply(D dialog) {
            dialog.setButtonTexts(buttonTexts);
            dialog.clickListener = listener;
            dialog.dismissOnClick = cancelable;
            dialog.cancelableOnTouchOutside = canceledOnTouchOutside;
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

}
