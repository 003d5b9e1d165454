/*
 * Lazily created singleton with two helpers. One parses the JSON reported by the WebGL probe page
 * into a WebGlInfo; the other reads APK channel info through ApkChannelReader using the
 * application context.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.model.WebGlInfo;

import org.json.JSONObject;

public class ChannelReader {

    private static ChannelReader instance;

    private ChannelReader() {
    }

    public static ChannelReader getInstance() {
        if (null == instance) {
            synchronized (ChannelReader.class) {
                // The null check is repeated inside the lock, so two threads that race past the
                // first check still create only one instance.
                if (null == instance) {
                    instance = new ChannelReader();
                }
            }
        }
        return instance;
    }

    /**
     * Absent keys become empty strings through optString, so a valid JSON object with none of
     * these keys still yields an info object with empty fields; malformed input throws.
     */
    public WebGlInfo parseWebGlInfo(String s) {
        try {
            WebGlInfo info = new WebGlInfo();
            JSONObject obj = new JSONObject(s);
            String context = obj.optString("context");
            String version = obj.optString("version");
            String vendor = obj.optString("vendor");
            String slversion = obj.optString("sl_version");
            String maxTextureSize = obj.optString("max_texture_size");
            String renderer = obj.optString("renderer");
            info.setContext(context);
            info.setVersion(version);
            info.setVendor(vendor);
            info.setSlVersion(slversion);
            info.setMaxTextureSize(maxTextureSize);
            info.setRenderer(renderer);
            return info;
        } catch (Throwable e) {
            // The JSONException from a malformed string escapes unchanged, even though the method
            // declares no checked exception; JSBridge catches it as an Exception.
            throw sneakyThrow(e);
        }
    }

    public ChannelInfo readChannelInfo(Context context) {
        Context applicationContext = context.getApplicationContext();
        return ApkChannelReader.readChannelInfo(applicationContext);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
