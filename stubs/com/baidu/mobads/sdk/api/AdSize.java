/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

public enum AdSize {
    Banner, InterstitialGame, InterstitialForVideoBeforePlay, InterstitialForVideoPausePlay
}
