/*
 * A bottom tab bar with three tabs, each made of an icon, a label and a clickable container. The
 * constructor inflates the layout into this view, binds the child views, and arranges them in
 * parallel arrays indexed by tab position. A click reads the container's tag to get its index,
 * records it as the current tab, tells the FragmentSelector, and repaints every tab. The selected
 * tab's icon is a checked drawable tinted with selectedColor; it is cached per tab and recycled
 * whenever the color changes.
 */
package com.torravel.foreign.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.view.FragmentSelector;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.image.BitmapUtils;
import com.yolanda.foreign.R;

public class MainTabHost extends LinearLayout implements View.OnClickListener {
    /**
     * Both icon arrays are indexed by tab position in measure, chart, user order, and their length
     * must match tabViews.
     */
    private static int[] tabIcons = new int[]{R.drawable.tab_measure, R.drawable.tab_chart, R.drawable.tab_user};
    private static int[] checkedTabIcons = new int[]{R.drawable.tab_measure_checked, R.drawable.tab_chart_checked, R.drawable.tab_user_checked};

    @Bind(R.id.measureIv)
    ImageView measureIv;
    @Bind(R.id.measureTv)
    TextView measureTv;
    @Bind(R.id.measureRly)
    RelativeLayout measureRly;
    @Bind(R.id.serviceIv)
    ImageView serviceIv;
    @Bind(R.id.serviceTv)
    TextView serviceTv;
    @Bind(R.id.serviceRly)
    RelativeLayout serviceRly;
    @Bind(R.id.userIv)
    ImageView userIv;
    @Bind(R.id.userTv)
    TextView userTv;
    @Bind(R.id.userRly)
    RelativeLayout userRly;
    @Bind(R.id.mineRedDot)
    ImageView mineRedDot;
    /**
     * These three arrays share the same index order, and that index is also each container's tag.
     */
    private ImageView[] iconViews;
    private TextView[] labelViews;
    private ViewGroup[] tabViews;
    private FragmentSelector tabListener;
    /**
     * One slot per tab. A null slot means that tab's tinted icon has not been built yet for the
     * current selectedColor.
     */
    private Bitmap[] checkedBitmaps;
    private int selectedColor;
    /**
     * Starts at 0, so the first tab counts as selected before any call.
     */
    private int curTab;
    AppConfig spHelper;

    public void setSpHelper(AppConfig spHelper) {
        this.spHelper = spHelper;
    }

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The top 0.5dp gets a gray line, and white fills from 1dp down to the bottom; the band
        // between 0.5dp and 1dp is not painted.
        setBackground(new Drawable() {
            Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0, DensityUtil.dpToPx(1f), MainTabHost.this.getWidth(), MainTabHost.this.getHeight(), paint);
                paint.setColor(0xffb4b4b4);
                canvas.drawRect(0, 0, MainTabHost.this.getWidth(), DensityUtil.dpToPx(0.5f), paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
        // Attaching to this means the layout's views become children of the tab host, and
        // ButterKnife then binds against them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.main_tabhost, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        ButterKnife.bind(this, rootView);
        iconViews = new ImageView[]{
                measureIv, serviceIv, userIv};
        labelViews = new TextView[]{measureTv, serviceTv, userTv};
        tabViews = new ViewGroup[]{measureRly, serviceRly, userRly};
        for (int i = 0; i < tabViews.length; i++) {
            // The tag carries the tab index that onClick reads back.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
        }
        checkedBitmaps = new Bitmap[tabViews.length];
    }

    public void updateTitles() {
        measureTv.setText(getResources().getString(R.string.TabBar_measuring));
        serviceTv.setText(getResources().getString(R.string.TabBar_charts));
        userTv.setText(getResources().getString(R.string.TabBar_profile));
    }

    @Override
    public void onClick(View view) {
        // The comparison unboxes the tag, so clicking the tab that is already current does
        // nothing.
        Integer selectedTab = (Integer) view.getTag();
        if (selectedTab != curTab) {
            selectTab(selectedTab);
        }
    }

    /**
     * tabListener must be set before any selection, because it is called unconditionally here.
     */
    private void selectTab(int selectedTab) {
        curTab = selectedTab;
        tabListener.selectFragment(selectedTab);
        refreshTabs();
    }

    public MainTabHost setTabListener(FragmentSelector tabListener) {
        this.tabListener = tabListener;
        return this;
    }

    /**
     * Recycling empties the cache, so refreshTabs re-tints the selected icon with the new color.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        recycleBitmaps();
        refreshTabs();
    }

    public void setMineRedDot(boolean visible){
        mineRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Example: with curTab 1, tabs 0 and 2 get the default font color and plain icons. Tab 1 gets
     * selectedColor text and its cached tinted icon, which is decoded and tinted on first use.
     */
    public void refreshTabs() {
        for (int i = 0; i < iconViews.length; i++) {
            if (i != curTab) {
                labelViews[i].setTextColor(getResources().getColor(R.color.tab_font_color));
                iconViews[i].setImageResource(tabIcons[i]);
            } else {
                labelViews[i].setTextColor(selectedColor);
                if (checkedBitmaps[i] == null) {
                    Bitmap iconBitmap = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), checkedTabIcons[i]), selectedColor);
                    checkedBitmaps[i] = iconBitmap;
                }
                iconViews[i].setImageBitmap(checkedBitmaps[i]);
            }
        }
    }

    /**
     * Recycled bitmaps are nulled so refreshTabs will not reuse a recycled bitmap.
     */
    private void recycleBitmaps() {
        for (int i = 0; i < checkedBitmaps.length; i++) {
            if (checkedBitmaps[i] != null) {
                checkedBitmaps[i].recycle();
                checkedBitmaps[i] = null;
            }
        }
    }

    /**
     * Unlike onClick, this always notifies the listener, even when currentTab is already selected.
     */
    public void setCurrentTab(int currentTab){
        selectTab(currentTab);
    }

    public int getCurTabIndex() {
        return curTab;
    }

}
