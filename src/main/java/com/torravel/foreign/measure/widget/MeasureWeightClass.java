package com.torravel.foreign.measure.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.widget.circleseekbar.CircleSeekBar;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.history.view.IndicateActivity;
import com.yolanda.foreign.R;

/**
 * Compound view holding a score ring and the value view. Tapping the value opens the report.
 */
public class MeasureWeightClass extends RelativeLayout {
    @Bind(R.id.weightScore)
    CircleSeekBar weightScore;
    @Bind(R.id.weightValue)
    MeasureShowValueView weightValue;


    Handler handler = new WeightHandler(this);

    MeasureRecord measuredData;


    public MeasureWeightClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.measure_weight_class_layout, this, true);
        ButterKnife.bind(this);
        weightScore.setCurProcess(0);
        // This is the name shown until showValuesWithArrow replaces it.
        weightValue.setName(getContext().getResources().getString(R.string.measure_bottom_info_water));
    }


    @OnClick(R.id.weightValue)
    public void onClickCenter() {

        // These are the same checks in the same order as the three-ring view, so an age of 10 or
        // more with a valid measurement opens the report.
        if(measuredData==null){
            ToastUtil.show(getContext(),getContext().getResources().getString(R.string.need_right_measure));
        }else if (measuredData.getAge() < 10) {
            ToastUtil.show(getContext(), getContext().getResources().getString(R.string.old_less_than_ten));
        } else if (!measuredData.isValidMeasure()) {
            ToastUtil.show(getContext(), getContext().getResources().getString(R.string.need_right_measure));
        } else {
            Intent intent = IndicateActivity.Companion.newIntent(getContext(), measuredData);
            getContext().startActivity(intent);
        }
    }


    public void setMeasuredDataModel(MeasureRecord measuredData) {
        this.measuredData = measuredData;
    }

    /**
     * The score is animated by ScoreAnimator rather than set directly.
     */
    public void setScoreValue(float value) {
        animateScore(value);
    }

    /**
     * Unlike refreshValues, this also makes the score ring visible again.
     */
    public void showValues(String valueString, String unitString){
        weightValue.setValues(valueString, unitString);
        weightValue.invalidate();
        weightScore.setVisibility(VISIBLE);
    }
    public void refreshValues(String valueString, String unitString){
        weightValue.setValues(valueString, unitString);
        weightValue.invalidate();
    }

    public void hideScore(){

        // INVISIBLE keeps the ring's layout space, so the value view does not shift.
        weightScore.setVisibility(INVISIBLE);
    }

    public void showValuesWithArrow(String valueString, String unitString, Bitmap bitmap, boolean isShow){
        // setMode, setArrowBitmap and setBitmapIsShow do not redraw by themselves. The invalidate
        // below applies them.
        weightValue.setMode(MeasureShowValueView.MODE_COMPACT);
        weightValue.setName(getContext().getResources().getString(R.string.ChartViewController_measurementIndexTitle_0));
        weightValue.setValues(valueString, unitString);
        weightValue.setArrowBitmap(bitmap);
        weightValue.setBitmapIsShow(isShow);
        weightValue.invalidate();

        weightScore.setVisibility(VISIBLE);
    }


    private void animateScore(float score) {
        new ScoreAnimator(this, score).start();
    }

    /**
     * Returns the value view's window coordinates as {x, y}.
     */
    public int[] getPos(){
        int[] pos = new int[2];
        weightValue.getLocationInWindow(pos);
        return pos;
    }

    public int getWeightValueHeight(){
        return weightValue.getHeight();
    }





}
