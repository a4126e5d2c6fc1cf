/*
 * Lists a fixed set of fourteen language names with one tinted check mark on the chosen language.
 * The constructor builds one LanguageItem per name and marks the language stored under
 * sp_key_language, or the second entry when nothing is stored. setSelectedIndex later moves the
 * mark and redraws, and bindItem shows or hides the check for each item.
 */
package com.torravel.foreign.system.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.foreign.base.adapter.BaseRecyclerAdapter;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.system.view.settings.LanguageSetting;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseRecyclerAdapter {
    int themeColor;
    Context context;
    private boolean enabled;
    private int selectedIndex;
    private List<LanguageItem> items2;

    public LanguageAdapter(Context context, AppConfig appConfig, boolean isFemale, int themeColor) {
        this.context = context;
        this.themeColor = themeColor;
        // Order matters: a stored language is matched by the ordinal of its
        // LanguageSetting.LanguageType, so entry i must be the language whose type has ordinal i.
        String[] languages = new String[] {
                "English",
                "中文(简体)",
                "中文(繁體)",
                "한국어",
                "日本語",
                "Deutsch",
                "Français",
                "Русский",
                "español",
                "português",
                "العربية",
                "Čeština",
                "Italiano",
                "Türkçe",
        };


        enabled = isFemale;
        items2 = new ArrayList<>(languages.length);
        String crtLanguage = appConfig.getString("sp_key_language", null,true);
        for(int i=0;i < languages.length;i++){
            LanguageItem item = new LanguageItem();
            item.name = languages[i];
            item.selected = false;
            // If the stored code maps to an ordinal of 14 or more, no row is marked and
            // selectedIndex stays 0.
            if (crtLanguage != null && i == LanguageSetting.LanguageType.fromCode(crtLanguage).ordinal()) {
                item.selected = true;
                selectedIndex = i;
            }else if(crtLanguage == null && i==1){
                item.selected = true;
                selectedIndex = i;
            }
            items2.add(item);
        }

        setItems(items2);
    }

    /**
     * Does nothing when which already holds the mark. Otherwise it marks only row which, so moving
     * from 1 to 3 clears row 1 and sets row 3, then redraws every row; a value outside the list
     * clears all marks.
     */
    public void setSelectedIndex(int which) {
        if (which != selectedIndex) {
            for (int i = 0; i < items2.size(); i++) {
                items2.get(i).selected = i == which;
            }
            selectedIndex = which;
            notifyDataSetChanged();
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder mHolder, Object data) {
        bindItem((LanguageViewHolder) mHolder, (LanguageItem) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.language_item;
    }

    protected LanguageViewHolder createViewHolder(View view) {
        return new LanguageViewHolder(view);
    }

    protected void bindItem(LanguageViewHolder holder, LanguageItem item) {
        holder.nameTv.setText(item.name);
        if (item.selected) {
            holder.chooseIv.setVisibility(View.VISIBLE);
            // The check drawable is recoloured with the theme colour passed to the constructor
            // each time a selected row is bound.
            Bitmap bitmap =
                    BitmapUtils.createColoredBitmap(context, R.drawable.system_persinalize_themecolor_cricle_red,
                            themeColor);
            holder.chooseIv.setImageBitmap(bitmap);
        } else {
            holder.chooseIv.setVisibility(View.GONE);
        }
    }

    public class LanguageViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.chooseIv)
        ImageView chooseIv;
        @Bind(R.id.rightImage)
        ImageView rightImage;
        public LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public class LanguageItem{
        String name;
        boolean selected;
    }
}
