/*
 * Stand-in for the EasyPermission library (com.preface.permission.easypermission), which no
 * registry serves: runtime permission requests checked against what the system has granted.
 */
package com.preface.permission.easypermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One request: start() reports, on the main thread as the library does, onGranted when every
 * permission is granted; otherwise the rationale (if any) may ask again (execute: granted now, or
 * denied) or give up (cancel: denied), and with no rationale the request is denied. The stand-in
 * shows no system dialog of its own.
 */
public final class RuntimeRequest {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private PermissionRationale<List<String>> rationale;
    private PermissionAction<List<String>> granted;
    private PermissionAction<List<String>> denied;

    RuntimeRequest(Context context) {
        this.context = context;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public RuntimeRequest rationale(PermissionRationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public RuntimeRequest onGranted(PermissionAction<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RuntimeRequest onDenied(PermissionAction<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request();
            }
        });
    }

    private void request() {
        final List<String> missing = missing();
        if (missing.isEmpty()) {
            report(granted, permissions);
        } else if (rationale != null) {
            rationale.showRationale(context, missing, new PermissionExecutor() {
                @Override
                public void execute() {
                    List<String> still = missing();
                    if (still.isEmpty()) {
                        report(granted, permissions);
                    } else {
                        report(denied, still);
                    }
                }

                @Override
                public void cancel() {
                    report(denied, missing);
                }
            });
        } else {
            report(denied, missing);
        }
    }

    private List<String> missing() {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out;
    }

    private static void report(PermissionAction<List<String>> action, List<String> list) {
        if (action != null) {
            action.onAction(list);
        }
    }
}
