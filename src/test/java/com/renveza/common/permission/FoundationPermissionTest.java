package com.renveza.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renveza.common.base.BaseActivity;
import com.renveza.common.base.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationPermissionTest {

    public static class Screen extends BaseActivity<BasePresenter> {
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

    private final List<String> results = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            results.add("granted");
        }

        @Override
        public void onDenied() {
            results.add("denied");
        }
    };

    /** The system is asked for the permission and its answer reaches the callback once. */
    @Test
    public void asksAndHandsTheAnswerToTheCallback() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PermissionManager.getInstance().request(screen, new String[]{Manifest.permission.CAMERA}, callback);

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // a second answer has no callback left to reach
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("granted"), results);
    }

    @Test
    public void aRefusalReportsDenied() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PermissionManager.getInstance().request(screen, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        assertEquals(List.of("denied"), results);
    }

    /** A permission held already is granted at once, without asking. */
    @Test
    public void aHeldPermissionIsGrantedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PermissionManager.getInstance().request(screen, new String[]{Manifest.permission.CAMERA}, callback);
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(List.of("granted"), results);
    }
}
