/*
 * Builds the report rows for one measurement. The constructor picks a body indicator for each
 * metric that the settings or the device data reports, and asks each one to build a ReportItemData
 * from those same two objects. It then adds the indicator's label, icon, order and level labels to
 * the row and decides whether the row is valid from the user's age. The rows stay in items in the
 * order the indicators were added, and findItem looks one up by the order value stored as its
 * type. settings and chartRange are assigned only after items is filled.
 */
package com.torravel.foreign.service.chart;

import android.content.Context;

import com.torravel.foreign.history.util.ListUtil;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.indicator.BmiIndicator;
import com.torravel.foreign.service.indicator.BmrIndicator;
import com.torravel.foreign.service.indicator.BodyAgeIndicator;
import com.torravel.foreign.service.indicator.BodyFatIndicator;
import com.torravel.foreign.service.indicator.BodyIndicator;
import com.torravel.foreign.service.indicator.BodyShapeIndicator;
import com.torravel.foreign.service.indicator.BodyWater;
import com.torravel.foreign.service.indicator.BoneIndicator;
import com.torravel.foreign.service.indicator.FatFreeWeightIndicator;
import com.torravel.foreign.service.indicator.HeartIndexIndicator;
import com.torravel.foreign.service.indicator.HeartRateIndicator;
import com.torravel.foreign.service.indicator.MuscleIndicator;
import com.torravel.foreign.service.indicator.ProteinIndicator;
import com.torravel.foreign.service.indicator.SkeletalMuscle;
import com.torravel.foreign.service.indicator.SubcutaneousFat;
import com.torravel.foreign.service.indicator.VisceralFat;
import com.torravel.foreign.service.indicator.Weight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartGroup {
    private Map<String, DeviceInfo> rangeByKey = new HashMap<>();
    /**
     * Report rows filled by the constructor, one per indicator whose buildReport returned
     * non-null, in indicator order; findItem returns the first match, so this order decides which
     * row wins when types repeat.
     */
    public final List<ReportItemData> items = new ArrayList<>();

    public MeasureRecord settings;
    public DeviceInfo chartRange;

    public ChartGroup(MeasureRecord settings, DeviceInfo smartData, Context context){
        // build a group for each entry of rangeByKey and merge their items
        Collection<DeviceInfo> chartRangeLevels = rangeByKey.values();
        List<ChartGroup> chartGroups = new ArrayList<>();
        for (DeviceInfo chartRangeLevel : chartRangeLevels) {
            chartGroups.add(new ChartGroup(settings, chartRangeLevel, context));
        }

        List<ReportItemData> accItems = new ArrayList<>();
        for (ChartGroup chartGroup : chartGroups) {
            accItems = ListUtil.mergeLists(chartGroup.items, accItems);
        }

        // Heart rate and heart index depend on positive values in settings, and every other
        // indicator on a has-flag of the device data; the order of these adds becomes the order of
        // items.
        List<BodyIndicator> agingIndicators = new ArrayList<>();
        if (settings.getHeartRate() > 0) {
            agingIndicators.add(new HeartRateIndicator(context));
        }
        if (settings.getHeartIndex() > 0) {
            agingIndicators.add(new HeartIndexIndicator(context));
        }
        if (smartData.hasWeight()) {
            agingIndicators.add(new Weight(context));
        }
        if (smartData.hasBmi()) {
            agingIndicators.add(new BmiIndicator(context));
        }
        if (smartData.hasBodyFat()) {
            agingIndicators.add(new BodyFatIndicator(context));
        }
        if (smartData.hasBodyShape()) {
            agingIndicators.add(new BodyShapeIndicator(context));
        }
        if (smartData.hasFatFreeWeight()) {
            agingIndicators.add(new FatFreeWeightIndicator(context));
        }
        if (smartData.hasSubcutaneousFat()) {
            agingIndicators.add(new SubcutaneousFat(context));
        }
        if (smartData.hasVisceralFat()) {
            agingIndicators.add(new VisceralFat(context));
        }
        if (smartData.hasBodyWater()) {
            agingIndicators.add(new BodyWater(context));
        }
        if (smartData.hasMuscle()) {
            agingIndicators.add(new MuscleIndicator(context));
        }
        if (smartData.hasSkeletalMuscle()) {
            agingIndicators.add(new SkeletalMuscle(context));
        }
        if (smartData.hasBone()) {
            agingIndicators.add(new BoneIndicator(context));
        }
        if (smartData.hasProtein()) {
            agingIndicators.add(new ProteinIndicator(context));
        }
        if (smartData.hasBmr()) {
            agingIndicators.add(new BmrIndicator(context));
        }
        if (smartData.hasBodyAge()) {
            agingIndicators.add(new BodyAgeIndicator(context));
        }

        // level holds the age, or 0 when there is no birthday, so without a birthday every
        // non-reversed indicator with a positive max level ends up invalid.
        int level = 0;
        if (settings.getBirthday() != null) {
            level = settings.getAge();
        }

        for (BodyIndicator bodyIndicator : agingIndicators) {
            ReportItemData ri = bodyIndicator.buildReport(settings, smartData);

            // A null report leaves that indicator out of items entirely.
            if (ri != null) {
                ri.setName(bodyIndicator.getLabel());
                ri.setLogoResId(bodyIndicator.getIconResId());
                ri.setType(bodyIndicator.getOrder());
                ri.setLevelNames(bodyIndicator.getLevelLabels());

                // A bar resource of 0 means the indicator has no bar, so the bar style is applied
                // only to rows that have one.
                if (bodyIndicator.getBarResId() != 0) {
                    ri.setBarResId(bodyIndicator.getBarResId());
                    BodyIndicator.applyBarStyle(ri, context);
                }

                // Reversed indicators are always valid; otherwise the age must reach getMaxLevel
                // and settings must report body data. Example: age 16 with max level 18 is invalid
                // whatever hasBodyData says, and age 30 with max level 18 is valid only if
                // hasBodyData is true.
                if (bodyIndicator.isReversed()) {
                    ri.setValid(true);
                } else if (level < bodyIndicator.getMaxLevel()) {
                    ri.setValid(false);
                } else if (settings.hasBodyData()) { // 已经授权
                    ri.setValid(true);
                } else {
                    ri.setValid(false);
                }
                items.add(ri);
            }
        }

        this.settings = settings;
        this.chartRange = smartData;
    }

    /**
     * Linear scan comparing the stored type, which the constructor set from the indicator's
     * getOrder; returns null when no row matches.
     */
    public ReportItemData findItem(int type) {
        for (ReportItemData item : items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }
}
