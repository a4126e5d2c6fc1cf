/*
 * Shows the measurement history for one date as a list whose first row is a calendar, followed by
 * that month's measurements, with a bottom bar of delete and compare buttons. createIntent stores
 * the date as a string, and createViews parses it back into selectedDate while building the title
 * bar, the hidden bottom bar and the list. refreshData asks the presenter to load history for the
 * current user and selectedDate. onDataLoaded turns the result into calendarData and refills the
 * adapter. measureList is shared state: its entries are re-marked as selected on reload, and its
 * size decides whether the bottom bar shows.
 */
package com.torravel.health.measure.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;

import com.torravel.foreign.adapter.HeaderViewAdapter;
import com.torravel.foreign.base.BasePresenter;
import com.torravel.foreign.domain.common.utils.DateUtils;
import com.torravel.foreign.measure.model.MeasuredDataModel;
import com.torravel.foreign.other.widget.recyclerview.decoration.SpaceItemDecoration;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.foreign.user.model.UserModel;
import com.torravel.health.base.BackClickListener;
import com.torravel.health.base.BaseActivity;
import com.torravel.health.base.ViewFactories;
import com.torravel.health.clubcircle.widget.HistoryCalendarHc;
import com.torravel.health.extension.StyleUtils;
import com.torravel.health.extension.ViewIdGenerator;
import com.torravel.health.measure.model.calendar.CalendarMonthData;
import com.torravel.health.measure.model.calendar.HistoryCalendarData;
import com.torravel.health.measure.presentation.history.NewHistoryPresenter;
import com.torravel.health.measure.presentation.history.NewHistoryView;
import com.yolanda.foreign.R;

import e.a.a.ax;
import e.a.a.bu;
import e.a.a.bx;
import e.a.a.ca;
import e.a.a.cc;
import e.a.a.cg;
import e.a.a.co;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class NewHistoryActivity extends BaseActivity implements NewHistoryView {

    public static final String KEY_DATE_STRING = "key_date_string";
    public static final Companion Companion = new Companion(null);
    /**
     * Property descriptors for the three lazy views, one per getter below in the same order; each
     * getter reads its entry by index.
     */
    private static final KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewHistoryActivity.class), "calendarViewHc", "getCalendarViewHc()Lcom/torravel/health/clubcircle/widget/HistoryCalendarHc;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewHistoryActivity.class), "rcLayoutManager", "getRcLayoutManager()Landroid/support/v7/widget/LinearLayoutManager;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewHistoryActivity.class), "recycleViewAdapter", "getRecycleViewAdapter()Lcom/torravel/foreign/adapter/HeaderViewAdapter;"))
    };

    /**
     * Null until onDataLoaded runs, and fillCalendarHeaders and scrollToSelectedDate both read it,
     * so they depend on data having been loaded first.
     */
    public HistoryCalendarData calendarData;
    public RecyclerView contentRc;
    public ViewGroup bottomLy;
    private final NewHistoryPresenter presenter = new NewHistoryPresenter(this);
    private final Lazy calendarViewHc = LazyKt.lazy(new CalendarViewHcProvider(this));
    private Date selectedDate = new Date();
    /**
     * Items whose dataId appears here are marked selected when the same day is reloaded, and a
     * non-empty list makes the bottom bar visible.
     */
    private ArrayList<MeasuredDataModel> measureList = new ArrayList<>();
    private final Lazy rcLayoutManager = LazyKt.lazy(new RcLayoutManagerProvider(this));
    private final Lazy recycleViewAdapter = LazyKt.lazy(new RecycleViewAdapterProvider(this));

    /**
     * Gives code outside the class a way to call the private scrollToSelectedDate.
     */
    public static final void callScrollToSelectedDate(NewHistoryActivity activity) {
        activity.scrollToSelectedDate();
    }

    public static final void callUpdateBottomVisibility(NewHistoryActivity activity) {
        activity.updateBottomVisibility();
    }

    @Override
    public BasePresenter getBasePresenter() {
        return getPresenter();
    }

    public NewHistoryPresenter getPresenter() {
        return this.presenter;
    }

    public final void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public final Date getSelectedDate() {
        return this.selectedDate;
    }

    public final ArrayList<MeasuredDataModel> getMeasureList() {
        return this.measureList;
    }

    public final RecyclerView getContentRc() {
        return this.contentRc;
    }

    public final ViewGroup getBottomLy() {
        return this.bottomLy;
    }

    @Override
    public void createViews() {
        // Replaces the field's default of the current time with the date passed through
        // createIntent, so the string must be in a form DateUtils.stringToDate accepts.
        this.selectedDate = DateUtils.stringToDate(getIntent().getStringExtra(KEY_DATE_STRING));
        View rootView = (View) ax.a.d().invoke(this);
        co rootLayout = (co) rootView;

        ViewManager rootManager = rootLayout;
        View titleBarView = (View) ViewFactories.TitleBarFactory.getFactory().invoke(e.a.a.a.a_2.a_5.a(rootManager));
        TitleBar titleBar = (TitleBar) titleBarView;
        titleBar.setId(ViewIdGenerator.generate());
        String title = titleBar.getContext().getResources().getString(R.string.HistoryViewController_history_title);
        titleBar.setCaptionText(title);
        titleBar.setBackAction(new HistoryBackAction(this));
        e.a.a.a.a_2.a_5.a(rootManager, titleBarView);
        // This id overrides the generated one set above, so the title bar ends up with
        // R.id.titleBar.
        titleBar.setId(R.id.titleBar);
        titleBar.initThemeColor(getThemeColor());
        titleBar.getLayoutParams().height = titleBar.getTITLE_BAR_HEIGHT();
        // The shared BackClickListener is attached only when the title bar's back-button flag is
        // false.
        if (!titleBar.getBackBtnFlag()) {
            ca.a(titleBar.getBackBtn(), new BackClickListener(this));
        }
        setTitleBar(titleBar);

        // bottom bar with the delete and compare buttons, hidden until something is selected
        ViewManager bottomParentManager = rootLayout;
        View bottomView = (View) ax.a.b().invoke(e.a.a.a.a_2.a_5.a(bottomParentManager));
        cg bottomLayout = (cg) bottomView;
        bottomLayout.setId(ViewIdGenerator.generate());
        cc.a(bottomLayout, StyleUtils.getBackgroundColor(bottomLayout.getContext()));
        // Starts hidden, and only updateBottomVisibility shows it again.
        bottomLayout.setVisibility(View.GONE);

        ViewManager deleteManager = bottomLayout;
        View deleteView = (View) e.a.a.c_2.a.b().invoke(e.a.a.a.a_2.a_5.a(deleteManager));
        Button deleteButton = (Button) deleteView;
        deleteButton.setPaddingRelative(0, 0, 0, 0);
        cc.b(deleteButton, R.string.MyDeviceViewController_delete);
        StyleUtils.styleButton(deleteButton, -1, -16777216, 16.0F, (int) 4289967027L,
                bx.a(deleteButton.getContext(), 21.0F));
        ca.a(deleteButton, new DeleteClickAction(deleteButton, this));
        e.a.a.a.a_2.a_5.a(deleteManager, deleteView);
        // Both buttons are added with the same size arguments, 150 and 42, so they are laid out as
        // a matching pair.
        bottomLayout.a(deleteView, bx.a(bottomLayout.getContext(), 150.0F), bx.a(bottomLayout.getContext(), 42.0F),
                new DeleteButtonParams(bottomLayout));

        ViewManager compareManager = bottomLayout;
        View compareView = (View) e.a.a.c_2.a.b().invoke(e.a.a.a.a_2.a_5.a(compareManager));
        Button compareButton = (Button) compareView;
        compareButton.setPaddingRelative(0, 0, 0, 0);
        cc.b(compareButton, R.string.MyDeviceViewController_compare);
        StyleUtils.styleButtonWithDefaults(compareButton, getThemeColor(), -1, 16.0F, 0,
                bx.a(compareButton.getContext(), 21.0F), 8, null);
        ca.a(compareButton, new CompareClickAction(compareButton, this));
        e.a.a.a.a_2.a_5.a(compareManager, compareView);
        bottomLayout.a(compareView, bx.a(bottomLayout.getContext(), 150.0F), bx.a(bottomLayout.getContext(), 42.0F),
                new CompareButtonParams(bottomLayout));

        e.a.a.a.a_2.a_5.a(bottomParentManager, bottomView);
        // The bottom layout is stored in bottomLy here, so updateBottomVisibility works only after
        // createViews has run.
        this.bottomLy = (ViewGroup) rootLayout.a(bottomView, bu.a(), bx.a(rootLayout.getContext(), 50),
                BottomLayoutParams.INSTANCE);

        ViewManager recyclerManager = rootLayout;
        View recyclerView = (View) e.a.a.b.a.a_2.a.a().invoke(e.a.a.a.a_2.a_5.a(recyclerManager));
        e.a.a.b.a.c_2 contentView = (e.a.a.b.a.c_2) recyclerView;
        contentView.setId(ViewIdGenerator.generate());
        contentView.setLayoutManager(getRcLayoutManager());
        contentView.addItemDecoration(new SpaceItemDecoration(bx.a(contentView.getContext(), 8)));
        contentView.setAdapter(getRecycleViewAdapter());
        e.a.a.a.a_2.a_5.a(recyclerManager, recyclerView);
        // The title bar is passed to the list's layout params, so it has to be built before this
        // step.
        this.contentRc = (RecyclerView) co.a(rootLayout, recyclerView, bu.a(), 0, new ContentRcParams(titleBar, this), 2, null);

        // The root view is handed over last, once all of its children have been added.
        e.a.a.a.a_2.a_5.a(this, rootView);
    }

    @Override
    public void refreshData() {
        // The load uses the current user's id with whatever selectedDate holds at the time of the
        // call.
        NewHistoryPresenter historyPresenter = getPresenter();
        UserModel user = getUserStore().getCurUser();
        historyPresenter.loadHistory(user.userId, this.selectedDate);
    }

    public void onDataLoaded(List<MeasuredDataModel> list) {
        // Only the first loaded item's day is compared against the selection. For example, if
        // measureList holds ids 7 and 9 from that day and the new list has ids 5 and 7, only 7 is
        // marked selected. Selected items from other days are left unmatched.
        int index = 0;
        // items loaded for a day that already has selected items keep their selection
        if (this.measureList.size() != 0 && list.size() != 0) {
            while (index < this.measureList.size()) {
                if (DateUtils.isSameDay(this.measureList.get(index).getMeasureDate(), list.get(0).getMeasureDate())) {
                    for (MeasuredDataModel measure : list) {
                        if (measure.getDataId() == this.measureList.get(index).getDataId()) {
                            measure.setSelected(true);
                        }
                    }
                }
                index++;
            }
        }

        // Built from the new list and the current selectedDate. It replaces the old calendar data
        // before the adapter is refilled.
        this.calendarData = new HistoryCalendarData(this.selectedDate, list);
        this.fillCalendarHeaders();
    }

    /**
     * For each month whose date falls in selectedDate's month, the adapter is reset to the
     * calendar data at index 0, followed by that month's items. A month with 3 items gives 4 rows.
     * If no month matches, the adapter keeps its previous rows.
     */
    private final void fillCalendarHeaders() {
        Iterable<CalendarMonthData> months = (Iterable) this.calendarData.getMonths();
        int position = 0;
        for (Object item : months) {
            // The counter is not read anywhere else in this loop.
            position++;
            CalendarMonthData month = (CalendarMonthData) item;
            if (DateUtils.isSameMonth(month.getMonthDate(), this.selectedDate)) {
                ArrayList list = new ArrayList<>();
                list.add(this.calendarData);
                list.addAll((Collection) a.a.g.a((Iterable) a.a.g.b((Iterable) month.getMeasureItems())));
                getRecycleViewAdapter().reset((List) list);
            }
        }
    }

    /**
     * Uses the first month matching selectedDate. It replaces only the rows from position 1 on,
     * which keeps the calendar row that fillCalendarHeaders puts at index 0.
     */
    private final void scrollToSelectedDate() {
        CalendarMonthData selectedMonth = null;
        for (Object item : (Iterable) this.calendarData.getMonths()) {
            if (DateUtils.isSameMonth(((CalendarMonthData) item).getMonthDate(), this.selectedDate)) {
                selectedMonth = (CalendarMonthData) item;
                break;
            }
        }
        // When no month matches, the list is left as it is.
        if (selectedMonth != null) {
            getRecycleViewAdapter().resetFrom(1, a.a.g.a((Iterable) a.a.g.b((Iterable) selectedMonth.getMeasureItems())));
        }
    }

    /**
     * Depends on bottomLy, which createViews assigns.
     */
    private final void updateBottomVisibility() {
        if (this.measureList.size() != 0) {
            this.bottomLy.setVisibility(View.VISIBLE);
        } else {
            this.bottomLy.setVisibility(View.GONE);
        }
    }

    public void onDataDeleted() {
        // The selection is cleared before reloading, so no deleted ids carry over, and the bar is
        // hidden before the new data arrives.
        this.measureList.clear();
        this.updateBottomVisibility();
        NewHistoryPresenter historyPresenter = getPresenter();
        UserModel user = getUserStore().getCurUser();
        historyPresenter.loadHistory(user.userId, this.selectedDate);
        // The local broadcast stays inside the app process and tells other listeners that history
        // data was deleted.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_delete_history_data"));
    }

    /**
     * The Lazy creates the value on the first call and returns the same instance every time after
     * that. The property read here is not used.
     */
    public final HistoryCalendarHc getCalendarViewHc() {
        Lazy lazy = this.calendarViewHc;
        KProperty property = delegates[0];
        return (HistoryCalendarHc) lazy.getValue();
    }

    /**
     * Built on first use when createViews installs it on the list, and reused after that.
     */
    public final LinearLayoutManager getRcLayoutManager() {
        Lazy lazy = this.rcLayoutManager;
        KProperty property = delegates[1];
        return (LinearLayoutManager) lazy.getValue();
    }

    /**
     * The adapter's header type is HistoryCalendarData and its item type is MeasuredDataModel,
     * which matches the rows built in fillCalendarHeaders.
     */
    public final HeaderViewAdapter<HistoryCalendarData, MeasuredDataModel> getRecycleViewAdapter() {
        Lazy lazy = this.recycleViewAdapter;
        KProperty property = delegates[2];
        return (HeaderViewAdapter) lazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The date string goes under KEY_DATE_STRING, which is the key createViews reads and
         * parses into selectedDate.
         */
        public final Intent createIntent(Context context, String dateStr) {
            return new Intent(context, NewHistoryActivity.class).putExtra(NewHistoryActivity.KEY_DATE_STRING, dateStr);
        }
    }
}
