package com.xyz.sdk.e.eventbus.poster;

import com.xyz.sdk.e.eventbus.Subscription;

/**
 * Dispatch events.
 */
public interface EventPoster {
    /**
     * Dispatches the event to the given subscription.
     *
     * @param subscription the given subscription.
     * @param event        the event to dispatch.
     */
    void post(Subscription subscription, Object event);
}
