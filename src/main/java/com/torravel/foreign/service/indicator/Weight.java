/*
 * Reports body weight on a five-segment bar whose boundaries are 80, 90, 110 and 120 percent of an
 * ideal weight computed from the record's gender code and height.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class Weight extends BodyIndicator {

    public Weight(Context context) {
        super(context);
    }

    @Override
    public int getNameResId(){
        return R.string.weight;
    }

    /**
     * A sex code of 0 uses 0.45 × (1.37 × height − 110), and any other code uses 0.7 × (height −
     * 80). For code 1 and height 170 that is 0.7 × 90 = 63.
     */
    public static float calcIdealWeight(int sex, float height){
        float weight;
        if(sex== 0){
            weight=0.45f*(height*1.37f-110f);
        }else{
            weight=0.7f*(height-80f);
        }
        return weight;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord measureData, DeviceInfo deviceInfo) {
        ReportItemData indicatorData=new ReportItemData();
        indicatorData.setUnit(WeightUnitUtils.getWeightUnitLabel(context));
        indicatorData.setValue(measureData.getWeight());
        float idealWeight1= calcIdealWeight(measureData.getGender(),measureData.getHeight());

        // With an ideal weight of 63 the boundaries are 50.4, 56.7, 69.3 and 75.6. Each is rounded
        // to one decimal in scaleValue and then to two decimals before the weight is compared with
        // it.
        float[] boundries = {scaleValue(idealWeight1,0.8f), scaleValue(idealWeight1,0.9f), scaleValue(idealWeight1,1.1f),scaleValue(idealWeight1,1.2f)};
        for(int i=0; i<boundries.length; i++){
            boundries[i]= WeightConverter.roundToTwoDecimals(boundries[i]);
        }
        // Directions {1, 1, 0, 1} close the middle segment at both ends: with the figures above,
        // 56.7 and 69.3 are both level 2 and 75.6 is level 4. Levels 0 to 4 match the five entries
        // of bar5 and the five labels. The stand index passed is 2.
        setupBarWithDirections(indicatorData,boundries,new int[]{1,1,0,1}, measureData.getWeight(), 2);
        String info = context.getResources().getString(R.string.AnalysisReportViewController_standand_weight);
        indicatorData.setTextInfo(info);
        return indicatorData;
    }
    public float scaleValue(float val,float factor){
        return WeightConverter.roundFloatToOneDecimal(val * factor);
    }

    @Override
    public int getOrder() {
        return 2;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_weight;
    }



    @Override
    public int getMaxLevel() {
        // Overrides the base default of 10 with 0.
        return 0;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar5;
    }

    @Override
    public String[] getLevelLabels() {
        String[] dps = {context.getResources().getString(R.string.AnalysisReportViewController_seriousShortage),
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
        return dps;
    }
    @Override
    public boolean isReversed(){
        // Overrides the base default of false.
        return true;
    }
}
