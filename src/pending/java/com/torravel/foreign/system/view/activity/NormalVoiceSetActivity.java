/*
 * Lets the user pick a notification voice for three weight states: added, reduced and steady. Each
 * state has a tappable header that shows or hides its own voice list, and a label with the current
 * choice. initView builds the three lists with their adapters and click listeners, then hands
 * itself to the injected presenter and asks it for data. The presenter answers through
 * showVoiceList, which fills all three lists with the same voices, and through setVoiceChoice,
 * which marks the chosen voice for one state.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.data.preference.AppPreferences;
import com.torravel.foreign.other.widget.recyclerview.divider.DividerDecoration;
import com.torravel.foreign.other.widget.recyclerview.layout.ListLayoutManager;
import com.torravel.foreign.system.component.SystemComponent;
import com.torravel.foreign.system.model.VoiceItem;
import com.torravel.foreign.system.presenter.impl.NotificationHelper;
import com.torravel.foreign.system.view.adapter.NormalVoiceSetAdapter;
import com.torravel.foreign.system.view.contract.NormalVoiceSetView;
import com.yolanda.foreign.R;

import java.util.List;

import javax.inject.Inject;

/**
 * 正常模式语音设置
 */
public class NormalVoiceSetActivity extends BaseActivity implements NormalVoiceSetView {

    @Bind(R.id.weight_add)
    TextView weightAdd;
    @Bind(R.id.add_voice_choice)
    TextView addVoiceChoice;
    @Bind(R.id.weight_add_type)
    FrameLayout weightAddType;
    @Bind(R.id.voice_type_alv)
    RecyclerView voiceTypeAlv;
    @Bind(R.id.weight_reduce)
    TextView weightReduce;
    @Bind(R.id.reduce_voice_choice)
    TextView reduceVoiceChoice;
    @Bind(R.id.weight_reduce_type)
    FrameLayout weightReduceType;
    @Bind(R.id.voice_type_rlv)
    RecyclerView voiceTypeRlv;
    @Bind(R.id.weight_steady)
    TextView weightSteady;
    @Bind(R.id.steady_voice_choice)
    TextView steadyVoiceChoice;
    @Bind(R.id.weight_steady_type)
    FrameLayout weightSteadyType;
    @Bind(R.id.voice_type_slv)
    RecyclerView voiceTypeSlv;

    /**
     * One adapter per state; they are given the same voice items, but each one keeps its own
     * selection.
     */
    NormalVoiceSetAdapter addVoiceAdapter;
    NormalVoiceSetAdapter reduceVoiceAdapter;
    NormalVoiceSetAdapter steadyVoiceAdapter;

    @Inject
    NotificationHelper voicePresenter;
    @Inject
    AppPreferences preferenceStore;

    @BindColor(R.color.list_divider_color)
    int divideColor;

    /**
     * Stays true until the first initView on this instance, so the default labels are written only
     * once.
     */
    boolean needsDefaults = true;
    String[] voiceNames = new String[3];

    @Override
    protected void initInjector() {
        // Fills voicePresenter and preferenceStore; initView calls the presenter, so injection
        // must come first.
        SystemComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_voice_set_normal;
    }

    @Override
    protected void initView() {
        //语音设置
        titleBar.setTitle(getResources().getString(R.string.system_norm_mode_name)).bindActivity(this);


        // Every label starts as the first sound name until the presenter reports a choice through
        // setVoiceChoice.
        if (needsDefaults) {
            needsDefaults = false;
            addVoiceChoice.setText(getResources().getString(R.string.VoiceViewController_soundName1));
            reduceVoiceChoice.setText(getResources().getString(R.string.VoiceViewController_soundName1));
            steadyVoiceChoice.setText(getResources().getString(R.string.VoiceViewController_soundName1));
        }

        voiceTypeAlv.setLayoutManager(new ListLayoutManager(this));
        // All three lists get the same divider color and margins of 20 on each side; only the
        // order of the builder calls differs.
        voiceTypeAlv.addItemDecoration(new DividerDecoration.Builder().setMarginLeft(20).setMarginRight(20).setColor(divideColor).build());
        voiceTypeRlv.setLayoutManager(new ListLayoutManager(this));
        voiceTypeRlv.addItemDecoration(new DividerDecoration.Builder().setColor(divideColor).setMarginLeft(20).setMarginRight(20).build());
        voiceTypeSlv.setLayoutManager(new ListLayoutManager(this));
        voiceTypeSlv.addItemDecoration(new DividerDecoration.Builder().setMarginLeft(20).setMarginRight(20).setColor(divideColor).build());
        // Adapters and listeners must exist before the presenter is attached, because
        // showVoiceList and setVoiceChoice write straight into them.
        addVoiceAdapter = new NormalVoiceSetAdapter();
        reduceVoiceAdapter = new NormalVoiceSetAdapter();
        steadyVoiceAdapter = new NormalVoiceSetAdapter();
        voiceTypeAlv.setAdapter(addVoiceAdapter);
        addVoiceAdapter.setListener(new AddVoiceItemClickListener(this));
        voiceTypeRlv.setAdapter(reduceVoiceAdapter);
        reduceVoiceAdapter.setListener(new ReduceVoiceItemClickListener(this));
        voiceTypeSlv.setAdapter(steadyVoiceAdapter);
        steadyVoiceAdapter.setListener(new SteadyVoiceItemClickListener(this));

        voicePresenter.setView(this);
        voicePresenter.initData();
        // Sets result code 600 with an empty intent up front, so a caller that started this screen
        // for a result gets that code even if nothing is changed.
        setResult(600,new Intent());
    }

    @Override
    protected void releaseListeners() {
        titleBar.setThemeColor(themeColor);
    }

    @Override
    public void showVoiceList(List<VoiceItem> voiceItems) {
        // All three adapters receive the same list reference.
        addVoiceAdapter.setVoices(voiceItems);
        reduceVoiceAdapter.setVoices(voiceItems);
        steadyVoiceAdapter.setVoices(voiceItems);
    }

    /**
     * 设置添加、减少或保持状态所选的语音项目
     *
     * @param voiceType 1：添加，2：保持，3：减少
     */
    @Override
    public void setVoiceChoice(int voiceType, VoiceItem voiceItem) {
        // Type 1 updates the add section, 2 the steady section and 3 the reduce section; any other
        // value changes nothing. For example, setVoiceChoice(3, item) writes item.name into
        // reduceVoiceChoice and selects item in reduceVoiceAdapter.
        switch (voiceType) {
            case 1:
                addVoiceChoice.setText(voiceItem.name);
                addVoiceAdapter.setSelectedVoice(voiceItem);
                break;
            case 2:
                steadyVoiceChoice.setText(voiceItem.name);
                steadyVoiceAdapter.setSelectedVoice(voiceItem);
                break;
            case 3:
                reduceVoiceChoice.setText(voiceItem.name);
                reduceVoiceAdapter.setSelectedVoice(voiceItem);
                break;
        }
    }

    /**
     * Writes an int under the given key through the shared preferences editor; apply updates
     * memory at once and writes to disk in the background.
     */
    public void savePreference(String preferenceKey, int def) {
        SharedPreferences.Editor editor = preferenceStore.getEditor();
        editor.putInt(preferenceKey, def);
        editor.apply();
    }


    @OnClick(R.id.weight_add_type)
    public void OnClickAddWeight() {
        // A visible list is hidden with GONE, so it takes no space; a GONE or INVISIBLE list
        // becomes visible. The reduce and steady handlers below do the same for their own lists.
        if (voiceTypeAlv.getVisibility() == View.VISIBLE) {
            voiceTypeAlv.setVisibility(View.GONE);
        } else {
            voiceTypeAlv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.weight_reduce_type)
    public void OnClickReduceWeight() {
        if (voiceTypeRlv.getVisibility() == View.VISIBLE) {
            voiceTypeRlv.setVisibility(View.GONE);
        } else {
            voiceTypeRlv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.weight_steady_type)
    public void OnClickSteadyWeight() {
        if (voiceTypeSlv.getVisibility() == View.VISIBLE) {
            voiceTypeSlv.setVisibility(View.GONE);
        } else {
            voiceTypeSlv.setVisibility(View.VISIBLE);
        }
    }
}
