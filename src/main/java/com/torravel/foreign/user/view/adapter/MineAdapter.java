/*
 * Feeds the account page list. Position 0 is a header row with setting, add-user and question
 * shortcuts, and each later position shows one user inside a SwipeLayout that can be slid to
 * delete. Callers set the listener, then push users and the selected user; each setter triggers a
 * full rebind. Rows use themeColor for icon tint, weight text and the selection highlight. Row
 * taps and confirmed deletions go out through OnItemActionListener, and one SlideHelper
 * coordinates slides, with its delete callback landing in onDeleteItem.
 */
package com.torravel.foreign.user.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.other.widget.swipe.SlideHelper;
import com.torravel.foreign.other.widget.swipe.SwipeLayout;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ListDialog;
import com.torravel.foreign.other.widget.dialog.MessageDialog;
import com.torravel.foreign.system.view.activity.NewSystemActivity;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.view.activity.AddRemoteFamilyActivity;
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity;
import com.torravel.foreign.user.view.activity.UserEditActivity;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideHelper.SlideListener {
    private int themeColor;
    private Context context;
    /**
     * The adapter's own list. The user row at position p shows users.get(p - 1).
     */
    private List<User> users = new ArrayList<>();
    /**
     * Matched to rows by id, not by reference, when choosing which row to highlight.
     */
    private User selectedUser;
    /**
     * Must be set before any row tap or confirmed delete, since both call it without a null check.
     */
    OnItemActionListener itemListener;
    Boolean slideEnabled = false;
    /**
     * Shared by every SwipeLayout row, so it can close whichever row is open. The adapter
     * registers itself as its listener in the constructor.
     */
    private SlideHelper slideHelper = new SlideHelper();
    /**
     * View types: 0 for the header at position 0, and 1 for every user row.
     */
    public final int viewTypeMain = 0;
    public final int viewTypeUser = 1;

    public MineAdapter(Context context, int themeColor) {
        this.context = context;
        this.themeColor = themeColor;
        slideHelper.setListener(this);
        notifyDataSetChanged();
    }

    public MineAdapter setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public SlideHelper getSlideHelper() {
        return slideHelper;
    }

    public void setSelectedUser(User user) {
        this.selectedUser = user;
        notifyDataSetChanged();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the internal list, so later changes to the caller's list are not
     * seen until setUsers runs again. A null list makes addAll throw.
     */
    public MineAdapter setUsers(List<User> list) {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == viewTypeMain) {
            View view = LayoutInflater.from(context).inflate(R.layout.mine_fragment_item, parent, false);
            viewHolder = new MineMainViewHolder(view);
        } else {
            // User rows are built in code: a full-width SwipeLayout wraps the inflated member
            // view, reports slides to slideHelper and handles the row tap itself.
            final RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final SwipeLayout swipeLayout = new SwipeLayout(parent.getContext());
            swipeLayout.setLayoutParams(lp);

            View contentView = LayoutInflater.from(context).inflate(R.layout.mine_user_member_item_view, parent, false);
            swipeLayout.setContentView(contentView);
            swipeLayout.setOnSlideListener(slideHelper);
            swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the user index set in onBindViewHolder. It is read at tap time,
                    // so a recycled row reports the user it currently shows.
                    int index = (Integer) v.getTag();
                    itemListener.onUserSelected(users.get(index));
                }
            });
            viewHolder = new MineUserViewHolder(swipeLayout);
        }
        return viewHolder;
    }

    /**
     * Takes the bitmap behind the drawable and returns BitmapUtils.tint of it in the given color.
     */
    public Bitmap tintBitmap(BitmapDrawable normalDrawable, int tintColor) {
        Bitmap bitmap = normalDrawable.getBitmap();
        return BitmapUtils.tint(bitmap, tintColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineMainViewHolder) {
            // The cast requires each header icon to be a BitmapDrawable, or it throws
            // ClassCastException. The source is whatever the ImageView currently shows, so a
            // rebind starts from the bitmap set by the previous bind.
            Drawable settingDrawable = ((MineMainViewHolder) holder).settingIv.getDrawable().mutate();
            BitmapDrawable settingDrawableBg = (BitmapDrawable) settingDrawable;
            ((MineMainViewHolder) holder).settingIv.setImageBitmap(tintBitmap(settingDrawableBg, themeColor));

            Drawable addUserDrawable = ((MineMainViewHolder) holder).addUserIv.getDrawable().mutate();
            BitmapDrawable addUserDrawableBg = (BitmapDrawable) addUserDrawable;
            ((MineMainViewHolder) holder).addUserIv.setImageBitmap(tintBitmap(addUserDrawableBg, themeColor));

            Drawable questionDrawable = ((MineMainViewHolder) holder).questionIv.getDrawable().mutate();
            BitmapDrawable questionDrawableBg = (BitmapDrawable) questionDrawable;
            ((MineMainViewHolder) holder).questionIv.setImageBitmap(tintBitmap(questionDrawableBg, themeColor));

        } else if (holder instanceof MineUserViewHolder) {
            ((MineUserViewHolder) holder).swipeLayout.setTag(position - 1);
            ((MineUserViewHolder) holder).swipeLayout.setItemCanSlide(position > 1);

            // Row position p maps to users.get(p - 1), the same index stored as the tag. Only
            // positions above 1 are marked slidable, so the first user is never offered for slide
            // deletion. For example, with users [A, B, C], position 2 shows B, gets tag 1 and can
            // slide.
            User u = users.get(position - 1);

            // The highlight is themeColor at alpha 25 of 255. The else branch clears it, which
            // matters because a recycled row otherwise keeps the previous user's background.
            if (u != null && selectedUser != null && selectedUser.id == u.id) {
                ((MineUserViewHolder) holder).userLayout.setBackgroundColor(themeColor);
                ((MineUserViewHolder) holder).userLayout.getBackground().setAlpha(25);
            } else {
                ((MineUserViewHolder) holder).userLayout.setBackground(null);
            }

            ((MineUserViewHolder) holder).accountNameTv.setText(u.getDisplayName());

            u.loadAvatar(((MineUserViewHolder) holder).userAvatarIv);
            // A weight of 0 hides the weight text. Each branch here sets visibility explicitly so
            // a recycled row does not keep stale state.
            if (u.weight != 0) {
                ((MineUserViewHolder) holder).measureWeightTv.setVisibility(View.VISIBLE);
                ((MineUserViewHolder) holder).measureWeightTv.setText(WeightUnitUtils.formatWeightForDisplay(u.weight, context));
            } else {
                ((MineUserViewHolder) holder).measureWeightTv.setVisibility(View.GONE);
            }
            if (StringUtil.isBlank(u.getCreateTimeText(context))) {
                ((MineUserViewHolder) holder).timeTv.setVisibility(View.GONE);
            } else {
                ((MineUserViewHolder) holder).timeTv.setVisibility(View.VISIBLE);
                ((MineUserViewHolder) holder).timeTv.setText(u.getCreateTimeText(context));
            }
            ((MineUserViewHolder) holder).measureWeightTv.setTextColor(themeColor);
            // The isFamily marker is shown only when nameSource is 1.
            if (u.nameSource==1) {
                ((MineUserViewHolder) holder).isFamily.setVisibility(View.VISIBLE);
            }else {
                ((MineUserViewHolder) holder).isFamily.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No users means no header either: an empty list gives 0 items; otherwise there is one
        // header plus one row per user, so 3 users give 4 items.
        if (users.size() == 0) {
            return 0;
        } else {
            int count = users.size() + 1;
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? viewTypeMain : viewTypeUser;
    }

    @Override
    public void onDeleteItem(SwipeLayout swipeLayout, int position) {
        // The index comes from the row's tag, but the user is looked up only when the second
        // button is pressed, so the delete goes to whoever sits at that index at that moment. Both
        // buttons close the open slide first, and the adapter leaves its own list unchanged.
        final int index = (Integer) swipeLayout.getTag();
        if (users != null && users.size() > 0) {
            Dialog dialog = new MessageDialog.Builder()
                    .setMessage(context.getResources().getString(R.string.HistoryViewController_doDelete))
                    .setContext(swipeLayout.getContext()).setListener(new BaseDialog.ButtonClickAdapter() {
                        @Override
                        public void onFirstButton() {
                            slideHelper.closeOpened();
                        }

                        @Override
                        public void onOtherButton() {
                            slideHelper.closeOpened();
                            itemListener.onUserDelete(users.get(index));
                        }
                    })
                    .setCanceledOnTouchOutside2(false)
                    .build();
            dialog.show();
        }
    }

    /**
     * Header row; it is an inner class because its click handlers use the adapter's context.
     */
    public class MineMainViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.settingIv)
        ImageView settingIv;
        @Bind(R.id.addUserIv)
        ImageView addUserIv;
        @Bind(R.id.questionIv)
        ImageView questionIv;

        public MineMainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.questionLly})
        public void questionOnClick() {
            context.startActivity(PrivacyPolicyActivity.Launcher.newIntent(context, 2));
        }

        @OnClick({R.id.setLly})
        public void settingOnClick() {
            context.startActivity(new Intent(context, NewSystemActivity.class));
        }

        /**
         * Offers two choices: item 0 opens UserEditActivity with argument 1, and any other item
         * opens AddRemoteFamilyActivity. The order of the setItems strings must match this
         * position check.
         */
        @OnClick({R.id.addUserLly})
        public void AddUserOnClick() {
            new ListDialog.Builder()
                    .setItems(new String[]{this.itemView.getContext().getResources().getString(R.string.MyViewController_addLocalFamily), this.itemView.getContext().getResources().getString(R.string.MyViewController_addRemoteFamily)})
                    .setListener(new ItemClickListener<String>() {
                        @Override
                        public void onItemClick(int position, String item) {
                            if (position == 0) {//添加本地家人
                                itemView.getContext().startActivity(UserEditActivity.createIntent(itemView.getContext(),1));
                            } else {//添加远程家人
                                itemView.getContext().startActivity(new Intent(itemView.getContext(), AddRemoteFamilyActivity.class));
                            }
                        }
                    })
                    .setContext(this.itemView.getContext())
                    .build().show();
        }
    }

    /**
     * Holds a member row. itemView is the SwipeLayout built in onCreateViewHolder, and the bound
     * fields are found inside its content view.
     */
    public class MineUserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relativeLayout)
        RelativeLayout userLayout;
        @Bind(R.id.userAvatarIv)
        ImageView userAvatarIv;
        @Bind(R.id.isFamily)
        ImageView isFamily;
        @Bind(R.id.accountNameTv)
        TextView accountNameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.measureWeightTv)
        TextView measureWeightTv;
        SwipeLayout swipeLayout;

        public MineUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            swipeLayout = (SwipeLayout) itemView;
        }
    }

    /**
     * Receives row taps as onUserSelected and confirmed slide deletions as onUserDelete.
     * Refreshing the list after a delete is left to the receiver through setUsers.
     */
    public interface OnItemActionListener {
        void onUserSelected(User u);

        void onUserDelete(User u);
    }

}
