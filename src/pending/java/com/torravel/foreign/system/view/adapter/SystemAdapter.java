/*
 * Builds the settings menu as a fixed ten-position list in which three positions are blank
 * dividers and seven show menu entries. The constructor pairs seven icon resources with seven
 * localized names in order. getItemViewType places the dividers, and onBindViewHolder maps the
 * remaining positions back to entry indices and adjusts the badge, icon background and separator
 * lines for each position. Clicks on an entry's frame go to a listener object created with this
 * adapter and the list position. The callback therefore receives list positions, not entry
 * indices.
 */
package com.torravel.foreign.system.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.system.model.SystemItem;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_ITEM = 0;
    public final int TYPE_DIVIDER = 1;

    private Context context;
    private List<SystemItem> items = new ArrayList<>();
    private int highlightColor;
    private boolean showNewVersion;

    public SystemAdapter(Context context) {
        this.context = context;
        // The icons and names are matched by index, so both arrays must keep the same order and
        // the name array must be at least as long as the icon array.
        int[] logoDataSource = new int[]{
                R.drawable.system_setting_individuation,
                R.drawable.system_language,
                R.drawable.system_setting_feedback,
                R.drawable.system_setting_device,
                R.drawable.system_setting_about,
                R.drawable.system_setting_clock,
                R.drawable.system_setting_dvicepwd
        };
        String[] nameDataSource = {
                context.getResources().getString(R.string.SystemViewController_individuation),
                context.getResources().getString(R.string.SystemViewController_selectlanguage),
                context.getResources().getString(R.string.SystemViewController_feedback),
                context.getResources().getString(R.string.SystemViewController_mydevice),
                context.getResources().getString(R.string.SystemViewController_about),
                context.getResources().getString(R.string.SystemViewController_remind),
                context.getResources().getString(R.string.SystemViewController_password)
        };

        // The loop is bounded by the icon array's length, so each icon creates one SystemItem.
        for (int i = 0; i < logoDataSource.length; i++) {
            SystemItem item = new SystemItem();
            item.iconRes = logoDataSource[i];
            item.name = nameDataSource[i];
            items.add(item);
        }
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        notifyDataSetChanged();
    }

    public void setShowNewVersion(boolean showNewVersion) {
        this.showNewVersion = showNewVersion;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.system_item_view, parent, false);
            v = new SystemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.system_item_divide, parent, false);
            v = new DividerViewHolder(view);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SystemViewHolder) {
            // Position 7 holds entry index 4, the fifth pair in the constructor, and it is the
            // only row that can show the new-version badge.
            if (position == 7) {
                ((SystemViewHolder) holder).newVersionIv.setVisibility(showNewVersion ? View.VISIBLE : View.GONE);
            } else {
                ((SystemViewHolder) holder).newVersionIv.setVisibility(View.GONE);
            }
            SystemItem item;
            // The offset is the number of dividers before the position. Dividers sit at 0, 3 and
            // 6, so positions 1 and 2 map to entries 0 and 1, positions 4 and 5 map to 2 and 3,
            // and positions 7 to 9 map to 4 to 6.
            if (position < 3) {
                item = items.get(position - 1);
            } else if (position < 6) {
                item = items.get(position - 2);
            } else {
                item = items.get(position - 3);
            }
            // Every entry except position 1 gets the highlight colour behind its icon. Position 1
            // has its background removed, and the explicit reset is needed because holders are
            // recycled across positions.
            if (position != 1) {
                ((SystemViewHolder) holder).imageView.setBackgroundColor(highlightColor);
            } else {
                ((SystemViewHolder) holder).imageView.setBackground(null);
            }
            // The divider rule groups entries as 1–2, 4–5 and 7–9. The line is shown under the
            // first entry of a group and hidden under the last one, which is position 2, 5 or 9.
            // Position 8 is the middle entry of the three-entry group and keeps its line, while
            // position 9 draws the closing line instead.
            if (position == 8) {//第8个需要显示视图
                ((SystemViewHolder) holder).divideView.setVisibility(View.VISIBLE);
            } else if (position == 9) {//第9个需要隐藏视图
                ((SystemViewHolder) holder).divideView.setVisibility(View.GONE);
            } else if (position % 3 == 2) {
                ((SystemViewHolder) holder).divideView.setVisibility(View.GONE);
            } else {
                ((SystemViewHolder) holder).divideView.setVisibility(View.VISIBLE);
            }
            ((SystemViewHolder) holder).endLineView.setVisibility(position == 9 ? View.VISIBLE : View.GONE);
            ((SystemViewHolder) holder).imageView.setImageResource(item.iconRes);
            ((SystemViewHolder) holder).nameTv.setText(item.name);
            ((SystemViewHolder) holder).systemFly.setOnClickListener(new ItemClickListener(this,position));
        }
    }


    /**
     * The count is fixed at seven entries plus three dividers. It does not read the size of the
     * items list, so adding an entry requires changing this count and the index mapping as well.
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 3 and 6 are dividers. Position 9 is also divisible by 3 and is excluded so
        // that it stays an entry.
        if (position % 3 == 0 && position != 9) {
            return TYPE_DIVIDER;
        }
        return TYPE_ITEM;
    }

    public class SystemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.systemFly)
        FrameLayout systemFly;
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.newVersionIv)
        ImageView newVersionIv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.divideView)
        View divideView;
        @Bind(R.id.endLineView)
        View endLineView;

        public SystemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener listener;

    public SystemAdapter setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
