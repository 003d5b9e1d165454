/*
 * Keeps a process-wide ordered list of activities in a static field, with the most recently pushed
 * at the end, and answers which one is on top and whether an activity of a given class is present.
 */
package com.renveza.common.event;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        // Null and already present activities are ignored, so each activity appears at most once
        // and keeps its first position.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void add(Activity activity) {
        push(activity);
    }

    public static void remove(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static Activity top() {
        if (activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public static boolean isTop(Activity activity) {
        Activity top = top();
        if (top != null && activity == top) {
            return true;
        }
        return false;
    }

    public static boolean isActivityOpen(String className) {
        if (!TextUtils.isEmpty(className)) {
            if (activities != null) {
                for (Activity a : activities) {
                    // Matches the canonical class name, so a nested class must be given with dots,
                    // not with the dollar-sign binary name.
                    if (className.equals(a.getClass().getCanonicalName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
