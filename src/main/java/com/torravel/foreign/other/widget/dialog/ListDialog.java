/*
 * Shows a bottom dialog that lists strings as full-width rows, and closes it when a row is tapped.
 * The Builder constructs the dialog and fills the adapter created in inflateContent with the items
 * and an ItemClickListener. It then applies the shared builder settings. Rows are TextViews built
 * in code, and the layout manager is given the same divider height that the decoration draws.
 */
package com.torravel.foreign.other.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.foreign.base.adapter.BaseRecyclerAdapter;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration;
import com.torravel.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager;
import com.yolanda.foreign.R;

import java.util.Arrays;

public class ListDialog extends BottomDialog {

    /**
     * Assigned in inflateContent. The Builder reads it right after construction, so it relies on
     * inflateContent having run by then.
     */
    private ListAdapter adapter;

    public ListDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent(FrameLayout content) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        //设置分割线
        DividerDecoration dividerDecoration = new DividerDecoration
                .Builder().setShowLastDivider(false).
                setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0))
                .build();
        // The layout manager and the decoration both work from the one height value taken from the
        // decoration.
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext())
                .setDividerHeight(dividerDecoration.getDividerHeight()));
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setMinimumWidth(content.getMinimumWidth());
        //去除尽头阴影
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts empty; the Builder fills it after the dialog is constructed.
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView);
    }

    class ListAdapter extends BaseRecyclerAdapter {
        @Override
        protected BaseRecyclerAdapter.ViewHolder newViewHolder(View view) {
            return wrapHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerAdapter.ViewHolder holder, Object data) {
            bindItem((TextItemHolder) holder, (String) data);

        }

        class TextItemHolder extends BaseRecyclerAdapter.ViewHolder {

            public TextItemHolder(View view) {
                super(view);
            }
        }

        protected TextItemHolder wrapHolder(View view) {
            return new TextItemHolder(view);
        }

        /**
         * Rows span the full width (-1 is MATCH_PARENT) and are 40dp tall with centered 15sp text.
         * The adapter is their click listener.
         */
        public TextItemHolder createHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dp2px(40)));
            textView.setOnClickListener(this);
            textView.setTextSize(15);
            return wrapHolder(textView);
        }

        /**
         * Both creation entry points go through createHolder, which is what lets bindItem cast
         * holder.view to TextView.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }


        @Override
        public BaseRecyclerAdapter.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Rows are built in code rather than inflated, so no layout id is given.
         */
        @Override
        protected int getLayoutId() {
            return 0;
        }

        protected void bindItem(TextItemHolder holder, String item) {
            ((TextView) holder.view).setText(item);
        }

        /**
         * The base handler runs before the dialog is dismissed, so a tap always closes it after
         * the base handling.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            ListDialog.this.dismiss();

        }
    }

    public static class Builder extends BaseDialog.BaseDialogBuilder {
        private ItemClickListener<String> callback;
        private String[] items;


        @Override
        public BaseDialog build() {
            return create();
        }

        /**
         * prepare precedes construction, and apply follows filling the adapter.
         */
        public ListDialog create() {
            prepare();

            ListDialog dialog = new ListDialog(context);
            // items must be set before create, since Arrays.asList throws on a null array. The
            // list it returns is backed by that array.
            dialog.adapter.setItems(Arrays.asList(items));
            dialog.adapter.setOnItemClickListener(callback);

            apply(dialog);
            return dialog;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ItemClickListener<String> callback) {
            this.callback = callback;
            return this;
        }

    }

}
