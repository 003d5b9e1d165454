package com.renveza.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.renveza.common.event.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationActivityBaseTest {

    public static class ScreenPresenter extends BasePresenter<Screen> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Screen host, Bundle state) {
            super.onCreate(host, state);
            calls.add("create");
        }

        @Override
        public void onCreate() {
            calls.add("create()");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    public static class Screen extends BaseActivity<ScreenPresenter> {
        @Override
        protected void initParams(Bundle savedInstanceState) {
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initEvents() {
        }
    }

    /** The host's generic type names its presenter, which gets the host and its lifecycle. */
    @Test
    public void presenterIsMadeForTheHostAndFollowsIt() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        ScreenPresenter presenter = screen.getPresenter();
        assertSame(screen, presenter.getView());
        assertSame(screen, presenter.getActivity());
        assertSame(screen, ActivityStack.top());
        assertTrue(screen.resumed);

        screen.onTitleBackClick();
        controller.pause().stop().destroy();
        assertTrue(screen.isHostInvalid());
        assertEquals(List.of("create()", "create", "resume", "pause", "destroy"), presenter.calls);
        assertTrue(ActivityStack.top() != screen);
    }
}
