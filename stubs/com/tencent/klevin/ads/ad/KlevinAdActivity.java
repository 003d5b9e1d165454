/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

/** The ad screen of the SDK. */
public class KlevinAdActivity extends standin.ads.PlainAdActivity {
}
