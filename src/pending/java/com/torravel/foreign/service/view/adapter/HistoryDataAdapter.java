/*
 * Adapter for a list of measurement history rows. The base adapter inflates
 * measure_history_data_item, builds a HistoryItemViewHolder through createViewHolder and passes
 * each data object to bindViewHolder. bindItem then fills the name, picks the value text and
 * colours, and tints the icon. The highlight colour comes from withHighlightColor and stays 0 if
 * that is never called.
 */
package com.torravel.foreign.service.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.foreign.base.view.adapter.BaseAdapter;
import com.torravel.foreign.domain.utils.prefs.AppPreferences;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.service.model.HistoryItem;
import com.yolanda.foreign.R;

public class HistoryDataAdapter extends BaseAdapter {
    private AppPreferences preferences;
    private int highlightColor;

    public HistoryDataAdapter(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public HistoryDataAdapter withHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.measure_history_data_item;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, Object data) {
        // Each data object must be a HistoryItem; any other type fails at this cast.
        bindItem((HistoryItemViewHolder) holder, (HistoryItem) data);
    }

    protected HistoryItemViewHolder createHolder(View view) {
        return new HistoryItemViewHolder(view);
    }

    protected void bindItem(HistoryItemViewHolder holder, HistoryItem item) {
        holder.nameTv.setText(item.name);
        int logoColor;
        int valueColor;
        String content;
        // With a value, the icon takes the highlight colour and the value shows green when normal
        // or red otherwise. Type 0 rows show judgement text; others show the value text.
        if (item.hasValue) {
            logoColor = highlightColor;
            if (item.isNormal()) {
                valueColor = Color.rgb(32, 165, 88);
            } else {
                valueColor = Color.RED;
            }
            if (item.type == 0) {
                content = item.getJudgeText();
            } else {
                content = item.getValueText();
            }
        } else {
            // Without a value, everything is grey: type 0 rows show the "cannot judge" string,
            // others show "- -".
            logoColor = Color.GRAY;
            if (item.type == 0) {
                content = holder.rootView.getContext().getResources().getString(R.string.history_item_cannot_judge);
                valueColor = Color.GRAY;
            } else {
                content = "- -";
                valueColor = Color.GRAY;
            }
        }
        holder.valueTv.setText(content);
        // The icon bitmap is rebuilt for each bind from iconResId, tinted with the chosen logo
        // colour.
        holder.logoIv.setImageBitmap(ImageUtils.getTintedBitmap(holder.rootView.getContext(), item.iconResId, logoColor));
        holder.valueTv.setTextColor(valueColor);
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HistoryItemViewHolder extends BaseViewHolder {
        @Bind({R.id.logoIv})
        ImageView logoIv;
        @Bind({R.id.nameTv})
        TextView nameTv;
        @Bind({R.id.valueTv})
        TextView valueTv;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
