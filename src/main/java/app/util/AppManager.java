package app.util;

import android.app.Activity;

import com.renveza.common.event.ActivityStack;

/**
 * The list of open activities (ActivityStack) under the name that its callers use.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void removeActivity(Activity activity) {
        ActivityStack.remove(activity);
    }
}
