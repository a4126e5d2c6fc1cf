/*
 * Displays a list of voice options, each with a name and a checkbox image, on top of BaseAdapter's
 * layout, holder and bind hooks. Only one item shows as checked: the one whose reference equals
 * the stored selection. The typed newViewHolder and bindItem methods take over from the untyped
 * hooks, so subclasses can override them with concrete types.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.view.adapter.BaseAdapter;
import com.torravel.foreign.system.model.VoiceItem;
import com.yolanda.foreign.R;

public class NormalVoiceSetAdapter extends BaseAdapter {

    VoiceItem selectedItem;

    /**
     * Redraws every row, so the checkbox image moves from the old selection to the new one. It
     * returns this for chaining.
     */
    public NormalVoiceSetAdapter setSelectedItem(VoiceItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sys_set_voice_normal_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    protected void onBindItem(BaseViewHolder baseViewHolder, Object item) {
        bindItem((BaByVoiceViewHolder)baseViewHolder,(VoiceItem) item);
    }

    protected BaByVoiceViewHolder newViewHolder(View v){
        return new BaByVoiceViewHolder(v);
    }

    protected void bindItem(BaByVoiceViewHolder holder, VoiceItem item) {

        holder.voiceNameTv.setText(item.name);
        // The comparison uses identity, not equals, so the selected item must be the same instance
        // that is in the adapter's item list. A null selection leaves every row unchecked.
        holder.selectViewIv.setImageResource(selectedItem == item ? R.drawable.common_icon_checkbox_checked : R.drawable.common_icon_checkbox_none);
    }

    class BaByVoiceViewHolder extends BaseViewHolder {
        @Bind(R.id.voiceName)
        TextView voiceNameTv;
        @Bind(R.id.selectView)
        ImageView selectViewIv;

        public BaByVoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
