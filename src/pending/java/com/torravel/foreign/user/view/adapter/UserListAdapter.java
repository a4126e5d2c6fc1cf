/*
 * Feeds a RecyclerView grid whose items are the stored users followed by an add entry and a
 * visitor entry, all built from one item layout. onBindViewHolder fills each item from its
 * position, marks the current user, draws a ring in the highlight color and attaches click and
 * long-click listeners that carry this adapter. The shaking fields hold the one item being
 * animated: startShaking uses them, and stopShaking or resetShaking clears them.
 */
package com.torravel.foreign.user.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.other.util.DensityUtil;
import com.torravel.foreign.user.data.User;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表适配器
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept final and refilled in place by setUsers, so positions below its size are users and the
     * two positions after it are the extra entries.
     */
    final List<User> users = new ArrayList<>();
    private User currentUser;
    private int highlightColor;
    OnItemActionListener listener;
    //正在抖动的对象
    User shakingUser;
    //正在抖动的视图
    View shakingView;
    int state = 0;
    /**
     * View types returned by getItemViewType; onCreateViewHolder ignores them and inflates the
     * same layout for all.
     */
    private final int TYPE_USER = 0;
    private final int TYPE_ADD = 1;
    private final int TYPE_VISITOR = 2;

    public UserListAdapter(Context context, User currentUser) {
        this.context = context;
        this.currentUser = currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Clears the stored list and copies the given one into it, so later changes to the caller's
     * list do not reach the grid until setUsers is called again; it then redraws every item.
     */
    public UserListAdapter setUsers(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
        return this;
    }

    public void resetShaking() {
        stopShaking();
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.user_grid_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Ring stroke defaults to 1 dp, a user of type 0 gets 5 dp instead, and the add and
        // visitor entries keep 1 dp. Holders are reused, so the VIP badge and long-click listener
        // are reset here and set again only where this position needs them.
        int strokeWidth = DensityUtil.dpToPx(1.0F);
        ((UserViewHolder) holder).vipImage.setVisibility(View.GONE);
        ((UserViewHolder) holder).userItemLly.setOnLongClickListener(null);
        // With three users the count is five: positions 0 to 2 are users, 3 is the add entry and 4
        // is the visitor entry.
        if (position < users.size()) {
            final User user = users.get(position);
            switch (user.type) {
                case 0:
                    strokeWidth = DensityUtil.dpToPx(5.0F);
                    break;
                case 1:
                    ((UserViewHolder) holder).vipImage.setVisibility(View.VISIBLE);
                    break;
            }
            user.loadHeadImage(((UserViewHolder) holder).headImage);
            ((UserViewHolder) holder).captionText.setText(users.get(position).getName());
            // Users are matched by id, not by object, so a reloaded copy of the current user still
            // gets the current-user background.
            if (currentUser.id == user.id) {
                ((UserViewHolder) holder).captionText.setBackground(context.getResources().getDrawable(R.drawable.user_cur_bg));
            } else {
                ((UserViewHolder) holder).captionText.setBackground(null);
            }
            // Users of type 0 get no long-click listener.
            if (user.type != 0) {
                ((UserViewHolder) holder).userItemLly.setOnLongClickListener(new ItemLongClickListener(this, holder, user));
            }
        } else if (position == users.size()) {
            ((UserViewHolder) holder).headImage.setImageResource(R.drawable.user_add);
            ((UserViewHolder) holder).headImage.setBackgroundColor(highlightColor);
            ((UserViewHolder) holder).captionText.setText(context.getResources().getString(R.string.add_user));
        } else {
            ((UserViewHolder) holder).headImage.setImageResource(R.drawable.user_visitor);
            ((UserViewHolder) holder).headImage.setBackgroundColor(highlightColor);
            ((UserViewHolder) holder).captionText.setText(context.getResources().getString(R.string.visitor));
            // The visitor entry is marked as current when the current user has type 4.
            if (currentUser.type == 4) {
                ((UserViewHolder) holder).captionText.setBackground(context.getResources().getDrawable(R.drawable.user_cur_bg));
            }
        }
        // A new oval ring is built on every bind, so the stroke width chosen above and the
        // highlight color apply to this item alone.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(strokeWidth, highlightColor);
        ((UserViewHolder) holder).circleImage.setBackground(drawable);
        ((UserViewHolder) holder).userItemLly.setOnClickListener(new ItemClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return users.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < users.size() ? TYPE_USER : (position == users.size() ? TYPE_ADD : TYPE_VISITOR);
    }

    public UserListAdapter setListener(OnItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Requires shakingView to be set and to carry a UserViewHolder as its tag; otherwise the
     * dereference or the cast fails.
     */
    final void startShaking() {
        UserViewHolder userViewHolder = (UserViewHolder) shakingView.getTag();
        userViewHolder.deleteImage.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.user_delete_shaking);
        shakingView.startAnimation(animation);
    }

    /**
     * Does nothing when no item is shaking. Otherwise it stops the animation, hides the delete
     * icon and clears both shaking fields, so a second call is a no-op.
     */
    public void stopShaking() {
        if (shakingView != null) {
            shakingView.clearAnimation();
            UserViewHolder userViewHolder = (UserViewHolder) shakingView.getTag();
            userViewHolder.deleteImage.setVisibility(View.GONE);
            shakingView = null;
            shakingUser = null;
        }
    }

    public interface OnItemActionListener {
        void onItemClick(int position, User user);

        void onItemLongClick(User user);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.userItemLly)
        ViewGroup userItemLly;
        @Bind(R.id.headImage)
        ImageView headImage;
        @Bind(R.id.circleImage)
        ImageView circleImage;
        @Bind(R.id.vipImage)
        ImageView vipImage;
        @Bind(R.id.deleteImage)
        ImageView deleteImage;
        @Bind(R.id.captionText)
        TextView captionText;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
