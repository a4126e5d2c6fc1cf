/*
 * Supplies a fixed list of four service entries, each an icon and a localized title, to a
 * BaseAdapter subclass that inflates one layout for every cell. The constructor builds the list
 * and hands it to setItems. The createViewHolder and bindViewHolder overrides forward to typed
 * helpers, and setColor stores a tint that each bind applies to the icon background and the title
 * text.
 */
package com.torravel.foreign.service.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.view.adapter.BaseAdapter;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter
{
    Context context;

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return createServiceViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, Object item) {
        // The cast holds because every item passed to setItems in the constructor is a
        // ServiceItem.
        bindServiceItem((ServiceViewHolder)holder, (ServiceItem)item);
    }

    public class ServiceItem
    {
        public int iconRes;
        public String title;
    }

    public class ServiceViewHolder extends BaseViewHolder
    {
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.textView)
        TextView textView;

        public ServiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ServiceAdapter(Context context)
    {
        this.context = context;
        // Icons and titles are paired by index, so both arrays must keep the same length and
        // order.
        int[] imageIds = new int[]{R.drawable.service_report, R.drawable.service_chart,
                R.drawable.service_goals, R.drawable.service_history};
        String[] titles = new String[]{
                context.getResources().getString(R.string.AnalysisReportViewController_title),
                context.getResources().getString(R.string.ChartViewController_title),
                context.getResources().getString(R.string.SetGoalViewController_title),
                context.getResources().getString(R.string.HistoryViewController_title)};

        List<ServiceItem> itemList = new ArrayList<ServiceItem>(titles.length);
        for (int i=0; i<titles.length; i++)
        {
            ServiceItem item  = new ServiceItem();
            item.iconRes = imageIds[i];
            item.title = titles[i];
            itemList.add(item);
        }
        setItems(itemList);
    }

    int color;

    public void setColor(int color)
    {
        this.color = color;
        // Asks the base adapter to refresh, so cells bound afterwards pick up the new color in
        // bindServiceItem.
        notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        // This one layout serves every service cell.
        return R.layout.service_fragment;
    }

    protected ServiceViewHolder createServiceViewHolder(View view)
    {
        return new ServiceViewHolder(view);
    }

    protected void bindServiceItem(ServiceViewHolder holder, ServiceItem item)
    {
        holder.imageView.setImageResource(item.iconRes);
        holder.textView.setText(item.title);
        // One color tints both the icon's background and the title text.
        holder.imageView.setBackgroundColor(color);
        holder.textView.setTextColor(color);
    }
}
