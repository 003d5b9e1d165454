/*
 * Declares playback callbacks for a video ad, each receiving a TrackingEvent, plus one catch-all
 * for other events that arrive as an OtherTrackingEvent.
 */
package com.fenvenex.xm.adinfo;

import com.fenvenex.xm.tracking.OtherTrackingEvent;
import com.fenvenex.xm.tracking.TrackingEvent;

public interface TrackingEventListener {

    //========== 播放类事件回调 ==========//

    void onPlayStart(TrackingEvent event);

    void onPlayProgress(TrackingEvent event);

    void onPlayPause(TrackingEvent event);

    void onPlayResume(TrackingEvent event);

    void onPlayComplete(TrackingEvent event);

    void onPlayError(TrackingEvent event);

    void onPlayReplay(TrackingEvent event);

    void onPlayClose(TrackingEvent event);

    void onOtherTrackingEvent(OtherTrackingEvent event);

}
