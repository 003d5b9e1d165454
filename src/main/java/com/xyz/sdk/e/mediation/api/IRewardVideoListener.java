/*
 * Receives the outcome of a reward video: an error object on failure, or a result object once
 * playback completes.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public interface IRewardVideoListener {


    void onError(RewardVideoError result);
    /**
     * reward video play complete.
     */
    void onComplete(RewardVideoResult videoResult);
}
