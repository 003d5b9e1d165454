/*
 * Supplies a TTAdManager on request. CSJInjector hands the same provider to every source it
 * registers.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;

public interface ICSJManagerProvider {

    TTAdManager provide();
}
