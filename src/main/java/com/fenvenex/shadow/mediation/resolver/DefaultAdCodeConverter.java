/*
 * Implements AdCodeConverter with fixed rules. codeToType compares the code against the CODE_
 * constants in AdParamKeys and ignores the slot id. deriveAdKey joins the host's app type id with
 * the slot id, hashes the result through SdkDelegate, and keeps the first 16 characters.
 */
package com.fenvenex.shadow.mediation.resolver;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.AdParamKeys;
import com.fenvenex.shadow.mediation.api.AdCodeConverter;

public class DefaultAdCodeConverter implements AdCodeConverter {
    @Override
    public int codeToType(String slotId, String code) {
        // The constant is the receiver of equals, so a null code simply fails to match.
        // Comparisons are case-sensitive: for example, "k" instead of "K" falls through to -1.
        if (AdParamKeys.CODE_XMDSP.equals(code)) {
            // xmdsp
            return AdParamKeys.SDK_TYPE_XMDSP;
        } else if (AdParamKeys.CODE_TOUTIAO_E.equals(code) || AdParamKeys.CODE_TOUTIAO_K.equals(code) || AdParamKeys.CODE_TOUTIAO_O.equals(code)) {
            // 头条广告
            return AdParamKeys.SDK_TYPE_TOUTIAO;
        } else if (AdParamKeys.CODE_UNION_API.equals(code)) {
            // unionapi
            return 4;
        } else if (AdParamKeys.CODE_GDT.equals(code)) {
            // 广点通
            return 3;
        } else if (AdParamKeys.CODE_KUAISHOU.equals(code)) {
            // 快手广告
            return 6;
        }
        // -1 is the same value as AdParamKeys.SDK_TYPE_UNKNOWN.
        return -1;
    }

    @Override
    public String deriveAdKey(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            return null;
        }
        // The two strings are joined with no separator, so appTypeId "ab" and slot "c1" hash the
        // input "abc1".
        String appTypeId = SdkDelegate.getInstance().getCustomParams().appTypeId();
        String key = SdkDelegate.getInstance().md5(appTypeId + placeId);
        // An empty digest, or one shorter than 16 characters, yields null, just as an empty slot
        // id does. Otherwise only the first 16 characters are kept.
        if (!TextUtils.isEmpty(key) && key.length() >= 16) {
            return key.substring(0, 16);
        }
        return null;
    }
}
