/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

/** The reward video and full-screen video screen, under the name the ad code watches for. */
public class KsRewardVideoActivity extends standin.ads.PlainAdActivity {
}
