/*
 * Feeds a RecyclerView with a measurement report. The rows are a caption with the user and the
 * record time, then the advanced, unstandard and standard categories, and a closing hint. Each
 * category appears only when it is non-empty, as a header plus one row per item. setData recounts
 * the rows and clears the cached view types. getItemViewType maps each position through
 * computeViewType, and onBindViewHolder maps it back to a list offset in the same section order.
 * Tapping an item toggles a single selected item, and a full refresh expands that row and
 * collapses the others.
 */
package com.torravel.foreign.service.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.domain.common.utils.DateUtil;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.service.model.HistoryItem;
import com.torravel.foreign.service.model.MeasureData;
import com.torravel.foreign.service.widget.report.ReportItemView;
import com.yolanda.foreign.R;

public class NormalReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    RecyclerView recyclerView;

    class CategoryHeaderViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.logoIv)
        ImageView logoIv;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.countTv)
        TextView countTv;

        public CategoryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ReportItemViewHolder extends RecyclerView.ViewHolder
    {
        ReportItemView reportView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            // The view is always the ReportItemView built in onCreateViewHolder, so the cast
            // holds. Its level color is read from the adapter's color only at this point.
            this.reportView = (ReportItemView)itemView;
            this.reportView.setLevel(color);
        }
    }

    class HintViewHolder extends RecyclerView.ViewHolder
    {
        TextView hintView;

        public HintViewHolder(View itemView) {
            // Styling happens once here, because onBindViewHolder binds nothing for the hint type.
            // Explicit MATCH_PARENT/WRAP_CONTENT params are set because the TextView is created in
            // code, not inflated against the parent.
            super(itemView);
            this.hintView = (TextView)itemView;
            this.hintView.setText(R.string.report_hint_info);
            this.hintView.setTextSize(16);
            this.hintView.setLineSpacing(DensityUtil.dipToPx(3), 1);
            int padding = DensityUtil.dipToPx(10);
            this.hintView.setPadding(padding, padding, padding, padding);
            RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            this.hintView.setLayoutParams(lp);
        }
    }

    class CaptionViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.avatarIv)
        ImageView avatarIv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;

        public CaptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The oval outline takes the adapter's color at creation time, so a later setColor
            // does not repaint captions that already exist.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setStroke(DensityUtil.dipToPx(2), color);
            avatarIv.setBackground(gd);
        }

        public void bindCaption()
        {
            // Reads the adapter's data. Caption rows exist only when data is non-null, because
            // updateItemCount gives zero rows otherwise.
            data.user.loadAvatar(avatarIv);
            nameTv.setText(data.user.getName());
            timeTv.setText(DateUtil.format(data.record.time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Maps each position to its view type. It is cleared in setData because positions move
     * whenever the category sizes change.
     */
    SparseIntArray viewTypeCache = new SparseIntArray();
    String[] titles;

    MeasureData data;
    int itemCount;
    /**
     * Read by caption and item holders in their constructors. setColor does not refresh the list,
     * so the value reaches only holders built after it is set.
     */
    int color;

    public NormalReportAdapter(Context ctx) {
        Resources r = ctx.getResources();
        titles = new String[]{
                r.getString(R.string.advanced),
                r.getString(R.string.unstandard),
                r.getString(R.string.standard)
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;
        // Several types share a layout: 1, 4 and 6 are the three category headers, 2, 3, 5 and 7
        // are item rows, 0 is the caption and 8 is the hint. Any other type leaves holder null.
        switch (viewType)
        {
            case 0:
                view = inflater.inflate(R.layout.service_report_caption, container, false);
                holder = new CaptionViewHolder(view);
                break;
            case 1:
            case 4:
            case 6:
                view = inflater.inflate(R.layout.service_report_category_header, container, false);
                holder = new CategoryHeaderViewHolder(view);
                break;
            case 2:
            case 3:
            case 5:
            case 7:
                ReportItemView reportView = new ReportItemView(container.getContext());
                // The adapter handles every item tap itself; see onClick.
                reportView.setOnClickListener(this);
                holder = new ReportItemViewHolder(reportView);
                break;
            case 8:
                holder = new HintViewHolder(new TextView(container.getContext()));
                break;
        }
        return holder;
    }

    public void setData(MeasureData data)
    {
        this.data = data;
        viewTypeCache.clear();
        // The count is updated before notifyDataSetChanged so the list asks for the new number of
        // rows.
        updateItemCount();
        notifyDataSetChanged();
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    // caption + hint, plus one header and its items for each non-empty category
    void updateItemCount()
    {
        itemCount = 0;
        if (data != null)
        {
            // With null data there are no rows at all. Example: 2 advanced, 1 unstandard and 3
            // standard items give 2 + 3 + 2 + 4 = 11 rows, with positions 0 to 10.
            itemCount = 2;
            if (data.advancedCount() > 0)
            {
                itemCount += (data.advancedCount() + 1);
            }
            if (data.standardCount() > 0)
            {
                itemCount += (data.standardCount() + 1);
            }
            if (data.unstandardCount() > 0)
            {
                itemCount += (data.unstandardCount() + 1);
            }
        }
    }

    void bindCategoryHeader(CategoryHeaderViewHolder holder, int imageRes, String content, int count, int color)
    {
        holder.logoIv.setImageResource(imageRes);
        holder.contentTv.setText(content);
        // Appending "" turns the count into text, because setText with a bare int would be read as
        // a string resource id.
        holder.countTv.setText(count + "");
        holder.countTv.setTextColor(color);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemViewType(int position) {
        // -1 marks a cache miss, since real types run from 0 to 8.
        int viewType = viewTypeCache.get(position, -1);
        if (viewType == -1)
        {
            viewType = computeViewType(position);
            viewTypeCache.put(position, viewType);
        }
        return viewType;
    }

    // Order: caption, advanced section, unstandard section, standard section, hint
    int computeViewType(int position)
    {
        if (position == 0)
        {
            return 0;
        }
        // remaining is the offset past the caption, reduced past each non-empty section's header
        // and items. With 2/1/3 items, position 6 gives 5, then 2 after the advanced section, then
        // 0 after the unstandard one, which is the standard header (6).
        int remaining = position - 1;
        if (data.advancedCount() > 0)
        {
            if (remaining == 0)
            {
                return 1;
            }
            remaining -= 1;
            if (remaining < data.advancedCount())
            {
                HistoryItem item = data.advancedItems.get(remaining);
                // Advanced items split into two view types by HistoryItem.type, but
                // onBindViewHolder binds both types the same way.
                return (item.type == 0) ? 2 : 3;
            }
            remaining -= data.advancedCount();
        }

        if (data.unstandardCount() > 0)
        {
            if (remaining == 0)
            {
                return 4;
            }
            remaining -= 1;
            if (remaining < data.unstandardCount())
            {
                return 5;
            }
            remaining -= data.unstandardCount();
        }

        if (data.standardCount() > 0)
        {
            if (remaining == 0)
            {
                return 6;
            }
            remaining -= 1;
            if (remaining < data.standardCount())
            {
                return 7;
            }
        }
        // Reached only after every non-empty section, which is the last row counted by
        // updateItemCount.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        HistoryItem item = null;
        switch (viewType)
        {
            case 0:
                CaptionViewHolder captionHolder = (CaptionViewHolder)holder;
                captionHolder.bindCaption();
                break;
            case 1:
                bindCategoryHeader((CategoryHeaderViewHolder) holder, R.drawable.report_advancedptions,
                        titles[0], data.advancedCount(), Color.RED);
                break;
            case 4:
                bindCategoryHeader((CategoryHeaderViewHolder)holder, R.drawable.report_n,
                        titles[1], data.unstandardCount(), Color.parseColor("#FFA33D"));
                break;
            case 6:
                bindCategoryHeader((CategoryHeaderViewHolder)holder, R.drawable.report_y,
                        titles[2], data.standardCount(), Color.parseColor("#55C132"));
                break;
            case 2:
                // Advanced items start at position 2, after the caption and the advanced header.
                // Types 2 and 3 only occur when that section exists.
                item = data.advancedItems.get(position - 2);
                break;
            case 3:
                item = data.advancedItems.get(position - 2);
                break;
            case 5:
            {
                // Skips the caption, the advanced section when present, and the unstandard header.
                // With 2 advanced items, position 5 gives 4 - 3 - 1 = 0.
                int offset = (position - 1) - ((data.advancedCount() == 0) ? 0 : data.advancedCount() + 1) - 1;
                item = data.unstandardItems.get(offset);
            }
                break;
            case 7:
            {
                // Also skips the unstandard section when present. With 2 advanced, 1 unstandard
                // and 3 standard items, position 7 gives 6 - 3 - 2 - 1 = 0.
                int offset = (position - 1)
                        - ((data.advancedCount() == 0) ? 0 : data.advancedCount() +1)
                        - ((data.unstandardCount() == 0) ? 0 : data.unstandardCount() + 1)
                        - 1;
                item = data.standardItems.get(offset);
            }
                break;
        }
        // Only item rows set item, so caption, header and hint rows skip this block.
        if (item != null)
        {
            ReportItemViewHolder reportHolder = (ReportItemViewHolder)holder;
            reportHolder.reportView.setData(item);
            // This is a reference comparison. Every bind sets the expanded or collapsed state
            // again, so a recycled view never keeps the state of the item it showed before.
            if (item == selectedItem)
            {
                reportHolder.reportView.expand();
            }
            else
            {
                reportHolder.reportView.collapse();
            }
        }
    }

    /**
     * At most one item is expanded, and null means none. setData leaves it unchanged.
     */
    HistoryItem selectedItem;

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public void onClick(View v) {

        ReportItemView reportView = (ReportItemView)v;
        final HistoryItem item = reportView.getData();
        // Tapping the expanded item collapses it. Tapping any other item moves the selection to
        // that item.
        if (item == selectedItem)
        {
            selectedItem = null;
        }
        else
        {
            selectedItem = item;
        }
        // Rebinds every row so the row that was expanded before collapses as well.
        notifyDataSetChanged();
    }
}
