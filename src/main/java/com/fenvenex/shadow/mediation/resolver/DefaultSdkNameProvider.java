/*
 * Maps an SDK type id to a fixed name string, ignoring slot id, ad count and index. Types 1, 2, 3,
 * 4 and 6 have their own names; any other value, including -1 and 5, gets "hdbottom".
 */
package com.fenvenex.shadow.mediation.resolver;

import com.fenvenex.shadow.mediation.AdParamKeys;

public class DefaultSdkNameProvider implements SdkNameProvider {
    @Override
    public String getSdkName(String slotId, int sdkType, int adCount, int index) {
        if (sdkType == AdParamKeys.SDK_TYPE_XMDSP) {
            return "xmdsp";
        } else if (sdkType == 4) {
            return "unionapi";
        } else if (sdkType == AdParamKeys.SDK_TYPE_TOUTIAO) {
            return "toutiaosdk";
        } else if (sdkType == 3) {
            return "gdtsdk";
        } else if (sdkType == 6) {
            return "kuaishousdk";
        }
        return "hdbottom";
    }
}
