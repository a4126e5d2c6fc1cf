package com.torravel.foreign.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.foreign.base.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items whose rows are inflated from getLayoutId() (or built
 * by buildViewHolder) and wrapped by newViewHolder; bindData / bindViewHolder fill a row. A tap on
 * a row goes to the ItemClickListener with its position and item.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    protected List items = new ArrayList();
    protected ItemClickListener listener;

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Wraps an inflated row view. */
    protected abstract ViewHolder newViewHolder(View view);

    /** The row layout; 0 when buildViewHolder builds the rows in code. */
    protected abstract int getLayoutId();

    /** Fills a row with its item (by default through bindViewHolder). */
    protected void bindData(ViewHolder holder, Object data) {
        bindViewHolder(holder, data);
    }

    protected void bindViewHolder(ViewHolder holder, Object data) {
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        view.setOnClickListener(this);
        return newViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(holder);
        bindData((ViewHolder) holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (listener == null || !(v.getTag() instanceof RecyclerView.ViewHolder)) return;
        int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            listener.onItemClick(position, items.get(position));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
