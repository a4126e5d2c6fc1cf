/*
 * First-run screen where the user picks the app language. initView builds the language list,
 * preselects the entry matching the device locale and wires taps to selectLanguage; each selection
 * applies the locale, stores the choice in preferences, sends it to the server and reloads the API
 * language setting. The next button moves on to unit selection and closes this screen, and
 * initData styles that button.
 */
package com.torravel.foreign.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.time.LocaleUtils;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration;
import com.torravel.foreign.system.locale.ResetLocaleApi;
import com.torravel.foreign.system.view.adapter.LanguageAdapter;
import com.torravel.foreign.system.view.settings.LanguageSetting;
import com.torravel.health.model.ApiResponse;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

import java.util.Locale;

//首次设置首选信息（语言）的页面

public class FirstLanguageChooseActivity extends CachedViewBase {
    /**
     * Set in initView before the adapter is built and before the first selectLanguage call, both
     * of which use it.
     */
    AppConfig preferenceStore;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.nextBtn)
    Button nextBtn;

    LanguageAdapter languageAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, FirstLanguageChooseActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_language_activity;
    }

    @Override
    protected void initView() {
        preferenceStore = AppConfig.getExistingInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration.Builder()
                .setColor(getResources().getColor(R.color.list_divider_color))
                .build();

        recyclerView.addItemDecoration(decoration);

        // The adapter must be attached before selectLanguage runs, because selectLanguage marks
        // the selected row on it.
        languageAdapter = new LanguageAdapter(this, preferenceStore, true, getSavedVersion());
        recyclerView.setAdapter(languageAdapter);
        // The detected language is applied exactly like a tap, so the screen already stores and
        // syncs a choice even if the user never taps a row.
        selectLanguage(detectSystemLanguageIndex());
        //选择语言
        languageAdapter.setOnItemClickListener(new ItemClickListener<LanguageAdapter.LanguageItem>() {
            @Override
            public void onItemClick(int position, LanguageAdapter.LanguageItem item) {
                // Rows at or past the number of LanguageType values are ignored, since
                // selectLanguage indexes that array and would throw on them.
                if (position < LanguageSetting.LanguageType.values().length) {
                    selectLanguage(position);
                }
            }
        });
    }

    //使用选中语言
    public void selectLanguage(int index) {
        languageAdapter.setSelectedIndex(index);
        //区域设置
        LocaleUtils.applyLocale(this, getResources(), LanguageSetting.LanguageType.values()[index].locale);
        String languageCode = LanguageSetting.LanguageType.values()[index].code;
        //保存语言
        SharedPreferences.Editor editor = preferenceStore.editPersistent();
        editor.putString("sp_key_language", languageCode);
        editor.putBoolean("is_setting_language", true);
        editor.putString("sp_key_language_area", LanguageSetting.LanguageType.values()[index].locale.getCountry());
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();


        //同步语言到服务器
        ResetLocaleApi.INSTANCE.resetLocale(languageCode).subscribe(new LoadingSubscriber() {
            @Override
            public void onNext(Object o) {
                onLanguageSaved((ApiResponse) o);
            }

            public void onLanguageSaved(ApiResponse s) {
                Logger.debug("lang_sync", "成功保存语言到服务器");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error("lang_sync", "网络不好,语言未保存到服务器");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });

        // Read after applyLocale, so the label follows the locale just applied.
        nextBtn.setText(getResources().getString(R.string.LoginAndRegister_next));

        ApiConfig.loadLanguage(preferenceStore);
    }


    @OnClick(R.id.nextBtn)
    public void onClickNextBtn() {
        // finish() takes this screen off the back stack, so pressing back from unit selection does
        // not return here.
        startActivity(FirstUnitChooseActivity.Companion.createIntent(getHostContext()));
        finish();
    }

    @Override
    protected void initData() {
        // The button colour comes from the value getSavedVersion() returns.
        nextBtn.setBackground(DrawableUtils.createButtonBackground(getSavedVersion()));
    }

    /**
     * Maps the device default locale to a LanguageType index by testing branches in order, where
     * either the language or the country can match, and falls back to 0. For zh with country CN
     * the first branch gives 1; zh with country TW fails the first branch on TW and gets 2 from
     * the country test; fr with FR that matches no earlier branch gets 6.
     */
    public int detectSystemLanguageIndex() {
        Configuration con = getResources().getConfiguration();
        String systemLanguage = Locale.getDefault().getLanguage();
        String areaLanguage = Locale.getDefault().getCountry();//获取地区如CN、TW
        String v_lan = con.locale.getDisplayName();

        Log.e("lang_debug", "地区：" + areaLanguage + ",名称:" + v_lan + ",系统语言:" + systemLanguage);

        // Order matters: a country code alone can pick a later language even when the device
        // language differs, as long as no earlier branch matched.
        if ((systemLanguage.equals(LanguageSetting.LanguageType.CHINESE_SIMPLE_TYPE.code) || systemLanguage.equals("zh")) && !areaLanguage.equals("TW")) {
            return 1;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.CHINESE_SIMPLE_TYPE.code) || systemLanguage.equals("zh_TW") || areaLanguage.equals("TW")) {
            return 2;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.KOREAN_TRAD_TYPE.code) || systemLanguage.equals("ko") || areaLanguage.equals("KR")) {
            return 3;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.JAPAN_TRAD_TYPE.code) || systemLanguage.equals("ja") || areaLanguage.equals("JP")) {
            return 4;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.GERMAN_TRAD_TYPE.code) || systemLanguage.equals("de") || areaLanguage.equals("DE")) {
            return 5;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.FRANCE_TRAD_TYPE.code) || systemLanguage.equals("fr") || areaLanguage.equals("FR")) {
            return 6;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.RUSSIAN_TRAD_TYPE.code) || systemLanguage.equals("rus") || areaLanguage.equals("RU")) {
            return 7;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.SPANISH_TRAD_TYPE.code) || systemLanguage.equals("es") || areaLanguage.equals("ES")) {
            return 8;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.PORTUGUESE_TRAD_TYPE.code) || systemLanguage.equals("pt") || areaLanguage.equals("PT")) {
            return 9;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.ARABIC_TRAD_TYPE.code) || systemLanguage.equals("ar") || areaLanguage.equals("EG")) {
            return 10;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.CZECH_TRAD_TYPE.code) || systemLanguage.equals("cs") || areaLanguage.equals("CZ")) {
            return 11;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.ITALIAN_TRAD_TYPE.code) || systemLanguage.equals("it") || areaLanguage.equals("IT")) {
            return 12;
        } else if (systemLanguage.equals(LanguageSetting.LanguageType.TURKISH_TRAD_TYPE.code) || systemLanguage.equals("tr") || areaLanguage.equals("TR")) {
            return 13;
        } else {
            return 0;
        }
    }
}
