/*
 * Inflates a layout holding a range button, value, type and date text views and a ChartView, and
 * registers itself as the ChartView's RangeListener. When the chart moves to the previous or next
 * range, reloadRange lays items out into slots by period index and records the nearest records
 * outside the range. It then passes the slots and the bordering record to the chart. showValue
 * formats the entry the chart reports, using the current metric and the weight unit setting.
 */
package com.torravel.foreign.service.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.service.chart.model.ChartMetric;
import com.torravel.foreign.service.chart.model.ChartRange;
import com.torravel.foreign.service.chart.model.ChartRecord;
import com.torravel.foreign.service.chartutil.ChartDates;
import com.yolanda.foreign.R;

import java.util.Date;
import java.util.List;

//图表容器,包含指标、时间范围的选择按钮和图表
public class ChartContainer extends RelativeLayout implements ChartView.RangeListener {
	@Bind(R.id.timeTypeTv)
	HasBgButton timeTypeTv;
	@Bind(R.id.valueTv)
	TextView valueTv;
	@Bind(R.id.typeTv)
	TextView typeTv;
	@Bind(R.id.dateTv)
	TextView dateTv;
	@Bind(R.id.chartView)
	ChartView chartView;

	ChartRecord prevItem;
	ChartRecord nextItem;
	List<ChartRecord> items;
	ChartRange timeType;
	ChartMetric dataType;
	Date startDate;
	Date endDate;
	ChartRecord[] slots;
	AppConfig unitSettings;
	Context context;
	public ChartContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.chart_container_view, this, true);
		ButterKnife.bind(this, view);
		// Set up after ButterKnife.bind, since the bound fields are null until then.
		timeTypeTv.setBgColors(-1, -1, 0);
		chartView.setRangeListener(this);
	}
	//加载指定范围的数据
	private void reloadRange(Date newStart, Date newEnd, int days) {
		startDate = newStart;
		endDate = newEnd;
		prevItem = null;
		nextItem = null;
		// With days 1, as both range callbacks pass, there are 6 slots.
		slots = new ChartRecord[days * 6];
		if (items != null) {
			// The loop stops at the first record that falls before startDate, so records after it
			// in items are never placed. nextItem keeps the last too-late record seen before that.
			for (ChartRecord r : items) {
				boolean b = fillSlot(r);
				if (!b) break;
			}
		}
		String dateString = "";
		// Only WEEK shows a date: the range end, newStart + 5 days (ChartDates.getPeriodEnd).
		// Other ranges clear the text.
		switch (timeType) {
			case WEEK:
				dateString = DateUtils.formatDate(DateUtils.addDays(newStart, 5));
				break;
		}
		dateTv.setText(dateString);
	}

	public ChartRecord[] getDatas() {
		return slots;
	}

	public ChartRecord getPrev() {
		return prevItem;
	}

	public ChartRecord getNext() {
		return nextItem;
	}

	//把数据填入ChartRecord数组,
	private boolean fillSlot(ChartRecord record) {
		//计算此record在数组内的下标
		int index = ChartDates.getPeriodIndex(startDate, record.getDate(), timeType);
		//此record不在新的slot数据中,把此record作为nextItem
		if (index >= slots.length) {
			nextItem = record;
		} else if (index < 0) {
			//此record不在新的slot数据中,把此record作为prevItem
			prevItem = record;
			return false;
		} else {
			// The first record placed in a slot wins. If that walk ends in null, the slot stays
			// empty and a later record may fill it.
			if(slots[index] == null){
				// Records with a negative value for the metric are replaced by
				// record.getRecord(timeType) until one is non-negative or the chain ends.
				while(record != null && record.getValue(dataType) < 0){
					record = record.getRecord(timeType);
				}
				slots[index] = record;
			}
		}
		return true;
	}

	@Override
	public void showValue(ChartEntry item) {
		String valueText = "";
		String dateText = "";
		if (item != null) {
			float value = 0;
			// Non-weight metrics show one decimal plus the metric's own unit.
			if (dataType != ChartMetric.WEIGHT){
				value = item.record.getValue(dataType);
				valueText = WeightConverter.truncateToOneDecimalString(value) + dataType.getUnit();

			}else {
				// Setting 1 means kg, 2 means lb, and any other value uses the stone-and-pound
				// format.
				int unit =  unitSettings.getInt("unit_weight", 1, true);
				value = item.record.getValue(dataType);
				if (unit == 1){
					// Below 100 shows two decimals, so 72.456 gives "72.45kg" or "72.46kg",
					// depending on how WeightConverter truncates, while 120.3 gives "120.3kg". The
					// lb branch applies the same cutoff to the converted value.
					if (value < 100){

						valueText = WeightConverter.truncateToTwoDecimalString(value) +"kg";
					}else {
						valueText = WeightConverter.truncateToOneDecimalString(value) +"kg";
					}

				}else if (unit == 2){

					if (WeightConverter.kgToPoundsRounded(value) < 100){
						valueText = WeightConverter.truncateToTwoDecimalString(WeightConverter.kgToPoundsRounded(value))  +"lb";

					}else {
						valueText = WeightConverter.truncateToOneDecimalString(WeightConverter.kgToPoundsRounded(value))  +"lb";

					}
				}else {
					valueText = WeightConverter.formatKgAsStonePounds(value);
				}
			}

			dateText = DateUtils.formatDate(item.record.getDate());
		}
		// A null item clears both texts.
		valueTv.setText(valueText);
		dateTv.setText(dateText);
	}

	@Override
	public void onPreviousRange(Date newStart, Date newEnd) {
		reloadRange(newStart, newEnd, 1);
		// The chart gets prevItem, the nearest record before the new range.
		chartView.showPrevData(slots, prevItem);
	}

	@Override
	public void onNextRange(Date newStart, Date newEnd) {
		reloadRange(newStart, newEnd, 1);
		// The chart gets nextItem, the nearest record after the new range.
		chartView.showNextData(slots, nextItem);
	}
}
