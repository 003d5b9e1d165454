/*
 * Holds settings key names, all built from one shared prefix.
 */
package com.my.sdk.stpush.common.base;

public interface PushConstants {
    String PREFIX = "com_my_sdk_stpush_common_base_";

    String CONFIG_KEY = PREFIX + "config";

    String QID_ORIGIN_KEY = PREFIX + "app_qid_origin";
}
