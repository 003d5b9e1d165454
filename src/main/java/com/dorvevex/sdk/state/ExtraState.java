package com.dorvevex.sdk.state;

import com.dorvevex.sdk.video.PlaybackStats;

import org.json.JSONObject;

/**
 * What the reward-video playback measured for an ad: video length, how much was played, and the
 * buffering statistics. The mediation reports send it with the ad's show and play events.
 */
public class ExtraState {
    public long totalDuration;
    public long playedDuration;
    public PlaybackStats stats;

    public String describe() {
        JSONObject json = new JSONObject();
        try {
            json.put("duration", totalDuration);
            json.put("played", playedDuration);
            if (stats != null) {
                json.put("buffertime", stats.bufferTime);
                json.put("buffercount", stats.bufferCount);
                json.put("network", stats.networkType == null ? "" : stats.networkType);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
