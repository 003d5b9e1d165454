package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.renveza.common.systembar.SystemBarUtils;

/**
 * Screen sizes (SystemBarUtils') and dp to pixel conversion by the system's display metrics.
 */
public class ScreenUtils extends SystemBarUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
