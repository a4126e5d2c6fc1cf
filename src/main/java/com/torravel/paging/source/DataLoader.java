package com.torravel.paging.source;

/**
 * A paged data source: refresh loads the first page, loadMore the next one while hasMore is true.
 */
public interface DataLoader<T> {
    LoadHandle refresh(ResultSender<T> sender);

    LoadHandle loadMore(ResultSender<T> sender);

    boolean hasMore();
}
