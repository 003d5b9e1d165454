package com.renveza.common.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renveza.common.AppContext;
import com.renveza.common.R;
import com.renveza.common.event.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FoundationToastTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
    }

    /** A toast asked for from any thread shows its text as a system toast. */
    @Test
    public void showsTextAsSystemToast() throws Exception {
        ToastMessenger.show("登录成功");
        assertEquals("登录成功", textOf(ShadowToast.getLatestToast().getView(), R.id.msg));

        Thread worker = new Thread(() -> ToastMessenger.show("退出登录成功"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出登录成功", textOf(ShadowToast.getLatestToast().getView(), R.id.msg));
    }

    /** With the app's notifications off, the toast shows inside the top activity and goes away. */
    @Test
    public void withNotificationsOffShowsInsideTheActivityForItsDuration() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.push(activity);
        ShadowToast.reset();

        ToastMessenger.show("请先安装微信客户端");

        assertNull(ShadowToast.getLatestToast());
        View content = activity.findViewById(android.R.id.content);
        assertEquals("请先安装微信客户端", textOf(content, R.id.msg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(content.findViewById(R.id.msg));
        ActivityStack.remove(activity);
    }

    /** A finishing activity gets no toast. */
    @Test
    public void finishingActivityGetsNoToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        ShadowToast.reset();
        ToastUtils.showToast(activity, "x", Toast.LENGTH_SHORT);
        assertNull(ShadowToast.getLatestToast());
    }

    private static String textOf(View root, int id) {
        assertNotNull(root);
        TextView text = root.findViewById(id);
        assertNotNull(text);
        return text.getText().toString();
    }
}
