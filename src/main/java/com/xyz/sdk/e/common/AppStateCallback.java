package com.xyz.sdk.e.common;

import android.app.Activity;

/** The app went to the background or came back to the foreground. */
public interface AppStateCallback {

    void onAppBackground(Activity activity);

    void onAppForeground(Activity activity);
}
