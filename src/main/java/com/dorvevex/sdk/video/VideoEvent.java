/*
 * Builds one video event: the type code, a fresh Session snapshot of duration, position, play
 * state and the boolean flag, plus an optional click size and close action. getValue returns the
 * type as the report code.
 */
package com.dorvevex.sdk.video;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.report.ReportCode;

/**
 * 视频事件类
 * Video Event Class
 *
 */
public class VideoEvent implements ReportCode {
    public String type;
    public Session data;
    public ClickInfo size;
    public int closeAction;

    public VideoEvent(String type, int duration, int position, int playState, boolean muted) {
        this.type = type;
        data = new Session();

        data.duration = duration;
        data.position = position;
        data.playState = playState;
        // VideoController passes its soundOn here, so data.muted is true when sound is on.
        data.muted = muted;
    }

    @Override
    public String getValue() {
        return type;
    }
}
