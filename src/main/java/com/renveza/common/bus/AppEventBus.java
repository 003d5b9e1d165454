package com.renveza.common.bus;

import com.renveza.common.event.EventBus;

/**
 * EventBus under the name that its callers use.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
