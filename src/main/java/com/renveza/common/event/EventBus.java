/*
 * Process-wide observable that turns a key, a key and value, or a message into a BusEvent and
 * notifies registered observers with it. Every post overload ends in dispatchEvent, which wraps
 * the message if needed and queues the notification through ThreadUtil, so observers run on the
 * main thread in the order events were posted.
 */
package com.renveza.common.event;

import com.renveza.common.bus.event.BusEvent;
import com.renveza.common.event.model.EventMessage;
import com.renveza.common.util.ThreadUtil;

import java.util.Observable;

public class EventBus extends Observable {

    // 饱汉式
    private static EventBus instance;

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(int key) {
        postEvent(key);
    }

    public void post(int key, Object value) {
        postEvent(key, value);
    }

    public void postData(int key, Object value) {
        postEvent(key, value);
    }

    public void post(EventMessage message) {
        dispatchEvent(message);
    }

    public void postMessage(EventMessage message) {
        dispatchEvent(message);
    }

    public void postEvent(final int key) {
        EventMessage message = new EventMessage();
        message.setKey(key);
        dispatchEvent(message);
    }

    public void postEvent(final int key, final Object value) {
        EventMessage message = new EventMessage();
        message.setKey(key);
        message.setValue(value);
        dispatchEvent(message);
    }

    public void dispatchEvent(EventMessage posted) {
        // Observers test for the message class under the name they import; BusEvent is each name.
        final BusEvent message;
        // A null message is passed through as null; any message not already a BusEvent is copied
        // into a new one carrying only its key and value.
        if (posted == null || posted instanceof BusEvent) {
            message = (BusEvent) posted;
        } else {
            message = new BusEvent();
            message.setKey(posted.getKey());
            message.setValue(posted.getValue());
        }
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                // Observable notifies nobody unless marked changed first, so this must come before
                // notifyObservers.
                setChanged();
                notifyObservers(message);
            }
        });
    }
}
