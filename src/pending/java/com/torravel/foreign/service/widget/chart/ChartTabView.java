/*
 * A six-icon tab row for chart metrics: a RecyclerView in a 6-column grid of icons above a
 * ChartTabsBottomLineView. Clicking an icon moves the underline, stores the index, notifies the
 * listener and refreshes the adapter. The underline count is taken from the icon array, so adding
 * an icon widens its segments to match.
 */
package com.torravel.foreign.service.widget.chart;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ChartTabView extends FrameLayout {
	com.torravel.foreign.service.image.ImageAdapter adapter;
	//记录当前选中的index
	int curIndex = 0;

	@Bind(R.id.indexImageRly)
	RecyclerView indexImageRly;
	@Bind(R.id.bottomLineView)
	ChartTabsBottomLineView bottomLineView;
	OnTabSelectListener listener;

	public ChartTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.chart_tab_view, this, true));
		// The 6 columns match the six icons, so all tabs fit on one row.
		indexImageRly.setLayoutManager(new GridLayoutManager(context, 6));

		int[] imgIds = new int[]{R.drawable.chart_tabs_1_weight, R.drawable.chart_tabs_2_bmi, R.drawable.chart_tabs_3_bodyfat, R.drawable.chart_tabs_4_water, R.drawable.chart_tabs_5_muscle, R.drawable.chart_tabs_6_bmr};
		adapter = new com.torravel.foreign.service.image.ImageAdapter(imgIds);
		indexImageRly.setAdapter(adapter);
		adapter.setOnItemClickListener(new com.torravel.foreign.service.image.ImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// Underline and curIndex change before the listener runs, so getCurIndex already
				// returns the new tab inside onTabSelected.
				bottomLineView.setIndex(index);
				curIndex = index;
				// listener is used without a null check, so it must be assigned before the first
				// click.
				listener.onTabSelected(index);
				adapter.refresh();

			}
		});

		bottomLineView.setCount(imgIds.length);
	}

	public com.torravel.foreign.service.image.ImageAdapter getAdapter() {
		return adapter;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public interface OnTabSelectListener {
		void onTabSelected(int index);
	}
}
