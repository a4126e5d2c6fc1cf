package com.torravel.foreign.history;

import static com.torravel.foreign.history.Records.at;
import static com.torravel.foreign.history.Records.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.history.view.IndicateActivity;
import com.torravel.foreign.history.view.NewHistoryActivity;
import com.torravel.foreign.measure.model.MeasureItem;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.view.activity.CompareDataActivity;
import com.torravel.foreign.measure.view.fragment.MeasureFragment;
import com.torravel.foreign.service.chart.ReportItemData;
import com.torravel.foreign.service.chart3.ChartFragment;
import com.torravel.foreign.system.view.activity.NewSystemActivity;
import com.torravel.foreign.system.view.activity.SetGoalActivity;
import com.torravel.foreign.system.view.widget.RulerView;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.health.measure.view.activity.HistoryDataCompareActivity;
import com.torravel.health.report.constant.IndexConstant;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Results: one record's report, compare and share, the charts tab, the history, the goal weight. */
public class ResultsJobsTest extends AppTest {

    @Test
    public void historyRowOpensItsReportAndMeasureTabAndHistoryCompareTwoRecords() throws Exception {
        BackendServer.Person p = signedIn();
        Records.kilograms();
        JsonObject first = Records.add(server, p, at(2024, 3, 4, 9), 70f, 20f);
        JsonObject last = Records.add(server, p, at(2024, 3, 6, 9), 69f, 19f);
        Activity main = Records.main();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        Records.fragment(main, MeasureFragment.class).titleBar.getSecondRightIv().performClick();
        CompareDataActivity compare = (CompareDataActivity) Screens.next(main);
        assertEquals(id(last), compare.getIntent().getLongExtra(CompareDataActivity.COMPARE_DATA_ID, 0));
        assertEquals(id(first), compare.getIntent().getLongExtra(CompareDataActivity.VS_COMPARE_DATA_ID, 0));
        assertEquals("2", ((MeasureItem) compare.getCompareShareAdapter().getData().get(0)).getTimeValue());
        assertTrue(compare.getCompareShareAdapter().getItemCount() > 10);
        Records.press(compare.getWindow().getDecorView(), compare.getString(R.string.save));
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Foreign");
        assertEquals(1, pictures.list().length);
        assertEquals(compare.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
        Records.press(compare.getWindow().getDecorView(), compare.getString(R.string.share));
        Intent send = Records.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        NewHistoryActivity history = openHistory(main);
        tap(row(history, 1));
        IndicateActivity report = (IndicateActivity) Screens.next(history);
        assertEquals(id(last), ((MeasureRecord) report.getIntent().getParcelableExtra(IndicateActivity.KEY_MEASURE_DATA)).getServerId());
        List<String> names = new ArrayList<>();
        for (Object o : report.getIndicatorAdapter().getData()) if (o instanceof ReportItemData) names.add(((ReportItemData) o).getName());
        assertTrue(names.toString(), names.contains(report.getString(R.string.weight)) && names.contains(report.getString(R.string.bodyfat)));

        Records.press(history.getWindow().getDecorView(), history.getString(R.string.choose_data));
        tap(row(history, 1));
        Records.press(history.getWindow().getDecorView(), "4");
        tap(row(history, 1));
        Records.press(history.getWindow().getDecorView(), history.getString(R.string.MyDeviceViewController_compare));
        HistoryDataCompareActivity pair = (HistoryDataCompareActivity) Screens.next(history);
        assertEquals(2, pair.contentRc.getAdapter().getItemCount());
        pair.<TitleBar>findViewById(R.id.titleBar).getRightIv().performClick();
        CompareDataActivity again = (CompareDataActivity) Screens.next(pair);
        assertEquals(id(first), again.getIntent().getLongExtra(CompareDataActivity.VS_COMPARE_DATA_ID, 0));
        assertEquals("2", ((MeasureItem) again.getCompareShareAdapter().getData().get(0)).getTimeValue());
    }

    @Test
    public void chartsDrawEachIndexByWeekMonthYearAndDayPartAndOpenTheTappedDay() {
        BackendServer.Person p = signedIn();
        Records.kilograms();
        Records.add(server, p, at(2024, 1, 20, 8), 72f, 22f);
        Records.add(server, p, at(2024, 2, 20, 8), 71f, 21f);
        for (int d = 1; d <= 8; d++) Records.add(server, p, at(2024, 3, d, 8), 70f - d / 10f, 20f);
        for (int d = 3; d <= 9; d += 2) Records.add(server, p, at(2024, 3, d, 19), 68f, 18f);
        Activity main = Records.main();
        Screens.click(main, main.getString(R.string.TabBar_charts));
        ChartFragment charts = Records.fragment(main, ChartFragment.class);
        LineChart chart = charts.mChart;

        // Week: the latest record of each day, oldest first, the newest seven in view.
        assertEquals(11, entries(chart).size());
        assertEquals(68f, entries(chart).get(10).getY(), 0.01f);
        assertEquals(4, charts.getMinVisibleX());
        for (int i = 0; i < IndexConstant.INSTANCE.getNameArray().length; i++) {
            charts.indexRlv.scrollToPosition(i);
            Screens.settle();
            View cell = charts.indexRlv.findViewHolderForAdapterPosition(i).itemView;
            View name = Screens.withText(cell, main.getString(IndexConstant.INSTANCE.getNameArray()[i]));
            if (i >= 13) { assertEquals(View.GONE, name.getVisibility()); continue; }
            cell.performClick();
            Screens.settle();
            assertEquals(IndexConstant.INSTANCE.getTypeIds()[i].intValue(), charts.getCurPartType());
            assertEquals(11, entries(chart).size());
        }
        charts.indexRlv.scrollToPosition(2);
        Screens.settle();
        charts.indexRlv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.settle();
        assertEquals(18f, entries(chart).get(10).getY(), 0.01f);
        charts.indexRlv.scrollToPosition(0);
        Screens.settle();
        charts.indexRlv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();

        // A tap on a point opens that day's history; a drag pages back to older days.
        Records.draw(main);
        MPPointF point = chart.getPixelForValues(6, entries(chart).get(6).getY(), YAxis.AxisDependency.LEFT);
        Records.touch(chart, point.x, point.y, point.x);
        Activity history = Screens.next(main);
        assertEquals(NewHistoryActivity.class, history.getClass());
        assertEquals("2024-03-05", history.getIntent().getStringExtra(NewHistoryActivity.KEY_DATE_STRING));
        Records.touch(chart, 50, point.y, 250);
        assertTrue(charts.getMinVisibleX() < 4);

        // Morning / afternoon filter, then month and year.
        Records.press(charts.getView(), main.getString(R.string.ChartViewController_day));
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.settle();
        Records.press(menu, main.getString(R.string.ChartViewController_pm));
        assertEquals(4, entries(chart).size());
        Records.press(charts.getView(), main.getString(R.string.ChartViewController_month));
        assertEquals(4, entries(chart).size());
        Records.press(charts.getView(), main.getString(R.string.ChartViewController_pm));
        menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.settle();
        Records.press(menu, main.getString(R.string.ChartViewController_day));
        assertEquals(11, entries(chart).size());
        Records.press(charts.getView(), main.getString(R.string.ChartViewController_year));
        assertEquals(3, entries(chart).size());
        assertEquals(68f, entries(chart).get(2).getY(), 0.01f);
    }

    @Test
    public void historyShowsTheMonthAndSharesDeletesAndComparesChosenRecords() throws Exception {
        BackendServer.Person p = signedIn();
        Records.kilograms();
        Records.add(server, p, at(2024, 3, 4, 9), 70f, 20f);
        JsonObject morning = Records.add(server, p, at(2024, 3, 5, 9), 69.5f, 19.5f);
        JsonObject evening = Records.add(server, p, at(2024, 3, 5, 20), 69.3f, 19.3f);
        Records.add(server, p, at(2024, 3, 6, 9), 69f, 19f);
        List<String> broadcasts = Records.listen("action_delete_history_data");
        Activity main = Records.main();
        NewHistoryActivity history = openHistory(main);

        assertEquals("[4, 5, 6]", daysWithData(history).toString());
        assertEquals(2, history.contentRc.getAdapter().getItemCount());
        Records.press(history.getWindow().getDecorView(), "5");
        assertEquals(3, history.contentRc.getAdapter().getItemCount());

        Records.press(history.getWindow().getDecorView(), history.getString(R.string.choose_data));
        tap(row(history, 1));
        tap(row(history, 2));
        assertEquals(View.VISIBLE, history.bottomLy.getVisibility());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        history.shareImage.performClick();
        List<Intent> shared = new ArrayList<>();
        Records.until(() -> shared.add(Records.started()) && shared.get(shared.size() - 1) != null);
        Intent send = shared.get(shared.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Foreign-ann@example.com-data.csv", csv.getName());
        String[] lines = new String(Files.readAllBytes(csv.toPath())).split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Measure date,"));
        assertTrue(lines[1], lines[1].startsWith("2024-03-05 09:00:00,") && lines[1].contains(",69.5kg,"));
        assertTrue(lines[2], lines[2].startsWith("2024-03-05 20:00:00,") && lines[2].contains(",69.3kg,"));

        Records.press(history.getWindow().getDecorView(), history.getString(R.string.MyDeviceViewController_compare));
        assertEquals(2, ((HistoryDataCompareActivity) Screens.next(history)).contentRc.getAdapter().getItemCount());

        history.deleteImage.performClick();
        Records.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), history.getString(R.string.sure));
        Records.until(() -> !broadcasts.isEmpty());
        assertTrue(server.calls.contains("PUT measurements/delete_histories.json"));
        assertEquals(2, p.measurements.size());
        assertFalse(p.measurements.contains(morning) || p.measurements.contains(evening));
        assertEquals(2, DbManager.daoSession.getMeasuredDataDao().count());
        assertEquals("[action_delete_history_data]", broadcasts.toString());
        assertEquals("[4, 6]", daysWithData(history).toString());
        assertEquals(View.GONE, history.bottomLy.getVisibility());
    }

    @Test
    public void measureTabComparesWithTheRecordPickedInHistoryOrTheAutoChoice() {
        BackendServer.Person p = signedIn();
        Records.kilograms();
        Records.add(server, p, at(2024, 3, 4, 9), 70f, 20f);
        JsonObject picked = Records.add(server, p, at(2024, 3, 5, 9), 69.5f, 19.5f);
        Records.add(server, p, at(2024, 3, 6, 9), 69f, 19f);
        List<String> broadcasts = Records.listen("action_measure_fragment_vs_item_change");
        Activity main = Records.main();
        MeasureFragment measure = Records.fragment(main, MeasureFragment.class);
        assertTrue(measure.lastMeasureTimeTv.getText().toString(), measure.lastMeasureTimeTv.getText().toString().contains("03/04/2024"));

        measure.lastMeasureDataRly.performClick();
        NewHistoryActivity history = (NewHistoryActivity) Screens.next(main);
        Screens.next(history);
        Records.press(history.getWindow().getDecorView(), "5");
        tap(row(history, 1));
        assertTrue(history.isFinishing());
        String key = "key_measure_fragment_vs_id_" + p.id;
        assertEquals(id(picked), RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", 0).getLong(key, 0));
        assertEquals("[action_measure_fragment_vs_item_change]", broadcasts.toString());
        measure.onResume();
        Records.sync();
        assertTrue(measure.lastMeasureTimeTv.getText().toString().contains("03/05/2024"));

        measure.lastMeasureDataRly.performClick();
        history = (NewHistoryActivity) Screens.next(main);
        Records.press(history.getWindow().getDecorView(), history.getString(R.string.auto_choose));
        assertTrue(history.isFinishing());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", 0).getLong(key, -1));
        measure.onResume();
        Records.sync();
        assertTrue(measure.lastMeasureTimeTv.getText().toString().contains("03/04/2024"));
    }

    @Test
    public void goalSetOnTheRulerIsSavedAtTheServerAndInTheUserAndDrawnOnTheChart() {
        BackendServer.Person p = signedIn();
        Records.kilograms();
        Records.add(server, p, at(2024, 3, 4, 9), 70f, 20f);
        Records.add(server, p, at(2024, 3, 6, 9), 69f, 19f);
        Activity main = Records.main();
        Screens.click(main, main.getString(R.string.TabBar_charts));
        LineChart chart = Records.fragment(main, ChartFragment.class).mChart;
        assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());

        SetGoalActivity goal = (SetGoalActivity) Screens.click(main, main.getString(R.string.goal_set));
        RulerView ruler = goal.findViewById(R.id.rulerView);
        assertEquals(60f, ruler.getValue(), 0.01f);
        float step = 8 * ruler.getResources().getDisplayMetrics().density;
        Records.touch(ruler, 200, 50, 200 + 50 * step);
        assertEquals(55f, ruler.getValue(), 0.01f);
        goal.findViewById(R.id.sureBtn).performClick();
        Records.until(goal::isFinishing);
        Screens.settle();

        assertTrue(goal.isFinishing());
        assertEquals("55.0", p.fields.get("weight_goal").getAsString());
        assertEquals(55f, UserCache.instance.getCurrentUser().bodyFat, 0.01f);
        assertEquals(55f, DbManager.daoSession.getUserDao().load(p.id).getWeightGoal(), 0.01f);
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
        assertEquals(55f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0.01f);

        Activity settings = Screens.start(NewSystemActivity.class);
        SetGoalActivity again = (SetGoalActivity) Screens.click(settings, settings.getString(R.string.goal_set));
        assertEquals(55f, again.<RulerView>findViewById(R.id.rulerView).getValue(), 0.01f);
    }

    private NewHistoryActivity openHistory(Activity main) {
        ChartFragment cf = Records.fragment(main, ChartFragment.class);
        System.out.println("DBG1 " + DbManager.daoSession.getMeasuredDataDao().count() + " view=" + cf.getView() + " data=" + cf.mChart.getData() + " frags=" + ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments());
        Screens.click(main, main.getString(R.string.TabBar_charts));
        cf = Records.fragment(main, ChartFragment.class);
        System.out.println("DBG2 " + DbManager.daoSession.getMeasuredDataDao().count() + " view=" + cf.getView() + " data=" + cf.mChart.getData() + " " + cf);
        Records.fragment(main, ChartFragment.class).toHistoryLay.performClick();
        NewHistoryActivity history = (NewHistoryActivity) Screens.next(main);
        Screens.next(history);
        return history;
    }

    private static View row(NewHistoryActivity history, int position) {
        history.contentRc.scrollToPosition(position);
        Screens.settle();
        RecyclerView.ViewHolder h = history.contentRc.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    private static void tap(View v) {
        v.performClick();
        Screens.settle();
    }

    private static List<Integer> daysWithData(NewHistoryActivity history) {
        List<Integer> days = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (com.torravel.health.measure.model.calendar.HistoryCalendarItemData d : history.calendarData.getDataList())
            if (d.hasData()) { c.setTime(d.getDate()); days.add(c.get(java.util.Calendar.DAY_OF_MONTH)); }
        return days;
    }

    private static List<? extends Entry> entries(LineChart chart) {
        if (chart.getData() == null) return new ArrayList<Entry>();
        return ((com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
    }
}
