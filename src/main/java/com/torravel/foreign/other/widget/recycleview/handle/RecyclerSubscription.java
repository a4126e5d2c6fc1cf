package com.torravel.foreign.other.widget.recycleview.handle;

import com.torravel.paging.source.LoadHandle;

import rx.Subscription;

/**
 * A list load running as an Rx subscription: cancelling the load unsubscribes, so a result that
 * arrives later is not delivered.
 */
public class RecyclerSubscription implements LoadHandle {

    private final Subscription subscription;

    public RecyclerSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
