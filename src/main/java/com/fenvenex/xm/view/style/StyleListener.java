/*
 * Callbacks from a style for close, voice toggles and ad clicks.
 */
package com.fenvenex.xm.view.style;

import com.fenvenex.xm.TouchTracker;

public interface StyleListener {

    void onClose();

    void onVoiceChanged(boolean voiceEnabled);

    void onAdClick(TouchTracker touchTracker);
}
