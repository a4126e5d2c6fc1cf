/*
 * Draws the underline below the chart tab row: a thin gray base line across the full width and a
 * thicker theme-coloured bar under the selected tab. The bar's width is the view width divided by
 * count, and its start is index times that width.
 */
package com.torravel.foreign.service.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.other.utils.DensityUtil;
import com.yolanda.foreign.R;

//图表指标选择控件的下划线
public class ChartTabsBottomLineView extends View {
	private int count;
	private int index = 0;

	public ChartTabsBottomLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The selected tab is underlined in the theme colour.
		color = ((BaseApplication) context.getApplicationContext()).getThemeColor();
	}

	private int color;

	/**
	 * Does not invalidate, so a new count shows only on the next redraw. Returns this for
	 * chaining.
	 */
	public ChartTabsBottomLineView setCount(int count) {
		this.count = count;

		return this;
	}


	public ChartTabsBottomLineView setIndex(int index) {
		// Redraws at once so the bar moves as soon as a tab is picked.
		this.index = index;
		invalidate();

		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		float bottomLineHeight = DensityUtil.dpToPx(1.0F);
		float indicatorHeight = DensityUtil.dpToPx(5.0F);

		Paint p = new Paint();
		p.setColor(this.getResources().getColor(R.color.color_gray_dfdfdf));
		p.setStrokeWidth(bottomLineHeight);

		// 画下面的线
		canvas.drawLine(0, bottomLineHeight / 2, getWidth(), bottomLineHeight / 2, p);

		// Integer division: width 1000 with count 6 gives 166, leaving 4px uncovered at the right.
		// count must be positive, since 0 throws ArithmeticException here.
		float averageWidth = getWidth() / count;
		float lineStartX = index * averageWidth;

		p.setColor(color);
		p.setStrokeWidth(indicatorHeight);

		// 画选中线条
		canvas.drawLine(lineStartX, indicatorHeight / 2, lineStartX + averageWidth, indicatorHeight / 2, p);
	}
}
