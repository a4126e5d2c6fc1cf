/*
 * Shows help questions as an accordion in which at most one answer is expanded at a time. The
 * adapter registers itself as its own item click listener. A click finds the visible holders
 * through the RecyclerView stored when the adapter is attached, and flips them directly instead of
 * rebinding. selectedQuestion records the expanded item, and bindItem uses it so that rows bound
 * later show the right state.
 */
package com.torravel.foreign.system.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.foreign.base.view.adapter.BaseAdapter;
import com.torravel.foreign.base.view.listener.BaseClickListener;
import com.torravel.foreign.system.model.HelpItem;
import com.yolanda.foreign.R;

public class UserHelpAdapter extends BaseAdapter implements BaseClickListener<HelpItem> {
    RecyclerView recyclerView;
    /**
     * Null means every answer is collapsed. It is compared by identity against items from the
     * list.
     */
    HelpItem selectedQuestion;

    @Override
    protected BaseViewHolder getViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    protected void onBindItem(BaseViewHolder baseViewHolder, Object item) {
        bindItem((UserHelpViewHolder)baseViewHolder,(HelpItem) item);
    }

    public UserHelpAdapter() {
        // Clicks on rows come back to onItemClick below, so the expand logic lives in this class.
        setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_user_help_item;
    }

    protected UserHelpViewHolder newViewHolder(View v){
        return new UserHelpViewHolder(v);
    }

    protected void bindItem(UserHelpViewHolder holder, HelpItem item) {
        holder.questionTv.setText(item.question);
        holder.answerTv.setText(item.answer);
        // Rows that are rebound, for example after scrolling, restore their state from
        // selectedQuestion and not from the state of the recycled view.
        holder.setExpanded(selectedQuestion == item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The holder is looked up by the item's index in the list, not by the position argument.
     * findViewHolderForAdapterPosition returns null for rows that are not currently laid out.
     */
    public void onItemClick(int position, HelpItem item) {
        int positionInRC = items.indexOf(item);
        UserHelpViewHolder viewHolder = (UserHelpViewHolder) recyclerView.findViewHolderForAdapterPosition(positionInRC);
        if (selectedQuestion == null) {
            viewHolder.setExpanded(true);
            selectedQuestion = item;
        } else {
            if (selectedQuestion != item) {
                int selectedIndex = items.indexOf(selectedQuestion);
                UserHelpViewHolder selectedViewHolder = (UserHelpViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                // The previously expanded row may be off screen and have no holder. It is skipped
                // in that case, and it will show as collapsed when bound because selectedQuestion
                // changes below.
                if (selectedViewHolder != null) selectedViewHolder.setExpanded(false);
                viewHolder.setExpanded(true);
                selectedQuestion = item;
            } else {
                viewHolder.setExpanded(false);
                selectedQuestion = null;
            }
        }
    }

    class UserHelpViewHolder extends BaseViewHolder {
        @Bind(R.id.questionTv)
        TextView questionTv;
        @Bind(R.id.questionIv)
        ImageView questionIv;
        @Bind(R.id.answerTv)
        TextView answerTv;

        public UserHelpViewHolder(View itemView) {
            super(itemView);
        }

        void setExpanded(boolean expanded) {
            if (expanded) {
                questionIv.setImageResource(R.drawable.system_user_help_extend);
                answerTv.setVisibility(View.VISIBLE);
            } else {
                questionIv.setImageResource(R.drawable.system_user_help_shrink);
                answerTv.setVisibility(View.GONE);
            }
        }
    }
}
