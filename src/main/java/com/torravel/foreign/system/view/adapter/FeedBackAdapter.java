/*
 * Recycler adapter for feedback entries. The base class inflates feed_back_item rows, asks
 * newViewHolder for a FeedBackViewHolder, and passes each item to bindViewHolder, which casts both
 * and hands them to bindItem. A row shows the entry's content and creation time, with the current
 * user's avatar for unread entries and the launcher icon otherwise.
 */
package com.torravel.foreign.system.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.adapter.BaseRecyclerAdapter;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.torravel.foreign.system.model.FeedbackItem;
import com.torravel.foreign.user.cache.UserCache;
import com.yolanda.foreign.R;

public class FeedBackAdapter extends BaseRecyclerAdapter {

    /**
     * Used only to format each entry's creation time.
     */
    private Context context;

    @Override
    protected ViewHolder newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder mHolder, Object data) {
        // Every item handed to this adapter must be a FeedbackItem, or this cast throws
        // ClassCastException.
        bindItem((FeedBackViewHolder) mHolder, (FeedbackItem) data);
    }

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_back_item;
    }

    protected FeedBackViewHolder createViewHolder(View view) {
        return new FeedBackViewHolder(view);
    }

    protected void bindItem(FeedBackViewHolder holder, FeedbackItem item) {
        // The image is set in both branches, so a recycled row never keeps an avatar from its
        // previous entry.
        if (item.isUnread()) {
            UserCache.instance.getCurrentUser().loadAvatar(holder.userShowIv);
        } else {
            holder.userShowIv.setImageResource(R.mipmap.ic_launcher);
        }
        holder.titleNameTv.setText(item.content);
        holder.timeTv.setText(item.formatCreatedTime(context));
    }

    public class FeedBackViewHolder extends BaseRecyclerAdapter.ViewHolder {

        @Bind(R.id.userShowIv)
        CircleImageView userShowIv;
        @Bind(R.id.titleNameTv)
        TextView titleNameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        GradientDrawable background;

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            background = new GradientDrawable();
            background.setCornerRadius(DensityUtil.dpToPx(5.0F));
        }
    }
}
