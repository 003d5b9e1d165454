package com.xyz.sdk.engine.utils;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Counts the reward videos shown today, against the config's daily limit. */
public final class DailyAdCounter {

    private static final String KEY = "xyz_daily_video_count";

    private DailyAdCounter() {
    }

    /** A negative limit means no limit. */
    public static synchronized boolean isUnderLimit(int max) {
        return max < 0 || count() < max;
    }

    public static synchronized void increment() {
        CM.use(ISPUtils.class).putString(CoreShadow.getInstance().getContext(), KEY, today() + "," + (count() + 1));
    }

    private static int count() {
        String saved = CM.use(ISPUtils.class).getString(CoreShadow.getInstance().getContext(), KEY, null);
        if (saved == null || !saved.startsWith(today() + ",")) {
            return 0;
        }
        return CM.use(IStringUtils.class).intValue(saved.substring(saved.indexOf(',') + 1), 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
