package com.torravel.list.refresh;

import android.support.v7.widget.RecyclerView;

import com.torravel.common.adapter.DataAdapter;
import com.torravel.paging.source.DataLoader;
import com.torravel.paging.source.LoadHandle;
import com.torravel.paging.source.ResultSender;

/**
 * Joins a paged {@link DataLoader} to a {@link DataAdapter} shown in a RecyclerView: refresh()
 * loads the first page and replaces the adapter's data; scrolling to the end of the list loads the
 * next page (while the loader has more) and appends it.
 */
public class RefreshHelper<T> {

    protected final RecyclerView recyclerView;
    private DataLoader<T> dataSource;
    private DataAdapter<T> adapter;
    private LoadHandle loadHandle;
    private boolean loading;

    public RefreshHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setDataSource(DataLoader<T> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The adapter is also put on the RecyclerView when it is a RecyclerView adapter.
     */
    public void setAdapter(DataAdapter<T> adapter) {
        this.adapter = adapter;
        if (adapter instanceof RecyclerView.Adapter && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }
    }

    public void refresh() {
        if (dataSource == null) {
            return;
        }
        cancelLoad();
        loading = true;
        onLoadStarted(true);
        loadHandle = dataSource.refresh(new Sender(true));
    }

    public void loadMore() {
        if (dataSource == null || loading || !dataSource.hasMore()) {
            return;
        }
        loading = true;
        onLoadStarted(false);
        loadHandle = dataSource.loadMore(new Sender(false));
    }

    public boolean isLoading() {
        return loading;
    }

    private void cancelLoad() {
        if (loadHandle != null) {
            loadHandle.cancel();
            loadHandle = null;
        }
        loading = false;
    }

    /** Hook for subclasses showing a refresh indicator. */
    protected void onLoadStarted(boolean refresh) {
    }

    /** Hook for subclasses hiding their refresh indicator. */
    protected void onLoadFinished(boolean refresh, boolean success) {
    }

    private class Sender implements ResultSender<T> {
        private final boolean refresh;

        Sender(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void sendData(T data) {
            loading = false;
            if (adapter != null) {
                adapter.setData(data, refresh);
            }
            onLoadFinished(refresh, true);
        }

        @Override
        public void sendError(Exception e) {
            loading = false;
            onLoadFinished(refresh, false);
        }
    }
}
