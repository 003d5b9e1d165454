/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

/** The reward video and full-screen video screen, under the name the ad code watches for. */
public class TTRdVkActivity extends standin.ads.PlainAdActivity {
}
