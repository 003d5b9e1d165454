package com.renveza.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class FoundationForegroundTrackerTest {

    /** The app going to the background and back: listeners and the type-4 event both hear it. */
    @Test
    public void reportsBackgroundAndForeground() {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundTracker.register(app);
        final List<String> heard = new ArrayList<>();
        ForegroundTracker.ForegroundListener listener = new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                heard.add("foreground");
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        };
        ForegroundTracker.addListener(listener);
        final List<Object> events = new ArrayList<>();
        Observer observer = (o, arg) -> {
            if (((EventMessage) arg).getType() == 4) {
                events.add(((EventMessage) arg).getData());
            }
        };
        EventBus.getInstance().addObserver(observer);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ForegroundTracker.isForeground());
        assertSame(controller.get(), ForegroundTracker.getCurrentActivity());

        controller.pause().stop();
        assertFalse(ForegroundTracker.isForeground());

        controller.restart().start().resume();
        assertTrue(ForegroundTracker.isForeground());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("foreground", "background", "foreground"), heard);
        assertEquals(List.of(true, false, true), events);

        controller.pause().stop().destroy();
        assertNull(ForegroundTracker.getCurrentActivity());
        EventBus.getInstance().deleteObserver(observer);
        ForegroundTracker.removeListener(listener);
    }
}
