/*
 * Context wrapper whose application context returns a WindowManager that swallows errors from
 * adding and removing views. getApplicationContext wraps the base application context in
 * WindowServiceContextWrapper, whose getSystemService returns a new WindowManagerWrapper for the
 * window service and passes any other name through. That wrapper logs and drops failures from
 * addView, ignores exceptions from both remove calls and forwards the other methods unchanged.
 */
package com.renveza.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

final class ToastContextWrapper extends ContextWrapper {
    ToastContextWrapper(@NonNull Context base) {
        super(base);
    }

    @Override

    public Context getApplicationContext() {
        // A new wrapper is built on every call, so no wrapper state is shared between lookups.
        return new WindowServiceContextWrapper(getBaseContext().getApplicationContext());
    }

    private final class WindowServiceContextWrapper extends ContextWrapper {

        private WindowServiceContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Each window-service request gets its own WindowManagerWrapper around the base
                // window manager.
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    private final class WindowManagerWrapper implements WindowManager {

        private static final String TAG = "WindowManagerWrapper";

        @NonNull
        private final WindowManager delegate;

        private WindowManagerWrapper(@NonNull WindowManager delegate) {
            this.delegate = delegate;
        }

        // abstract in the platform the build compiles against
        public android.graphics.Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }

        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {

            try {
                Log.d(TAG, "WindowManager's addView(view, params) has been hooked.");
                // A BadTokenException is logged at info level and the view is not added; any other
                // throwable is logged as an error and does not propagate.
                delegate.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                Log.i(TAG, e.getMessage());
            } catch (Throwable e) {
                Log.e(TAG, "[addView]", e);
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            try {
                // Any exception is dropped, so removing a view that was never added returns
                // quietly.
                delegate.removeView(view);
            } catch (Exception e) {

            }
        }

        @Override
        public void removeViewImmediate(View view) {
            try {
                delegate.removeViewImmediate(view);
            } catch (Exception e) {

            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            // Unlike add and remove, layout updates are not guarded, so their exceptions reach the
            // caller.
            delegate.updateViewLayout(view, params);
        }
    }
}
