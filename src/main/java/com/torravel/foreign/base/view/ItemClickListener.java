package com.torravel.foreign.base.view;

/**
 * A tap on a list row: its position and its item.
 */
public interface ItemClickListener<T> {

    void onItemClick(int position, T item);
}
