package com.renveza.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renveza.common.bus.AppEventBus;
import com.renveza.common.event.model.EventMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class FoundationEventBusTest {

    private final List<Object> first = new ArrayList<>();
    private final List<Object> second = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final Observer firstObserver = (o, arg) -> {
        first.add(arg);
        threads.add(Thread.currentThread());
    };
    private final Observer secondObserver = (o, arg) -> second.add(arg);

    @After
    public void tearDown() {
        EventBus.getInstance().deleteObservers();
    }

    /** Every post form reaches every observer, on the main thread, as each message name. */
    @Test
    public void eachPostReachesEveryObserverUnderEachName() throws Exception {
        EventBus bus = EventBus.getInstance();
        bus.addObserver(firstObserver);
        bus.addObserver(secondObserver);

        bus.post(14);
        bus.post(17, true);
        bus.postData(21, "data");
        EventMessage message = new EventMessage();
        message.setType(15);
        message.setData("json");
        bus.postMessage(message);
        com.renveza.common.bus.event.BusEvent event = new com.renveza.common.bus.event.BusEvent();
        event.setType(4);
        event.setData(false);
        AppEventBus.getInstance().post(event);
        Thread poster = new Thread(() -> EventBus.getInstance().postEvent(26, null));
        poster.start();
        poster.join();

        // nothing is delivered until the main thread runs what was posted to it
        assertTrue(first.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, first.size());
        assertEquals(first, second);
        int[] keys = {14, 17, 21, 15, 4, 26};
        Object[] values = {null, true, "data", "json", false, null};
        for (int i = 0; i < keys.length; i++) {
            Object arg = first.get(i);
            assertTrue(arg instanceof com.renveza.common.event.model.EventMessage);
            assertTrue(arg instanceof com.renveza.common.event.bean.EventMessage);
            assertTrue(arg instanceof com.renveza.common.event.bean.BusEvent);
            assertTrue(arg instanceof com.renveza.common.event.message.EventMessage);
            assertTrue(arg instanceof com.renveza.common.bus.event.BusEvent);
            EventMessage received = (EventMessage) arg;
            assertEquals(keys[i], received.getType());
            assertEquals(keys[i], received.getCode());
            assertEquals(keys[i], received.getEventId());
            assertEquals(values[i], received.getData());
            assertSame(Looper.getMainLooper().getThread(), threads.get(i));
        }
    }

    @Test
    public void aRemovedObserverHearsNothing() {
        EventBus.getInstance().addObserver(firstObserver);
        EventBus.getInstance().addObserver(secondObserver);
        EventBus.getInstance().deleteObserver(firstObserver);
        EventBus.getInstance().post(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isEmpty());
        assertEquals(1, second.size());
    }
}
