/*
 * Shows one report row: an icon, a name, a value and a rounded level badge, plus an expandable
 * lower section. That section holds either a ReportBarView chart or a coloured text badge, chosen
 * by the HistoryItem's type. The constructor inflates the layout into this view and binds the
 * child fields. setData stores the item and runs bindData and then bindShapeLevel. expand and
 * collapse only toggle the lower section and swap the arrow icon.
 */
package com.torravel.foreign.service.widget.report;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.service.model.HistoryItem;
import com.yolanda.foreign.R;

public class ReportItemView extends LinearLayout {
    @Bind(R.id.logoIv)
    ImageView logoIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.valueTv)
    TextView valueTv;
    @Bind(R.id.levelTv)
    TextView levelTv;
    @Bind(R.id.extendIv)
    ImageView extentIv;
    @Bind(R.id.bottomLy)
    ViewGroup bottomLy;
    @Bind(R.id.shapeLevelIv)
    ImageView shapeLevelIv;
    @Bind(R.id.shapeLevelTv)
    TextView shapeLevelTv;
    @Bind(R.id.reportBarView)
    ReportBarView reportBarView;
    @Bind(R.id.contentTv)
    TextView contentTv;


    /**
     * Last item passed to setData, returned unchanged by getData.
     */
    HistoryItem data;

    private int level;

    public ReportItemView(Context context) {
        this(context, null);
    }

    public ReportItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets RecyclerView layout params itself, so the row fills the list width and wraps its
     * height. Inflating with attach set to true adds the layout's children directly to this
     * vertical LinearLayout before ButterKnife binds them.
     */
    public ReportItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //直接在代码里加了
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.service_report_item_view, this, true));
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public void setData(HistoryItem data) {
        this.data = data;
        //值
        bindData(data);
        bindShapeLevel(data);
    }

    public HistoryItem getData() {
        return data;
    }


    /**
     * Type 0 shows only the level text, and type 1 puts the value text into the level badge. Every
     * other type shows both the value and the level. The badge's text colour and outline both come
     * from data.color.
     */
    public void bindData(HistoryItem data) {
        logoIv.setImageResource(data.logoRes);
        nameTv.setText(data.name);
        if (data.type == 0) {//字符串评价
            valueTv.setVisibility(GONE);
            levelTv.setText(data.getLevelText());
        } else if (data.type == 1) {//int 字符串评价
            valueTv.setVisibility(GONE);
            String lvlText = data.getValueText();
            levelTv.setText(lvlText);
        } else {
            valueTv.setVisibility(VISIBLE);
            valueTv.setText(data.getValueText());
            levelTv.setText(data.getLevelText());
        }
        levelTv.setTextColor(data.color);
        //边上的圆形背景
        GradientDrawable levelBackground = createLevelBackground(data.color);
        levelTv.setBackground(levelBackground);
    }

    //创建等级的背景,圆角+透明色
    public GradientDrawable createLevelBackground(int strokeColor) {
        GradientDrawable levelBackground = new GradientDrawable();
        levelBackground.setStroke(DensityUtil.dp(1), strokeColor);
        levelBackground.setCornerRadius(DensityUtil.dp(13));
        return levelBackground;
    }


    /**
     * Shows the lower section; collapse hides it with GONE, so it takes no space.
     */
    public void expand() {
        bottomLy.setVisibility(VISIBLE);
        extentIv.setImageResource(R.drawable.measure_report_extend_normal);
    }

    public void collapse() {
        bottomLy.setVisibility(GONE);
        extentIv.setImageResource(R.drawable.measure_report_shrink_normal);
    }


    /**
     * Hides the text badge for every non-zero type before the switch decides visibility; type 0
     * shows it again below.
     */
    public void bindShapeLevel(HistoryItem data) {
        if (data.type != 0) {
            shapeLevelIv.setVisibility(GONE);
            shapeLevelTv.setVisibility(GONE);
        }
        contentTv.setText(data.content);

        // Types 2 to 11 and 14 draw the bar chart, which needs iconRes, markerRes, labels and
        // values on the item.
        switch (data.type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
                reportBarView.setVisibility(VISIBLE);
                reportBarView.setData(data);
                break;
            case 0:
                //评语类型不涉及柱状图
                shapeLevelIv.setVisibility(VISIBLE);
                shapeLevelTv.setVisibility(VISIBLE);
                reportBarView.setVisibility(GONE);
                shapeLevelIv.setImageResource(data.iconRes);
                shapeLevelTv.setText(data.getLevelText());
                // This badge gets a solid data.color fill with 15 dp corners, unlike the outlined
                // level badge.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(data.color);
                drawable.setCornerRadius(DensityUtil.dp(15));
                shapeLevelTv.setBackground(drawable);
                break;
            case 1:
            case 12:
            case 13:
                reportBarView.setVisibility(GONE);
                break;
            // Any other type leaves reportBarView's visibility as it was, for example as set by an
            // earlier setData on this same view.
            default:
                break;
        }
    }
}
