/*
 * Reads and writes three clock slots in the shared AppConfig preferences, using the keys
 * "clock_time_N" and "clock_status_N" with N from 1 to 3. Call attachView before loadClocks, which
 * builds ClockTime items and hands them to the view. The other methods each read or write one slot
 * by its number.
 */
package com.torravel.foreign.system.feedback;

import android.content.SharedPreferences;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.model.ClockTime;
import com.torravel.foreign.system.view.settings.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class ClockPresenter {


    public void attachView(ItemListView view) {
        this.view = view;
    }

    public void loadClocks() {
        List<ClockTime> items = new ArrayList<ClockTime>(3);
        String[] defaultTimeList = new String[]{"07:00", "13:00", "19:00"};
        //读配置文件，获取时钟信息
        for (int i = 0; i < 3; i++) {
            ClockTime item = new ClockTime();
            // Keys are 1-based, so i=0 reads clock_time_1. Missing keys fall back to 07:00, 13:00
            // or 19:00, and the slot stays disabled.
            item.text = preference.getString("clock_time_" + (i + 1), defaultTimeList[i]);
            item.enabled = preference.getBoolean("clock_status_" + (i + 1), false);
            items.add(item);
        }

        view.showItems(items);
    }

    /**
     * index goes straight into both keys, so it must be 1 to 3 to hit the entries that loadClocks
     * reads. commit writes synchronously before returning.
     */
    public void saveClock(int index, String time, boolean enabled) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("clock_time_" + index, time);
        editor.putBoolean("clock_status_" + index, enabled);
        editor.commit();
    }


    /**
     * position uses the same 1-based numbering as saveClock. An unset slot reads as disabled.
     */
    public boolean isClockEnabled(int position) {
        return preference.getBoolean("clock_status_" + position, false);
    }

    public void setClockEnabled(int position, boolean checked) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("clock_status_" + position, checked);
        editor.commit();
    }

    public String loadClockTime(int position, String defaultTime) {
        return preference.getString("clock_time_" + position, defaultTime);
    }

    ItemListView view;
    AppConfig preference = AppConfig.getExistingInstance();
}
