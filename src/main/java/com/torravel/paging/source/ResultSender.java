package com.torravel.paging.source;

/**
 * Where a {@link DataLoader} delivers the outcome of one load.
 */
public interface ResultSender<T> {
    void sendData(T data);

    void sendError(Exception e);
}
