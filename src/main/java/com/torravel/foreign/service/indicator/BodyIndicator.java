/*
 * Base type for body-composition indicators that each turn a measurement record into a
 * ReportItemData for a segmented bar. A subclass supplies its name, icon, order, bar drawable and
 * level labels. Its buildReport calls setupBar or setupBarWithDirections with ascending boundary
 * values, and those store the boundaries and set the level, which is the number of boundaries the
 * value has passed. applyBarStyle then reads the item's bar drawable and level to pick the pointer
 * drawable and color, so both must already be set on the item.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;
import android.graphics.Color;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public abstract class BodyIndicator {

    /**
     * getLabel and the subclasses use this to resolve string resources, so it must be set before
     * any label is read.
     */
    protected Context context;

    public static final int purple = Color.argb(255, 169, 140, 233);
    public static final int cyan = Color.argb(255, 57, 190, 231);
    public static final int lime = Color.argb(255, 170, 204, 29);
    public static final int yellow = Color.argb(255,241,196,15);
    public static final int red = Color.argb(255,231,76,60);
    public static final int darkGreen = Color.argb(255,83,165,5);

    public BodyIndicator(Context context) {
        this.context = context;
    }

    /**
     * Resolves the subclass's name resource through the stored context.
     */
    public final String getLabel(){
        return context.getResources().getString(getNameResId());
    }

    public abstract int getNameResId();

    /**
     * One bar boundary. direction settles a tie: 1, the default, moves a value equal to the
     * boundary into the segment above, and 0 keeps it in the segment below.
     */
    public static  class Threshold{

        float value;
        int direction= 1;

        public Threshold() {
        }
        public Threshold(float point) {
            this.value =point;
        }

        public Threshold(float value, int direction) {
            this.value = value;
            this.direction = direction;
        }
    }

    public abstract ReportItemData buildReport(MeasureRecord record, DeviceInfo deviceInfo);
    public abstract int getOrder();

    public abstract int getIconResId();

    public boolean isReversed() {
        return false;
    }

    /**
     * Gives every boundary the default direction 1, so every exact match moves up a segment.
     */
    protected Threshold[] toPoints(float[] boundries) {
        Threshold[] result = new Threshold[boundries.length];
        for (int i = 0; i < boundries.length; i++) {
            result[i] = new Threshold(boundries[i]);
        }
        return result;
    }
    /**
     * Pairs boundaries with directions by index. Arrays of different length raise
     * IllegalArgumentException before anything is built.
     */
    protected Threshold[] toPointsWithDirections(float[] boundries,int[] directions) {
        if (boundries.length!=directions.length)
            throw new IllegalArgumentException("values 和 directions 的长度必须相等");
        Threshold[] result = new Threshold[boundries.length];
        for (int i = 0; i < boundries.length; i++) {
            result[i] = new Threshold(boundries[i],directions[i]);
        }
        return result;
    }

    /**
     * Base default of 10; SkeletalMuscle and VisceralFat return 18, and Weight returns 0.
     */
    public int getMaxLevel() {
        return 10;
    }

    /**
     * Stores the raw boundaries on the item and sets its level with direction 1 at every boundary.
     * valueType is handed to the item's stand index.
     */
    protected void setupBar(ReportItemData reportItemData,float[] boundries, float value, int valueType) {
        reportItemData.setBoundaries(boundries);
        setBarLevel(reportItemData, toPoints(boundries), value, valueType);
    }

    /**
     * Same as setupBar but with a tie direction per boundary; directions must have the same length
     * as boundries.
     */
    protected void setupBarWithDirections(ReportItemData reportItemData,float[] boundries,int[] directions, float value, int valueType) {
        reportItemData.setBoundaries(boundries);
        setBarLevel(reportItemData, toPointsWithDirections(boundries,directions), value, valueType);
    }

    //计算数值落在第几段，等于分界值时由 direction 决定归属
    private void setBarLevel(ReportItemData reportItemData,Threshold[] points, float value, int valueType) {
        reportItemData.setStandIndex(valueType);
        // Walks the boundaries in order, which assumes they ascend. Each boundary the value
        // reaches adds one to the level. The walk stops at the first boundary above the value, or
        // at an exact match whose direction is 0. With boundaries {55, 65} and directions {1, 0}:
        // 54.9 gives 0, 55 gives 1, 65 gives 1 and 65.1 gives 2. Levels therefore run from 0 to
        // the boundary count.
        int barIndex=0;
        int index=0;
        for (;index<points.length;index++) {
            if(value < points[index].value) break;
            if(value == points[index].value){
                if(points[index].direction==0) break;;
            }
            barIndex++;
        }
        reportItemData.setLevel(barIndex);
    }

    public abstract int getBarResId();

    public abstract String[]getLevelLabels();

    //配置bar样式
    public static void applyBarStyle(ReportItemData itemData, Context context) {
        // Arrays are chosen by the item's bar drawable, and entry n serves level n. The level must
        // therefore be below the array length, for example at most 2 for the three-segment bars. A
        // bar drawable not listed here throws RuntimeException.
        int[] pointerResIds;
        int[] pointerColors;
        switch (itemData.getBarResId()) {
            case R.drawable.bar2:
                pointerResIds = new int[]{R.drawable.bar_purple_1, R.drawable.bar_cyan_1};
                pointerColors=new int[]{cyan,lime};
                break;
            case R.drawable.bar2_1:
                pointerResIds = new int[]{R.drawable.bar_cyan_1, R.drawable.bar_yellow_1};
                pointerColors=new int[]{lime,yellow};
                break;
            case R.drawable.bar2_2:
                pointerResIds = new int[]{R.drawable.bar_yellow_1, R.drawable.bar_cyan_1};
                pointerColors=new int[]{yellow,lime};
                break;
            case R.drawable.bar3_1:
                pointerResIds = new int[]{R.drawable.bar_purple_1, R.drawable.bar_cyan_1, R.drawable.bar_yellow_1};
                pointerColors=new int[]{cyan,lime,yellow};
                break;
            case R.drawable.bar3_2:
                pointerResIds =new int[]{R.drawable.bar_cyan_1,R.drawable.bar_yellow_1,R.drawable.bar_red_1};
                pointerColors=new int[]{lime,yellow,red};
                break;
            case R.drawable.bar3_3:
                pointerResIds = new int[]{R.drawable.bar_purple_1, R.drawable.bar_cyan_1, R.drawable.bar_dark_green_1};
                pointerColors=new int[]{cyan,lime,darkGreen};
                break;
            case R.drawable.bar4:
                pointerResIds = new int[]{R.drawable.bar_purple_1, R.drawable.bar_cyan_1, R.drawable.bar_yellow_1,R.drawable.bar_red_1};
                pointerColors=new int[]{cyan,lime,yellow,red};
                break;
            case R.drawable.bar5:
                pointerResIds = new int[]{R.drawable.bar_blackish_1, R.drawable.bar_purple_1, R.drawable.bar_cyan_1,R.drawable.bar_yellow_1,R.drawable.bar_red_1};
                pointerColors=new int[]{purple,cyan,lime,yellow,red};
                break;
            default:
                throw new RuntimeException();
        }
        // Both lookups use the level already set by setupBar or setupBarWithDirections.
        itemData.setPointerResId(pointerResIds[itemData.getLevel()]);
        itemData.setPointerColor(pointerColors[itemData.getLevel()]);
    }
 }
