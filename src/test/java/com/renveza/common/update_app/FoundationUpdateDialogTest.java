package com.renveza.common.update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renveza.common.R;
import com.renveza.common.update_app.listener.ExceptionHandlerHolder;
import com.renveza.common.update_app.listener.UpdateDialogListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.FoundationEndpoints;
import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FoundationUpdateDialogTest {

    private final List<String> heard = new ArrayList<>();
    private FragmentActivity activity;
    private UpdateDialogFragment dialog;

    @Before
    public void setUp() {
        ServerStandIn.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExceptionHandlerHolder.setExceptionHandler(e -> heard.add("exception"));
    }

    private View show(String apkUrl, boolean forced) {
        UpdateApp app = new UpdateApp().setUpdate(true).setNewVersion("2.1.0").setApkFileUrl(apkUrl)
                .setConstraint(forced).setTargetSize("12M").setUpdateLog("1. 新关卡\n2. 修复闪退")
                .setOnlyWifi(true);
        app.setTargetPath(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        Bundle args = new Bundle();
        args.putSerializable("update_dialog_values", app);
        dialog = UpdateDialogFragment.newInstance(args).setListener(new UpdateDialogListener() {
            @Override
            public void onConfirm() {
                heard.add("confirm");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onUpgradeClick(UpdateApp updateApp) {
                heard.add("upgrade " + updateApp.getNewVersion());
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        assertNotNull(view);
        return view;
    }

    /** The dialog shows the version and log; cancel tells the listener and closes it. */
    @Test
    public void showsVersionAndLogAndCancels() {
        View view = show("https://cdn.example/apk/assassin-2.1.0.apk", false);
        assertEquals("是否升级到2.1.0版本？", text(view, R.id.tv_update_title));
        assertTrue(text(view, R.id.tv_update_info).contains("12M"));
        assertTrue(text(view, R.id.tv_update_info).contains("1. 新关卡\n2. 修复闪退"));

        view.findViewById(R.id.btn_update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), heard);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** Confirming tells the listener, fetches the apk and hands it to the installer. */
    @Test
    public void confirmFetchesTheApkAndOpensTheInstaller() throws Exception {
        FoundationEndpoints.publish("/apk/assassin-2.1.0.apk", new byte[4096]);
        View view = show("https://cdn.example/apk/assassin-2.1.0.apk", true);
        assertEquals(View.GONE, view.findViewById(R.id.btn_update_cancel).getVisibility());

        view.findViewById(R.id.btn_update_ok).performClick();
        assertEquals(List.of("upgrade 2.1.0", "confirm"), heard);
        Intent install = waitForStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("assassin-2.1.0.apk"));
        assertEquals(List.of("upgrade 2.1.0", "confirm"), heard);
    }

    /** An apk the server doesn't have ends the update through the exception handler. */
    @Test
    public void aMissingApkReportsTheFailure() throws Exception {
        View view = show("https://cdn.example/apk/gone.apk", false);
        view.findViewById(R.id.btn_update_ok).performClick();
        long end = System.currentTimeMillis() + 20_000;
        while (!heard.contains("exception") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("upgrade 2.1.0", "confirm", "exception"), heard);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    private Intent waitForStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
