/*
 * Lists weight units, each with a name and a circle image, using BaseAdapter's layout, holder and
 * bind hooks. Which unit shows as chosen comes from each item's own selected flag, not from state
 * in this adapter.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.view.adapter.BaseAdapter;
import com.torravel.foreign.system.model.WeightUnitItem;
import com.yolanda.foreign.R;

public class WeightUnitAdapter extends BaseAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.system_weight_unit_set_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    protected void onBindItem(BaseViewHolder baseViewHolder, Object item) {
        bindItem((WeightUnitViewHolder) baseViewHolder, (WeightUnitItem) item);
    }

    protected WeightUnitViewHolder newViewHolder(View v) {
        return new WeightUnitViewHolder(v);
    }

    /**
     * Several items can show as selected at once if several flags are true. Callers must change
     * the flags and refresh the list themselves, because the adapter never changes them.
     */
    protected void bindItem(WeightUnitViewHolder holder, WeightUnitItem item) {
        holder.NameTv.setText(item.name);
        holder.checkboxIv.setImageResource(item.selected ? R.drawable.system_persinalize_themecolor_cricle_red : R.drawable.system_personalize_theme_color_circle);
    }

    class WeightUnitViewHolder extends BaseViewHolder {
        @Bind(R.id.NameTv)
        TextView NameTv;
        @Bind(R.id.checkboxIv)
        ImageView checkboxIv;

        public WeightUnitViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
