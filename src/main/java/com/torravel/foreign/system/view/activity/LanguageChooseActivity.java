/*
 * Lists the languages and applies the one tapped: selectLanguage marks it in the adapter, sets the
 * locale on the resources, writes the choice to the persistent AppConfig preferences, and reloads
 * ApiConfig's language. It then sends the language code to the server through ResetLocaleApi and
 * restarts MainActivity in a fresh task before finishing. The server call runs on its own; its
 * outcome is only logged and never undoes the local change.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.time.LocaleUtils;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.locale.ResetLocaleApi;
import com.torravel.foreign.system.view.adapter.LanguageAdapter;
import com.torravel.foreign.system.view.settings.LanguageSetting;
import com.torravel.health.model.ApiResponse;
import com.yolanda.foreign.R;

import rx.Subscriber;

/**
 * The settings' language list: a tap saves the language (locally and on the server), applies it
 * and reopens the main screen in it.
 */
public class LanguageChooseActivity extends BaseActivity {

    RecyclerView recyclerView;
    LanguageAdapter languageAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, LanguageChooseActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_language_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setCaptionText(getResources().getString(R.string.system_language_choose));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this, AppConfig.getExistingInstance(), true, getSavedVersion());
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener(new ItemClickListener<LanguageAdapter.LanguageItem>() {
            @Override
            public void onItemClick(int position, LanguageAdapter.LanguageItem item) {
                // selectLanguage indexes LanguageType.values() by position, so only positions
                // below its length get through; with five types, a tap reported at position 5 is
                // ignored instead of throwing.
                if (position < LanguageSetting.LanguageType.values().length) {
                    selectLanguage(position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
    }

    void selectLanguage(int index) {
        languageAdapter.setSelectedIndex(index);
        LanguageSetting.LanguageType type = LanguageSetting.LanguageType.values()[index];
        LocaleUtils.applyLocale(this, getResources(), type.locale);
        SharedPreferences.Editor editor = AppConfig.getExistingInstance().editPersistent();
        // Stores the language code, a flag that a language was chosen in settings, and the country
        // of the chosen locale.
        editor.putString("sp_key_language", type.code);
        editor.putBoolean("is_setting_language", true);
        editor.putString("sp_key_language_area", type.locale.getCountry());
        // commit() writes synchronously, so all three values are saved before
        // ApiConfig.loadLanguage is called with the same config.
        editor.commit();
        ApiConfig.loadLanguage(AppConfig.getExistingInstance());

        // The request is not waited for: the activity finishes right after subscribing, and an
        // error only writes a log line, leaving the local choice in place.
        ResetLocaleApi.INSTANCE.resetLocale(type.code).subscribe(new Subscriber<ApiResponse>() {
            @Override
            public void onNext(ApiResponse response) {
                Logger.debug("lang_sync", "language saved on the server");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("lang_sync", "language not saved on the server");
            }

            @Override
            public void onCompleted() {
            }
        });

        // Every open screen was built in the old language: start the main screen afresh.
        Intent intent = MainActivity.createClearTabIntent(this, 0);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they drop the task's
        // existing activities before MainActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
