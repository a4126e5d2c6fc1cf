/*
 * Shows Message2 items in a RecyclerView, wrapping each row in a SlideItemView that can be swiped
 * to offer a delete. setData replaces or extends the list. createMessageViewHolder builds a row
 * and wires its click and slide listeners. MessageViewHolder.bind fills the row and stores its
 * position in the row tag, which the click and delete handlers read back to find the message. A
 * confirmed delete reports the id to the OnMessageActionListener, removes the item and redraws.
 * setListener must be called before any click or confirmed delete, because both call the listener
 * without a null check.
 */
package com.torravel.foreign.user.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.common.adapter.DataAdapter;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.MessageDialog;
import com.torravel.foreign.other.widget.slide.SlideHelper;
import com.torravel.foreign.other.widget.slide.SlideItemView;
import com.torravel.foreign.user.cache.Message2;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataAdapter<List<Message2>>, SlideHelper.OnSlideListener{
    Context context;
    /**
     * Starts empty, so isEmpty and getItemCount work before any data arrives.
     */
    List<Message2> messages= new ArrayList<>();
    /**
     * One SlideHelper is shared by all rows; the constructor registers this adapter with it, so
     * swipe deletes come back to onSlideDelete.
     */
    private SlideHelper slideHelper = new SlideHelper();

    public SystemMessageAdapter(Context context) {
        this.context = context;
        slideHelper.setListener(this);
    }
    private OnMessageActionListener listener;
    public SystemMessageAdapter setListener(OnMessageActionListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void setData(List<Message2> data, boolean refresh) {
        // With refresh, the caller's list object becomes the backing list, so later appends and
        // deletes also change that list; otherwise items are appended. Either way every row is
        // redrawn.
        if(refresh) messages = data;
        else
            messages.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return messages.size()==0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent,viewType);
    }
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        SlideItemView slideItem = new SlideItemView(parent.getContext());
        slideItem.setLayoutParams(layoutParams);
        // Inflated against the parent for its layout params but not attached, since it becomes the
        // SlideItemView's content instead.
        slideItem.setContentView(LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false));
        slideItem.setOnSlideListener(slideHelper);
        slideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in MessageViewHolder.bind; for example, the third
                // row carries tag 2, so messages.get(2) is passed on.
                int position = (int)v.getTag();
                listener.onMessageClick(messages.get(position));
            }
        });
        return new MessageViewHolder(slideItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        viewHolder.bind(position,messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
    public SlideHelper getSlideHelper(){
        return slideHelper;
    }

    @Override
    public void onSlideDelete(SlideItemView view, int position) {
        // Read from the swiped row's tag before the dialog opens, so the confirmation acts on that
        // row's position.
        final int positionFinal = (int)view.getTag();
        if(messages!=null&&messages.size()>0){
            new MessageDialog.Builder().setMessage(view.getContext().getResources().getString(R.string.HistoryViewController_doDelete)).setContext(view.getContext()).setListener(new BaseDialog.ButtonClickAdapter() {
                @Override
                public void onOtherButton() {
                    // Confirm: lock sliding, report msgId, then remove by index and redraw every
                    // row, which rebinds each tag to its new position.
                    slideHelper.lockSlide();
                    listener.onMessageDelete(messages.get(positionFinal).msgId);
                    messages.remove(positionFinal);
                    notifyDataSetChanged();
                }

                @Override
                public void onFirstButton() {
                    // The first button only unlocks sliding; the message stays in the list.
                    slideHelper.unlockSlide();
                }
            }).build().show();
        }
    }

    /**
     * Host callbacks: delete receives the msgId of a confirmed message, click receives the tapped
     * Message2.
     */
    public static interface OnMessageActionListener{
        void onMessageDelete(long id);
        void onMessageClick(Message2 message);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageStatus)
        ImageView imageView;
        @Bind(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.statusTv)
        TextView statusTv;

        SlideItemView slideItem;
        public MessageViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
            // itemView is the SlideItemView built in createMessageViewHolder, so the cast holds;
            // sliding is enabled on every row.
            slideItem = (SlideItemView) itemView;
            slideItem.setItemCanSlide(true);
        }

        void bind(int pos, Message2 message) {
            // Category 0 shows the status image; any other category hides it as INVISIBLE, so it
            // still takes up its space in the layout.
            if(message.category==0){
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // Rebinding a recycled row overwrites the tag, so click and delete always see the
            // current position.
            slideItem.setTag(pos);
            contentTv.setText(message.content);
            timeTv.setText(message.getTimeText(context));
        }
    }
}
