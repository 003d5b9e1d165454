/*
 * Reports a reward video's outcome: onComplete with a RewardVideoResult, or onError with a
 * RewardVideoError.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

public interface IRewardVideoListener {
    void onComplete(RewardVideoResult rewardResult);

    void onError(RewardVideoError error);
}
