package com.torravel.paging.source;

/**
 * A load started by a {@link DataLoader}; the refresh helper cancels it when a newer load starts.
 */
public interface LoadHandle {
    void cancel();
}
