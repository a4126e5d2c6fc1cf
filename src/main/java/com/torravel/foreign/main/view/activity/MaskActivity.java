/*
 * Shows spotlight overlay pages one per tap and finishes itself after the last page. The pages
 * come from the launching intent: either one list under key_mask_datas, or two lists under the
 * first-page and second-page keys. pageIndex always points at the next page to show, because
 * showPage increments it after each page. needErasure is read from the intent but has no effect
 * here.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.main.update.SpotlightItem;
import com.torravel.foreign.main.widget.SpotlightView;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蒙版解析类，通过Intent拿到分页参数集合。
 */
public class MaskActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rootView)
    ViewGroup rootView;
    //分页参数
    List<List<SpotlightItem>> pages;
    //当前页数
    int pageIndex;
    List<SpotlightItem> firstPageData;
    List<SpotlightItem> secondPageData;
    //是否需要擦除数据
    boolean needErasure;

    @Override
    protected int getLayoutId() {
        return R.layout.mask_activity;
    }

    @Override
    protected void initView() {
        needErasure = getIntent().getBooleanExtra("key_need_erasure", false);
        ArrayList<SpotlightItem> maskDatas = getIntent().getParcelableArrayListExtra("key_mask_datas");
        // key_mask_datas takes priority; the two-page keys are only read when it is absent.
        if (maskDatas == null) {
            //带有两页数据
            pages = new ArrayList<>(2);
            firstPageData = getIntent().getParcelableArrayListExtra("key_first_page_data");
            secondPageData = getIntent().getParcelableArrayListExtra("key_second_page_data");
            pages.add(firstPageData);
            pages.add(secondPageData);
        } else {
            //带有一页数据
            pages = new ArrayList<>();
            pages.add(maskDatas);
        }
        rootView.setOnClickListener(this);
        // Shows page 0 at once, which leaves pageIndex at 1.
        showPage(pages.get(pageIndex));
    }


    /**
     * 显示一页数据，并将当前页数加一。
     */
    private void showPage(List<SpotlightItem> items) {
        // A null page leaves the screen unchanged, but still counts as shown.
        if (items != null) {
            // Clears the previous page's overlay so that only one SpotlightView is shown at a
            // time.
            if (rootView.getChildCount() != 0) {
                rootView.removeAllViews();
            }
            SpotlightView spotlightView = new SpotlightView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            spotlightView.setLayoutParams(params);
            spotlightView.setItems(items);
            rootView.addView(spotlightView, params);
        }
        pageIndex++;
    }

    /**
     *  点击切换页。
     */
    @Override
    public void onClick(View v) {
        // With two pages, the first tap shows page 1 and moves pageIndex to 2, and the second tap
        // finishes. With one page, the first tap finishes.
        if (pages != null && pages.size() != 0) {
            if (pageIndex < pages.size()) {
                showPage(pages.get(pageIndex));
            } else {
                finish();//所有页显示完后结束页面
                // Zero resource ids remove the exit animation.
                overridePendingTransition(0, 0);
            }
        }
    }
}
