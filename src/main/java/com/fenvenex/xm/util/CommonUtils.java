/*
 * Static helpers shared by the ad code. They cover lenient string-to-number parsing with defaults,
 * package manager queries, a hex digest of a string, network and intent checks, URL and same-day
 * tests, bounded random numbers, dp-to-pixel conversion, and image display with a fallback
 * drawable. Most helpers turn failures into a default value instead of throwing. dp2px and
 * showImage depend on the XMManager singleton, and randomInt depends on SdkDelegate.
 */
package com.fenvenex.xm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.XMManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CommonUtils {
    /**
     * Lookup of 16 entries, indexed by the nibble values 0 to 15 that byteToHex computes.
     */
    private static final String[] DIGITS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", ""};

    public static float toFloat(String str) {
        return toFloat(str, 0.0F);
    }

    /**
     * A null, empty or literal "null" string returns the default, and unparseable text is logged
     * and also returns the default. Example: "2.5" gives 2.5f, and "abc" gives defaultValue.
     */
    public static float toFloat(String str, float defaultValue) {
        try {
            return isNullOrEmpty(str) ? defaultValue : Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Same rules as toFloat; a number outside the long range also falls back to the default,
     * because parseLong throws for it.
     */
    public static long toLong(String str, long defaultValue) {
        try {
            return isNullOrEmpty(str) ? defaultValue : Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // The four-character text null counts as empty, matching what nullIfEmpty produces.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();

            try {
                // A missing package throws, and the catch turns that into false.
                return packageManager.getPackageInfo(packageName, 0) != null;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // Any failure, including an unknown package, yields an empty string.
            return packageManager.getApplicationInfo(packageName, 128).loadLabel(packageManager).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkPackageName(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        // A file that cannot be parsed as an archive yields null info and so an empty string.
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, 1);
        if (info != null && info.applicationInfo != null) {
            return info.packageName;
        } else {
            return "";
        }
    }

    /**
     * The digest bytes are turned into hex by toHex. If the algorithm is unavailable, the input
     * string is returned unchanged. The bytes come from the platform default charset.
     */
    public static String digestHex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            return toHex(digest.digest(s.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return s;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            buf.append(byteToHex(bytes[i]));
        }

        return buf.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so negative values are shifted into 0 to 255. Example: byte -1
        // becomes 255, which splits into nibbles 15 and 15 for the DIGITS lookup.
        int n = b;
        if (b < 0) {
            n = b + 256;
        }

        int d1 = n / 16;
        int d2 = n % 16;
        return DIGITS[d1] + DIGITS[d2];
    }

    /**
     * A null context, no connectivity service, or no active network each report false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo info = connect.getActiveNetworkInfo();
                return info != null ? info.isAvailable() : false;
            }
            return false;
        }
        return false;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean result = false;
        try {
            // True when at least one activity can handle the intent; any exception from the query
            // reports false.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            result = !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
        return result;
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        } else {
            return url.startsWith("http:") || url.startsWith("https:");
        }
    }

    /**
     * Compares year, month and day of month, using the device's default time zone.
     */
    public static boolean isSameDay(long sometime) {
        Time now = new Time();
        now.setToNow();
        Time time = new Time();
        time.set(sometime);
        return time.year == now.year && time.month == now.month && time.monthDay == now.monthDay;
    }

    public static String nullIfEmpty(String str) {
        // Counterpart of isNullOrEmpty: a null or empty input becomes the text null.
        return TextUtils.isEmpty(str) ? "null" : str;
    }

    public static int randomInt(int min, int max) {
        // Non-positive bounds, or min greater than max, return 0. Otherwise the host's
        // nextInt(max) is folded into the range with modulo. Example: min 3 and max 5 map n = 4 to
        // 4 % 3 + 3 = 4.
        if (min > 0 && max > 0 && min <= max) {
            int n = SdkDelegate.getInstance().nextInt(max);
            return n % (max - min + 1) + min;
        } else {
            return 0;
        }
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static int dp2px(int dp) {
        Resources res = XMManager.getInstance().getContext().getResources();
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel. Example: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) ((double) (dp * res.getDisplayMetrics().density) + 0.5D);
    }

    public static void showImage(final ImageView imageView, String url) {
        if (imageView != null) {
            // The view is made visible before loading. An empty URL or a failed load shows the
            // bundled label drawable, and a successful load is applied only when the result is a
            // Bitmap.
            imageView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(R.drawable.adv_label);
            } else {
                XMManager.getInstance().loadImageAsync(imageView.getContext(), url, new IImageLoader.Callback() {
                    @Override
                    public void onResourceReady(Object resource) {
                        if (resource instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) resource;
                            imageView.setImageBitmap(bitmap);
                        }

                    }

                    @Override
                    public void onException(Exception e) {
                        imageView.setImageResource(R.drawable.adv_label);
                    }
                });
            }
        }
    }
}
