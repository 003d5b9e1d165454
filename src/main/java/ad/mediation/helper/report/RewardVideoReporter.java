package ad.mediation.helper.report;

import app.ui.util.ActivityUiHelper;

/** Counts a reward video watched to the end, in the user's count of plays today. */
public class RewardVideoReporter {

    public static void onRewardComplete() {
        ActivityUiHelper.incrementPlayCount();
    }
}
