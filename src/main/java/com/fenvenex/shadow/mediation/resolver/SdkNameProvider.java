/*
 * Names the SDK for a slot's type, ad count and index; DefaultSdkNameProvider is one
 * implementation.
 */
package com.fenvenex.shadow.mediation.resolver;

/**
 * desc : 按广告类型提供SDK名称
 */

public interface SdkNameProvider {
    String getSdkName(String slotId, int sdkType, int adCount, int index);
}
