/*
 * Binds NormalVoiceSetActivity's three voice sections: add, reduce and steady. For each section,
 * bind finds a label TextView, a choice TextView, a header FrameLayout and a RecyclerView by id
 * and casts them into the matching fields. It also gives each header a click listener that calls
 * that section's toggle method. The list divider color is read once into divideColor. unbind nulls
 * the twelve view fields and leaves the color as it is.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class NormalVoiceSetActivity$$ViewBinder<T extends NormalVoiceSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A view that is not in the layout makes findRequiredView fail; the last argument names
        // the field for that error.
        view = finder.findRequiredView(source, R.id.weight_add, "field 'weightAdd'");
        target.weightAdd = finder.castView(view, R.id.weight_add, "field 'weightAdd'");
        view = finder.findRequiredView(source, R.id.add_voice_choice, "field 'addVoiceChoice'");
        target.addVoiceChoice = finder.castView(view, R.id.add_voice_choice, "field 'addVoiceChoice'");
        // This id backs both a field and a click method, so the message names both.
        view = finder.findRequiredView(source, R.id.weight_add_type, "field 'weightAddType' and method 'OnClickAddWeight'");
        target.weightAddType = finder.castView(view, R.id.weight_add_type, "field 'weightAddType'");
        // The listener holds the final target and calls OnClickAddWeight, which shows or hides
        // voiceTypeAlv. Its debouncing base ignores further clicks until it re-enables itself on
        // the main thread's next pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.OnClickAddWeight();
            }
        });
        view = finder.findRequiredView(source, R.id.voice_type_alv, "field 'voiceTypeAlv'");
        target.voiceTypeAlv = finder.castView(view, R.id.voice_type_alv, "field 'voiceTypeAlv'");
        view = finder.findRequiredView(source, R.id.weight_reduce, "field 'weightReduce'");
        target.weightReduce = finder.castView(view, R.id.weight_reduce, "field 'weightReduce'");
        view = finder.findRequiredView(source, R.id.reduce_voice_choice, "field 'reduceVoiceChoice'");
        target.reduceVoiceChoice = finder.castView(view, R.id.reduce_voice_choice, "field 'reduceVoiceChoice'");
        view = finder.findRequiredView(source, R.id.weight_reduce_type, "field 'weightReduceType' and method 'OnClickReduceWeight'");
        target.weightReduceType = finder.castView(view, R.id.weight_reduce_type, "field 'weightReduceType'");
        // Same pattern for the reduce header: a click calls OnClickReduceWeight, which toggles
        // voiceTypeRlv.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.OnClickReduceWeight();
            }
        });
        view = finder.findRequiredView(source, R.id.voice_type_rlv, "field 'voiceTypeRlv'");
        target.voiceTypeRlv = finder.castView(view, R.id.voice_type_rlv, "field 'voiceTypeRlv'");
        view = finder.findRequiredView(source, R.id.weight_steady, "field 'weightSteady'");
        target.weightSteady = finder.castView(view, R.id.weight_steady, "field 'weightSteady'");
        view = finder.findRequiredView(source, R.id.steady_voice_choice, "field 'steadyVoiceChoice'");
        target.steadyVoiceChoice = finder.castView(view, R.id.steady_voice_choice, "field 'steadyVoiceChoice'");
        view = finder.findRequiredView(source, R.id.weight_steady_type, "field 'weightSteadyType' and method 'OnClickSteadyWeight'");
        target.weightSteadyType = finder.castView(view, R.id.weight_steady_type, "field 'weightSteadyType'");
        // Same pattern for the steady header: a click calls OnClickSteadyWeight, which toggles
        // voiceTypeSlv.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.OnClickSteadyWeight();
            }
        });
        view = finder.findRequiredView(source, R.id.voice_type_slv, "field 'voiceTypeSlv'");
        target.voiceTypeSlv = finder.castView(view, R.id.voice_type_slv, "field 'voiceTypeSlv'");
        // The color is read once here; it is a value, not a view, so unbind has nothing to clear
        // for it.
        target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
    }

    @Override public void unbind(T target) {
        target.weightAdd = null;
        target.addVoiceChoice = null;
        target.weightAddType = null;
        target.voiceTypeAlv = null;
        target.weightReduce = null;
        target.reduceVoiceChoice = null;
        target.weightReduceType = null;
        target.voiceTypeRlv = null;
        target.weightSteady = null;
        target.steadyVoiceChoice = null;
        target.weightSteadyType = null;
        target.voiceTypeSlv = null;
    }
}
