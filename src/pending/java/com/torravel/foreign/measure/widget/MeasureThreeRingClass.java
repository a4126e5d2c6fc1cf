/*
 * A compound view with three rings, a fully filled middle background ring and a body-type image,
 * all bound by annotation after the layout is inflated. The constructor sets the three rings to 0
 * and the middle ring to 100. A tap on the middle ring checks the record passed to
 * setMeasuredDataModel in order: null, then age under 10, then validity. Only a record that passes
 * all three opens ReportActivity; each failure shows a toast instead.
 */
package com.torravel.foreign.measure.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.measure.model.MeasureDataModel;
import com.torravel.foreign.measure.widget.circleseekbar.CircleSeekBar;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.service.view.activity.ReportActivity;
import com.yolanda.foreign.R;

public class MeasureThreeRingClass extends RelativeLayout{
    @Bind(R.id.fatCircleSeekBar)
    CircleSeekBar fatCircleSeekBar;
    @Bind(R.id.waterCircleSeekBar)
    CircleSeekBar waterCircleSeekBar;
    @Bind(R.id.weightCircleSeekBar)
    CircleSeekBar weightCircleSeekBar;
    @Bind(R.id.middleBgSeekBar)
    CircleSeekBar middleBgSeekBar;
    @Bind(R.id.bodyTypeIv)
    ImageView bodyTypeIv;


    private MeasureDataModel measuredData;

    private Handler handler = new RingHandler(this);
    private final int INDEX_FIRST = 0;
    private final int INDEX_SECOND = 1;
    private final int INDEX_THIRD = 2;

    public MeasureThreeRingClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.measure_three_ring_layout,this,true);
        ButterKnife.bind(this);
        fatCircleSeekBar.setCurProcess(0);

        waterCircleSeekBar.setCurProcess(0);
        weightCircleSeekBar.setCurProcess(0);


        // The background ring starts at 100, so it shows as a full circle behind the other rings.
        middleBgSeekBar.setCurProcess(100);
    }


    public void setMeasuredDataModel(MeasureDataModel measuredData) {
        this.measuredData = measuredData;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden image frees its space in the layout.
     */
    public void setBodyTypeIvIsVisibility(boolean isShow) {
        bodyTypeIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A null bitmap only hides the image; it is not made visible again here. Otherwise the image
     * is scaled to 1.25 times its width and 1.2 times its height, so 100x80 becomes 125x96, on a
     * transparent background.
     */
    public void setBodyTypeIv(Bitmap bitmap) {
        if (bitmap == null) {
            bodyTypeIv.setVisibility(View.GONE);
        } else {
            bodyTypeIv.setImageBitmap(ImageUtils.scaleBitmap(bitmap, bitmap.getWidth() * 1.25, bitmap.getHeight() * 1.2));
            bodyTypeIv.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }
    }

    @OnClick(R.id.middleBgSeekBar)
    public void onClickCenter() {

        // The null check comes first so that getAge and isValidMeasure never run on a missing
        // record.
        if(measuredData==null){
            ToastUtil.show(getContext(),getContext().getResources().getString(R.string.need_right_measure));
        }else if(measuredData.getAge()<10){
            ToastUtil.show(getContext(),getContext().getResources().getString(R.string.old_less_than_ten));
        }else if(!measuredData.isValidMeasure()){
            ToastUtil.show(getContext(),getContext().getResources().getString(R.string.need_right_measure));
        }else{
            Intent intent = ReportActivity.newIntent(getContext(), measuredData);
            getContext().startActivity(intent);
        }
    }




}
