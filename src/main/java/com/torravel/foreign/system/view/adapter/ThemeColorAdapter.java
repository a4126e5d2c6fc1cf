/*
 * Shows theme colours as rounded swatches and marks the one whose colour equals selectedColor with
 * a check tinted in that colour. The base class supplies rows from system_theme_color_set_item and
 * routes each ThemeColor to bindItem through the bindViewHolder cast. setSelectedColor changes the
 * mark and redraws all rows.
 */
package com.torravel.foreign.system.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.adapter.BaseRecyclerAdapter;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.system.model.ThemeColor;
import com.yolanda.foreign.R;

public class ThemeColorAdapter extends BaseRecyclerAdapter {

    /**
     * Compared by exact int value with each item's colour; it starts at 0, so until
     * setSelectedColor is called only an item whose colour is 0 would show the check.
     */
    private int selectedColor;
    private Context context;

    @Override
    protected ViewHolder newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder mHolder, Object data) {
        bindItem((ThemeColorViewHolder) mHolder, (ThemeColor) data);
    }

    public ThemeColorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ThemeColorAdapter setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_theme_color_set_item;
    }

    protected ThemeColorViewHolder createViewHolder(View view) {
        return new ThemeColorViewHolder(view);
    }

    protected void bindItem(ThemeColorViewHolder holder, ThemeColor themeColor) {
        // Each holder owns one GradientDrawable that is recoloured on every bind, so recycled rows
        // never show a previous item's colour.
        holder.background.setColor(themeColor.color);
        holder.colorShowIv.setImageDrawable(holder.background);
        if (themeColor.color == selectedColor) {
            Bitmap bitmap =
                    BitmapUtils.createColoredBitmap(context, R.drawable.system_persinalize_themecolor_cricle_red,
                            selectedColor);
            holder.checkboxIv.setImageBitmap(bitmap);
            holder.checkboxIv.setVisibility(View.VISIBLE);
        } else {
            holder.checkboxIv.setVisibility(View.GONE);
        }
    }

    public class ThemeColorViewHolder extends ViewHolder {

        @Bind(R.id.colorShowIv)
        ImageView colorShowIv;
        @Bind(R.id.checkboxIv)
        ImageView checkboxIv;

        GradientDrawable background;

        public ThemeColorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            background = new GradientDrawable();
            // Corner radius of 5 dp, converted to pixels for the current screen density.
            background.setCornerRadius(DensityUtil.dpToPx(5.0F));
        }
    }
}
