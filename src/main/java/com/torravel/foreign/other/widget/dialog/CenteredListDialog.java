/*
 * Shows a centered dialog whose body is a vertical list of strings, and closes the dialog when a
 * row is tapped. The Builder collects the strings and an ItemClickListener and constructs the
 * dialog. It then pushes both into the adapter that inflateContent created, and applies the shared
 * builder settings last. Rows are TextViews built in code, so no layout resource is involved.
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

/**
 * 居中显示的列表
 */
public class CenteredListDialog extends CustomDialog {

    /**
     * Assigned in inflateContent rather than here. The Builder reads it right after the
     * constructor returns, so it relies on inflateContent having run by then.
     */
    private CenteredListAdapter adapter;

    public CenteredListDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent(FrameLayout content) {
        RecyclerView recyclerView = new RecyclerView(getContext());

        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext()));

        // Divider lines between rows use the light gray color resource.
        DividerDecoration divider = new DividerDecoration.Builder()
                .setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0))
                .build();
        recyclerView.addItemDecoration(divider);

        // Copies the content frame's minimum width so the list is no narrower than the dialog
        // body.
        recyclerView.setMinimumWidth(content.getMinimumWidth());

        adapter = new CenteredListAdapter();

        recyclerView.setAdapter(adapter);

        content.addView(recyclerView);
    }


    class CenteredListAdapter extends BaseRecyclerAdapter {
        @Override
        protected BaseRecyclerAdapter.ViewHolder newViewHolder(View view) {
            return wrapHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerAdapter.ViewHolder holder, Object data) {
            // The casts hold for rows made by createHolder and for data that comes from the
            // Builder's String array.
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
         * Every row is a centered 15sp TextView fixed at 250dp by 35dp. The adapter itself is each
         * row's click listener, which is how onClick below sees every tap.
         */
        public TextItemHolder createHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dp2px(250), DensityUtil.dp2px(35)));
            textView.setOnClickListener(this);
            textView.setTextSize(15);
            return wrapHolder(textView);
        }


        /**
         * Both creation entry points go through createHolder, so these holders wrap a code-built
         * TextView.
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
         * Rows are made in code rather than inflated, so no layout id is given.
         */
        @Override
        protected int getLayoutId() {
            return 0;
        }

        protected void bindItem(TextItemHolder holder, String item) {
            ((TextView) holder.view).setText(item);
        }

        /**
         * The base handler runs first and the dialog is dismissed afterwards, so a tap closes it
         * whatever the base handler does.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            CenteredListDialog.this.dismiss();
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
         * prepare runs before construction, and apply only after the items and listener are in
         * place.
         */
        public CenteredListDialog create() {
            prepare();

            CenteredListDialog dialog = new CenteredListDialog(context);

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
