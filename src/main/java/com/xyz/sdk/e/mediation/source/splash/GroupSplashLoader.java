/*
 * SplashLoader variant whose LoadCallback decides showing and requesting by group, where plans are
 * split into consecutive runs of groupSize. canShow and canRequest read the shared results array
 * under its lock; markSlot fills that array with one FLAG_ value per plan. FLAG_FAILED (-2) is the
 * smallest flag, so n slots sum to FLAG_FAILED * n only when every one of them failed, and both
 * methods rely on that test. When adQueue is empty, both methods instead rewrite every READY slot
 * to FAILED.
 */
package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xyz.sdk.e.mediation.api.SplashRenderCallback;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.e.mediation.manager.SplashManagerImpl.BiddingState;
import com.xyz.sdk.core.mediation.source.LoadTiming;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.mediation.view.SplashView;

import java.util.List;
import java.util.TreeSet;

public class GroupSplashLoader extends SplashLoader {

    public GroupSplashLoader(TreeSet<SplashMaterialWrapper> sortedAds, String placementId,
                             Activity activity, String sceneName, List<Plan> configs, SceneInfo sceneInfo, long timeout,
                             SplashView splashView, SplashRenderCallback adListener,
                             BiddingState loadState,
                             int groupSize) {
        super(sortedAds, placementId, activity, sceneName, configs, sceneInfo, timeout, splashView, adListener, loadState, groupSize);
    }

    @Override
    protected LoadCallback createCallback(RequestContext requestContext, com.xyz.sdk.e.mediation.api.SplashLoader adProvider,
                                          LoadTiming timing,
                                          TreeSet<SplashMaterialWrapper> adQueue,
                                          FrameLayout container,
                                          int totalCount, int index,
                                          BiddingState loadState, SplashRenderCallback adListener) {
        return new LoadCallback(requestContext, adProvider, timing, adQueue, container, totalCount, index, loadState, adListener) {

            // Called from onViewError after the failed slot is marked FAILED; true lets that
            // callback take renderLock and show a queued ad. An index past slotCount, or a
            // groupSize of zero or less, gives false.
            @Override
            protected boolean canShow(int index) {
                if (index < slotCount && groupSize > 0) {
                    synchronized (results) {
                        if (!adQueue.isEmpty()) {
                            boolean sum = false;
                            // Group start: with groupSize 3 and index 4, ret is 1 and start is 3,
                            // the first slot of the group 3..5.
                            int ret = index / groupSize;
                            int start = groupSize * ret;
                            // 校验之前是否都失败了
                            int flagResult = 0;
                            int start2 = start;
                            for (; start < index; ++start) {
                                flagResult += results[start];
                            }
                            // True only if every slot from the group start up to index failed;
                            // e.g. start2 3 and index 5 need results[3] + results[4] == -4.
                            sum = flagResult == FLAG_FAILED * (index - start2);
                            if (sum) {
                                // 组内第一个成功的之前是否都失败了
                                int end = start2 + groupSize > slotCount ? slotCount : (start2 + groupSize);
                                flagResult = 0;
                                sum = false;
                                for (start = start2; start < end; ++start) {
                                    if (results[start] == FLAG_READY) {
                                        // At the first READY slot, show only if every earlier slot
                                        // in the group failed; with no READY slot in the group,
                                        // sum stays false. E.g. slots 3 and 4 failed and 5 READY:
                                        // -4 == -2 * 2.
                                        sum = flagResult == FLAG_FAILED * (start - start2);
                                        break;
                                    }
                                    flagResult += results[start];
                                }
                            }
                            return sum;
                        } else {
                            // 队列为空时，将成功的标记为失败并计数
                            int otherCount = slotCount;
                            int flagResult = 0;
                            for (int i = 0; i < otherCount; ++i) {
                                if (results[i] == FLAG_READY) {
                                    results[i] = FLAG_FAILED;
                                    flagResult += results[i];
                                }
                            }
                            return flagResult == otherCount * FLAG_FAILED;
                        }
                    }
                } else {
                    return false;
                }
            }

            // Called from detachView only for preloadable ads, after the slot is marked READY and
            // the ad is added to adQueue; true lets that success go on to show. An out-of-range
            // index or a groupSize of zero or less gives false.
            @Override
            protected boolean canRequest(int index) {
                if (index < slotCount && groupSize > 0) {
                    synchronized (results) {
                        if (!adQueue.isEmpty()) {
                            boolean sum = false;
                            int ret = index / groupSize;
                            int start = groupSize * ret;
                            // 校验之前是否都失败了
                            int flagResult = 0;
                            int start2 = start;
                            for (; start < index; ++start) {
                                flagResult += results[start];
                            }
                            // True straight away when every earlier slot in this group failed, so
                            // the first success after a failed run may show.
                            sum = flagResult == FLAG_FAILED * (index - start2);
                            if (!sum) {
                                // 后续分组中是否有pending或失败的
                                int other = start2 + groupSize;
                                int otherCount = slotCount;
                                for (int i = other; i < otherCount; ++i) {
                                    if (results[i] == FLAG_PENDING
                                            || results[i] == FLAG_FAILED) {
                                        sum = true;
                                        break;
                                    }
                                }
                            }
                            return sum;
                        } else {
                            // 队列为空时，将成功的标记为失败并计数
                            int otherCount = slotCount;
                            int flagResult = 0;
                            for (int i = 0; i < otherCount; ++i) {
                                if (results[i] == FLAG_READY) {
                                    results[i] = FLAG_FAILED;
                                    flagResult += results[i];
                                }
                            }
                            return flagResult == otherCount * FLAG_FAILED;
                        }
                    }
                } else {
                    return false;
                }
            }
        };
    }

}
