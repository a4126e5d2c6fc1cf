/*
 * A title bar widget that inflates its own layout, exposes its caption, back, right-side and
 * avatar views, and runs caller-supplied actions when they are tapped. Setters return the bar
 * itself, so an activity can chain setCaption, setBackClickAction, setRightImage and
 * setRightClickAction in one statement. Each click handler runs its stored action only when one
 * has been set, and the right-side action is also gated by a flag that callers toggle. One spinner
 * sits beside the caption and the other is used when the caption is not visible, and setBarColor
 * recolours the bar and any radio tabs.
 */
package com.torravel.foreign.other.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.base.view.image.ImageLoader;
import com.torravel.foreign.other.util.DensityUtil;
import com.torravel.foreign.user.data.User;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.yolanda.foreign.R;

public class TitleBar extends RelativeLayout {

    @Bind(R.id.captionText)
    TextView captionTv;
    @Bind(R.id.headImage)
    ImageView avatarIv;
    @Bind(R.id.backBtn)
    TextView backBtn;
    @Bind(R.id.rightImage)
    ImageView rightIv;
    @Bind(R.id.rightTv)
    TextView rightTv;
    @Bind(R.id.rightImage2)
    ImageView secondRightIv;
    @Bind(R.id.titleLy)
    LinearLayout titleLy;
    @Bind(R.id.captionProgressBar)
    CircleProgressBar captionProgressBar;
    @Bind(R.id.radiusProgressBar)
    CircleProgressBar radiusProgressBar;

    /**
     * Starts true. disableRightClick makes onRightClick ignore taps on both the right text and the
     * right icon until enableRightClick is called.
     */
    boolean rightClickEnabled = true;

    Runnable rightClickAction, captionClickAction, headClickAction, secondRightClickAction;
    BackClickCallback backClickAction;

    ImageLoader imageLoader;

    View.OnClickListener clickListener = new TitleBarClickListener(this);

    String[] radioTexts;
    int selectedColor;
    int radioIndex;
    TextView[] radioTvs;


    /**
     * Adds nothing to Runnable; it only narrows what setBackClickAction and backClickAction
     * accept.
     */
    public interface BackClickCallback extends Runnable {
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * Inflates title_bar with this view as parent and attaches it, so the bound views become
     * children of the bar, then binds the fields against that view. Every field above is null
     * until this binding finishes. The minimum height is 50 dp converted to pixels.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        setMinimumHeight(DensityUtil.dpToPx(50.0F));
        ButterKnife.bind(this, view);
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    /**
     * Requires radioTvs and radioTexts to be set and radioIndex to be a valid index. Every tab is
     * first reset to white text with no background, then the selected tab alone gets selectedColor
     * text on white.
     */
    public void refreshRadioTabs() {
        for (int i = 0; i < radioTvs.length; i++) {
            TextView tv = radioTvs[i];
            tv.setTextColor(Color.WHITE);
            tv.setBackground(null);
        }
        TextView tv = radioTvs[radioIndex];
        tv.setTextColor(selectedColor);
        GradientDrawable dr = new GradientDrawable();
        // Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first tab rounds its left corners and the last tab its right ones. With three tabs
        // and radioIndex 2, 2 equals 3 minus 1, so only the right side is rounded. A single tab
        // matches this first branch, so only its left side is rounded.
        if (radioIndex == 0) {
            float r1 = DensityUtil.dpToPx(6.0F);
            dr.setCornerRadii(new float[]{r1, r1, 0, 0, 0, 0, r1, r1});
            dr.setColor(Color.WHITE);
            tv.setBackground(dr);
        } else if (radioIndex == radioTexts.length - 1) {
            float r1 = DensityUtil.dpToPx(6.0F);
            dr.setCornerRadii(new float[]{0, 0, r1, r1, r1, r1, 0, 0});
            dr.setColor(Color.WHITE);
            tv.setBackground(dr);
        } else {
            // Middle tabs get a plain white rectangle with no rounding.
            tv.setBackgroundColor(Color.WHITE);
        }
    }

    public TextView getCaptionTv() {
        return captionTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView[] getRadioTvs() {
        return radioTvs;
    }

    //--------------------------------标题text点击处理-------------------------------------------

    @OnClick({R.id.rightTv, R.id.rightImage})
    public void onRightClick() {
        // Both a non-null action and the enabled flag are required; otherwise the tap is silently
        // ignored.
        if (rightClickAction != null && rightClickEnabled) {
            rightClickAction.run();
        }
    }

    public void enableRightClick() {
        rightClickEnabled = true;
    }

    public void disableRightClick() {
        rightClickEnabled = false;
    }

    @OnClick({R.id.headImage})
    public void onHeadClick() {
        if (headClickAction != null) {
            headClickAction.run();
        }
    }

    @OnClick({R.id.captionText})
    public void onCaptionTextClick() {
        if (captionClickAction != null) {
            captionClickAction.run();
        }
    }

    @OnClick({R.id.rightImage2})
    public void onRightClick2() {
        if (secondRightClickAction != null) {
            secondRightClickAction.run();
        }
    }

    @OnClick(R.id.backBtn)
    public void onBackClick() {
        if (backClickAction != null) {
            backClickAction.run();
        }
    }



    //--------------------------------设置文字和图标----------------------------------------------

    public TitleBar setCaption(String caption) {
        captionTv.setText(caption);
        return this;
    }


    /**
     * Picks the spinner by the caption's current visibility, so if the caption is INVISIBLE or
     * GONE the radius spinner is shown instead.
     */
    public TitleBar showProgress() {
        if (captionTv.getVisibility() == VISIBLE) {
            captionProgressBar.setVisibility(VISIBLE);
        } else {
            radiusProgressBar.setVisibility(VISIBLE);
        }
        return this;
    }

    public TitleBar hideProgress() {
        // Only each spinner's own visibility is checked, so this works while the bar is hidden or
        // detached. At most one spinner is hidden per call, and the caption one goes first.
        if (captionProgressBar.getVisibility() == VISIBLE) {
            captionProgressBar.setVisibility(GONE);
        } else if (radiusProgressBar.getVisibility() == VISIBLE) {
            radiusProgressBar.setVisibility(GONE);
        }
        return this;
    }



    /**
     * Showing the icon hides the right text, so the right side shows one or the other; taps on the
     * icon still reach onRightClick.
     */
    public TitleBar setRightImage(int r) {
        this.rightTv.setVisibility(View.GONE);
        this.rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(r);
        return this;
    }

    /**
     * user must be non-null, because the avatar is loaded even when isManager is false and the
     * image is hidden.
     */
    public TitleBar setHeadImage(boolean isManager, User user) {
        avatarIv.setVisibility(isManager ? VISIBLE : GONE);

        user.loadAvatar(avatarIv);
        return this;
    }

    public int getCurRadioIndex() {
        return radioIndex;
    }


    //-------------------------------设置点击事件------------------------------------------------

    public TitleBar setRightClickAction(Runnable r) {
        this.rightClickAction = r;
        return this;
    }

    /**
     * The back button is made visible even when r is null, in which case taps on it do nothing.
     */
    public TitleBar setBackClickAction(BackClickCallback r) {
        this.backClickAction = r;
        backBtn.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setHeadClickAction(Runnable r) {
        this.headClickAction = r;
        return this;
    }


    //-------------------------------设置颜色--------------------------------------------------------



    public TitleBar setBarColor(int c) {
        // The bar colour is stored first because refreshRadioTabs uses it as the selected tab's
        // text colour. Both spinners are set to white regardless of c.
        selectedColor = c;
        setBackgroundColor(c);
        if (radioTexts != null) {
            refreshRadioTabs();
        }
        captionProgressBar.setColorSchemeColors(Color.WHITE);
        radiusProgressBar.setColorSchemeColors(Color.WHITE);
        return this;
    }


    public CircleProgressBar getCaptionProgressBar() {
        return captionProgressBar;
    }

    public CircleProgressBar getRadiusProgressBar() {
        return radiusProgressBar;
    }

    public TextView getBackBtn() {
        return backBtn;
    }
}
