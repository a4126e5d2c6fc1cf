package com.torravel.foreign.other.widget.recycleview.refresh;

import android.support.v7.widget.RecyclerView;

import com.torravel.list.refresh.RefreshHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * RefreshHelper for a RecyclerView held in a pull-to-refresh frame: pulling the list down
 * (when it is scrolled to its top) reloads the first page, and the frame's header goes away when
 * the load ends. The frame's content view must be the RecyclerView.
 */
public class PtrRefreshHelper<T> extends RefreshHelper<T> {

    private final PtrClassicFrameLayout frame;

    public PtrRefreshHelper(PtrClassicFrameLayout frame) {
        super((RecyclerView) frame.getContentView());
        this.frame = frame;
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void onLoadFinished(boolean refresh, boolean success) {
        if (frame.isRefreshing()) {
            frame.refreshComplete();
        }
    }
}
