/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads;

/** The full-screen ad screen, under the name the ad code watches for. */
public class PortraitADActivity extends standin.ads.PlainAdActivity {
}
