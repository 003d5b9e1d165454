package com.dorvevex.sdk.view.tail;

import com.dorvevex.sdk.ClickInfo;

/**
 * Receives the user's choice on a tail view: close, or ad click with touch coordinates.
 */
public interface TailActionListener {
    void onCloseClicked();

    void onAdClicked(ClickInfo touchInfo);
}
