package com.torravel.common.adapter;

/**
 * An adapter fed by a refresh helper: a refresh replaces its data, a further page is appended.
 */
public interface DataAdapter<T> {
    void setData(T data, boolean refresh);

    boolean isEmpty();
}
