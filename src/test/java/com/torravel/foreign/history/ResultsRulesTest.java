/*
 * Checks result-screen rules against real app classes under Robolectric: ChartGroup indicator
 * levels for given records, OneDayDataPresenter and MeasuredDataRepository range queries over rows
 * written straight into the measured-data DAO, and the CSV text SharePresenter builds. One helper
 * builds a fully filled MeasureRecord, another inserts a MeasureData row for user 7, and a third
 * turns either kind of list into a printable list of weights so a whole result is compared as one
 * string. Each test builds its own data, and the query test depends on the exact rows its store
 * calls create.
 */
package com.torravel.foreign.history;

import static com.torravel.foreign.history.Records.at;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.repository.ScaleInfoProvider;
import com.torravel.foreign.measure.sync.MeasuredDataRepository;
import com.torravel.foreign.service.chart.ChartGroup;
import com.torravel.foreign.service.chart.ReportItemData;
import com.torravel.foreign.service.presenter.OneDayDataPresenter;
import com.torravel.foreign.service.presenter.OneDayDataView;
import com.torravel.foreign.service.presenter.ShareDataView;
import com.torravel.foreign.service.presenter.SharePresenter;
import com.yolanda.foreign.R;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the result screens rest on: indicator levels, the chart's and history's range queries, CSV rows. */
public class ResultsRulesTest extends AppTest {
    /**
     * Robolectric's application context builds the presenters and chart groups and reads the
     * localized strings the assertions compare against, so expected labels follow the app's
     * resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void indicatorLevelsFollowTheirThresholdsWithTheBoundaryGoingOneWay() {
        DeviceInfo scale = new ScaleInfoProvider().defaultScale();
        // Pairs of BMI and expected level: 18.4 is level 0 while 18.5 is already level 1, and 25
        // is still level 1 while 25.1 is level 2, so both edge values belong to the middle band.
        float[][] bmi = {{18.4f, 0}, {18.5f, 1}, {25f, 1}, {25.1f, 2}};
        for (float[] c : bmi) {
            // Only the BMI argument varies; weight 70, fat 20 and gender 1 stay fixed, and item 3
            // is the item whose level tracks these values.
            ReportItemData item = new ChartGroup(record(70, 20, 1, c[0]), scale, ctx).findItem(3);
            assertEquals("bmi " + c[0], (int) c[1], item.getLevel());
        }
        // BMI 26, past the 25 edge, must carry the scale_target_hight label, so the level text
        // comes from a resource rather than a literal.
        assertEquals(ctx.getString(R.string.scale_target_hight), new ChartGroup(record(70, 20, 1, 26), scale, ctx).findItem(3).getLevelName());
        // Fat pairs for gender 1: 10.9 gives 0, 11 already gives 1, 21 gives 1, 26 is still 2 and
        // only 26.1 reaches 3.
        float[][] maleFat = {{10.9f, 0}, {11f, 1}, {21f, 1}, {26f, 2}, {26.1f, 3}};
        for (float[] c : maleFat)
            assertEquals("fat " + c[0], (int) c[1], new ChartGroup(record(70, c[0], 1, 22), scale, ctx).findItem(4).getLevel());
        // The same 26% fat with gender 0 is only level 1, so the fat bands depend on gender and
        // gender 0's sit higher.
        assertEquals(1, new ChartGroup(record(70, 26f, 0, 22), scale, ctx).findItem(4).getLevel());
        // 37% fat with gender 0 must show the seriousExceedStandard label.
        assertEquals(ctx.getString(R.string.AnalysisReportViewController_seriousExceedStandard),
                new ChartGroup(record(70, 37f, 0, 22), scale, ctx).findItem(4).getLevelName());
    }

    @Test
    public void chartQueriesKeepEachLocalDaysLatestAndFilterRangesAndDayParts() {
        // Six rows for user 7 over three March days and one April day; the two March 2 rows each
        // fail a different check, so which lists contain them shows which filter a query applies.
        store(at(2024, 3, 1, 8), 70f, 20f, 500, 0);
        store(at(2024, 3, 1, 18), 69f, 21f, 500, 0);
        store(at(2024, 3, 2, 9), 68f, 4f, 500, 0);     // body fat out of 5..75
        store(at(2024, 3, 2, 10), 67f, 20f, 0, 0);     // no impedance
        store(at(2024, 3, 3, 13), 66f, 20f, 500, 72);  // with heart rate
        store(at(2024, 4, 1, 8), 65f, 20f, 500, 0);
        OneDayDataPresenter p = new OneDayDataPresenter(new OneDayDataView() {
            @NotNull @Override public Context getCtx() { return ctx; }
        });
        String week = ctx.getString(R.string.ChartViewController_week), year = ctx.getString(R.string.ChartViewController_year);
        String am = ctx.getString(R.string.ChartViewController_am), pm = ctx.getString(R.string.ChartViewController_pm);
        String day = ctx.getString(R.string.ChartViewController_day);

        // Week by day: March 1 keeps only its later 69.0, March 2 drops both rows (fat 4 and zero
        // impedance), March 3 gives 66.0 and April 1 gives 65.0, in ascending time.
        assertEquals("[69.0, 66.0, 65.0]", weights(p.getOneDayOneDataList(7, week, day, false, false, false)));
        // Under the year label both March 1 readings, 70.0 and 69.0, come back, while the March 2
        // rows are still left out.
        assertEquals("[70.0, 69.0, 66.0, 65.0]", weights(p.getOneDayOneDataList(7, year, day, false, false, false)));
        // Morning only: the two 08:00 readings, 70.0 and 65.0; the 13:00 reading does not count as
        // morning.
        assertEquals("[70.0, 65.0]", weights(p.getOneDayOneDataList(7, week, am, false, false, false)));
        // Afternoon only: 69.0 at 18:00 and 66.0 at 13:00.
        assertEquals("[69.0, 66.0]", weights(p.getOneDayOneDataList(7, week, pm, false, false, false)));
        // This query keeps the zero-impedance 67.0 row but not the 68.0 row with fat 4, still one
        // row per day.
        assertEquals("[69.0, 67.0, 66.0, 65.0]", weights(p.queryDataForLimit(7, week, day)));
        assertEquals("[69.0, 67.0, 66.0, 65.0]", weights(p.queryUnfilteredData(7, week, day)));
        // Only 66.0 comes back, the one row stored with a heart rate and heart index.
        assertEquals("[66.0]", weights(p.queryFilteredData(7, week, day)));
        // User 8 has no rows, so the result is an empty list rather than null.
        assertEquals("[]", weights(p.getOneDayOneDataList(8, week, day, false, false, false)));

        // The month query for March 15 returns every March row in time order, with no per-day or
        // value filtering, and leaves out April 1.
        assertEquals("[70.0, 69.0, 68.0, 67.0, 66.0]", weights(MeasuredDataRepository.INSTANCE.listMonthRecords(7, new Date(at(2024, 3, 15, 12)))));
        // For March 3 noon the oldest earlier row is March 1's 70.0.
        assertEquals(70f, MeasuredDataRepository.INSTANCE.findOldestBeforeDate(7, new Date(at(2024, 3, 3, 12))).getWeight(), 0.01f);
        // Null even though two March 1 rows precede 23:00, so rows on the same day as the given
        // date are not counted.
        assertEquals(null, MeasuredDataRepository.INSTANCE.findOldestBeforeDate(7, new Date(at(2024, 3, 1, 23))));
    }

    @Test
    public void csvHasTheDateThenOneCellPerColumnOfTheHeaderInEveryRow() {
        List<String> saved = new ArrayList<>();
        SharePresenter p = new SharePresenter(new ShareDataView() {
            @NotNull @Override public Context getCtx() { return ctx; }
            @Override public void onSaveComplete() { saved.add("done"); }
            @Override public void showDataList(@NotNull List<MeasureRecord> list) { }
        });
        p.onCreate();
        Records.kilograms();
        MeasureRecord full = record(70, 20, 1, 24.2f);
        full.setTimeStamp(at(2024, 3, 1, 8));
        MeasureRecord weightOnly = record(69.5f, 0, 1, 24f);
        weightOnly.setTimeStamp(at(2024, 3, 2, 8));
        // Zero resistance makes the second record weight-only; with fat also 0 its fat cell must
        // come out empty.
        weightOnly.setResistance(0);

        // One header line plus one line per record, so two records give three lines.
        String[] lines = p.buildShareText(Arrays.asList(full, weightOnly)).split("\n");
        assertEquals(3, lines.length);
        // The -1 limit keeps trailing empty strings, so a blank last cell still counts toward the
        // column total.
        String[] header = lines[0].split(",", -1);
        assertEquals(ctx.getString(R.string.measure_date), header[0]);
        // Columns are found by header text, so these checks hold whatever order the columns after
        // the date take.
        int weight = Arrays.asList(header).indexOf(ctx.getString(R.string.weight));
        int fat = Arrays.asList(header).indexOf(ctx.getString(R.string.bodyfat));
        // The header has 11 cells; the failure message prints the whole header line.
        assertEquals(lines[0], 11, header.length);
        String[] first = lines[1].split(",", -1), second = lines[2].split(",", -1);
        assertEquals(header.length, first.length);
        assertEquals(header.length, second.length);
        // Timestamps print as year-month-day and 24-hour time with seconds.
        assertEquals("2024-03-01 08:00:00", first[0]);
        // Weight and fat carry two decimals and their unit: 70 becomes 70.00kg and 20 becomes
        // 20.00%.
        assertEquals("70.00kg", first[weight]);
        assertEquals("20.00%", first[fat]);
        assertEquals("69.50kg", second[weight]);
        // The weight-only row keeps its fat cell but leaves it empty, so every row stays aligned
        // with the header.
        assertEquals("", second[fat]);

        // An empty list yields an empty string and a share_no_data_prompt toast instead of a
        // header-only text.
        assertEquals("", p.buildShareText(new ArrayList<>()));
        assertEquals(ctx.getString(R.string.share_no_data_prompt), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a MeasureRecord with every body value filled from fixed numbers and only weight, fat,
     * gender and BMI varied; timestamp defaults to March 1 2024 08:00 and resistance to 500, which
     * the CSV test overrides per record.
     */
    private static MeasureRecord record(float weight, float fat, int gender, float bmi) {
        MeasureRecord r = new MeasureRecord();
        r.setWeight(weight);
        r.setBodyFat(fat);
        r.setGender(gender);
        r.setBmi(bmi);
        r.setHeight(170);
        r.setScaleName("QN-Scale");
        r.setInternalModel("0001");
        r.setResistance(500);
        r.setWater(55);
        r.setMuscle(40);
        r.setBone(3);
        r.setBmr(1500);
        r.setSubFat(18);
        r.setVisFat(8);
        r.setBirthday(new Date(at(1990, 1, 1, 0)));
        r.setTimeStamp(at(2024, 3, 1, 8));
        return r;
    }

    /** A row as the sync stores it for user 7. */
    private static void store(long time, float weight, float fat, int resistance, int heartRate) {
        MeasureData d = new MeasureData();
        // Server id is the time in seconds, distinct for each row here, so every row looks already
        // synced.
        d.setServerId(time / 1000);
        d.setUserId(7);
        d.setWeight(weight);
        d.setBodyFat(fat);
        d.setResistance(resistance);
        d.setWater(55f);
        d.setHeartRate(heartRate);
        // Heart index is set only alongside a heart rate, so the 72 bpm row is the only one with
        // both non-zero.
        d.setHeartIndex(heartRate > 0 ? 3f : 0f);
        d.setTimeStamp(time);
        d.setBirthday("1990-01-01");
        // Inserted straight through the DAO, so the queries read these rows without any sync step.
        DbManager.daoSession.getMeasuredDataDao().insert(d);
    }

    /**
     * Maps MeasureRecord or MeasureData items to weights; any other element type fails the
     * MeasureData cast. List.toString gives the bracketed form the assertions compare, such as
     * [69.0, 66.0].
     */
    private static String weights(List<?> records) {
        List<Float> w = new ArrayList<>();
        for (Object r : records) w.add(r instanceof MeasureRecord ? ((MeasureRecord) r).getWeight() : ((MeasureData) r).getWeight());
        return w.toString();
    }
}
