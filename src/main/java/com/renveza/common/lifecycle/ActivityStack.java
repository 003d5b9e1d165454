package com.renveza.common.lifecycle;

import android.app.Activity;

/**
 * event.ActivityStack under the name that its callers use.
 */
public class ActivityStack extends com.renveza.common.event.ActivityStack {

    public static Activity currentActivity() {
        return top();
    }
}
