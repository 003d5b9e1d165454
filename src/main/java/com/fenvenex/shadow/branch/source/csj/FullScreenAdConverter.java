/*
 * Converts a full-screen video ad by reading one private field through reflection and handing that
 * object to the shared fillAdData routine. The field handle is cached after the first lookup.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.reflect.Field;

public class FullScreenAdConverter extends ReflectiveAdFiller {

    private static Field adField;

    public static AdRecord convert(TTFullScreenVideoAd fullScreen) {
        AdRecord adRecord = new CsjAdRecord();
        try {
            if (adField == null) {
                adField = findField(fullScreen, "");
                adField.setAccessible(true);
            }
            fillAdData(adField.get(fullScreen), adRecord);
            // Index 2 is set only if the lookup and read above succeed. A failure there leaves the
            // record empty and without an index.
            adRecord.setIndex(2);
        } catch (Exception e) {
        }
        return adRecord;
    }
}
