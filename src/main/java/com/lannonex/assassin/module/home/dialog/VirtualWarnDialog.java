/*
 * Checks in the background whether the app was installed normally and, if not, shows a warning
 * whose button opens a help page in the browser. The result is cached in preferences. A stored
 * true makes later checks return at once, while a stored false does not, so the check and warning
 * can repeat. The static shown flag records that the warning has been shown at least once in this
 * process.
 */
package com.lannonex.assassin.module.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lannonex.assassin.R;
import com.lannonex.assassin.core.async.AsyncTaskRunner;
import com.lannonex.assassin.core.async.BackgroundTask;
import com.lannonex.assassin.core.async.Emitter;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PreferenceUtils;

public class VirtualWarnDialog extends TheDialog {

    /**
     * Set to true only by checkVirtualInstall just before showing; nothing in this class resets
     * it.
     */
    public static boolean shown;
    public static final String HELP_URL = "https://game.example/?q=ckcs233";

    public VirtualWarnDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public VirtualWarnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public VirtualWarnDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Empty, so the back key does nothing. With outside touches also disabled, neither gesture
     * closes the warning.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 检查当前app是否是虚拟机安装
     */
    public static void checkVirtualInstall(Activity activity) {
        // Only a stored true skips the work; a missing key or a stored false runs the check again.
        boolean hasCheck = PreferenceUtils.getBoolean2("KEY_NOT_VIRTUAL_INSTALL", false);
        if (hasCheck) {
            return;
        }
        AsyncTaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public void run(Emitter<Boolean> emitter) {
                // The result is saved before it is emitted, so the cache is updated even if the
                // activity has finished by delivery time.
                boolean notVirtual = DeviceUtils.isNormallyInstalled(activity);
                PreferenceUtils.putBoolean2("KEY_NOT_VIRTUAL_INSTALL", notVirtual);
                emitter.onNext(notVirtual);
            }

            @Override
            public void onNext(Boolean o) {
                // The activity may have finished by the time this runs; the dialog is only
                // created from it while it is not finishing.
                if (!o && !activity.isFinishing()) {
                    shown = true;
                    new VirtualWarnDialog(activity).show();
                }
            }
        });
    }

    private void initView() {
        setPadding(0);
        // Outside touches are turned off along with the back key above.
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_virtual_warn, null);
        view.findViewById(R.id.flVirtualWarnSure).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the help page but leaves the dialog showing.
                Navigator.openUrlInBrowser(getContext(), HELP_URL);
            }
        });
        setContentView(view);
    }
}
