/*
 * Static helpers for reward-video ads. They preload material, load and show a reward video with
 * load errors relayed to the caller, and overlay a tappable tip on recognised reward-video
 * activities. Both load paths send page type REWARD_VIDEO_NORMAL, slot type reward_video and a
 * gametype when present, but only showRewardVideo may request cache-first loading. showLookAdTip
 * adds a pulsing image once per content view, subject to a daily play-count limit from AppPrefs,
 * and reports show and click events through ActivityLogHelper. Tapping the tip opens the VIP page
 * and waits on EventBus for an event that may finish the activity.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.util.ScaleAnimationHelper;

import com.renveza.common.AppContext;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.message.EventMessage;
import com.lannonex.assassin.R;
import com.lannonex.assassin.activitylog.ActivityLogHelper;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.ActivityGuard;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.Navigator;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.SceneInfo;

import app.util.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

public class RewardVideoAdLoader {

    /**
     * Returns true when pgType equals REWARD_VIDEO_PQ, REWARD_VIDEO_LZP or one of SCENE_SLOT_01 to
     * SCENE_SLOT_09. Any other value, including null, gives false, because equals is called on the
     * constant and not on pgType.
     */
    private static boolean isCacheFirstScene(String pgType) {
        if (AdSceneKeys.REWARD_VIDEO_PQ.equals(pgType)
                || AdSceneKeys.REWARD_VIDEO_LZP.equals(pgType)) {
            return true;
        } else if (AdSceneKeys.SCENE_SLOT_01.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_02.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_03.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_04.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_05.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_06.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_07.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_08.equals(pgType)
                || AdSceneKeys.SCENE_SLOT_09.equals(pgType)) {
            return true;
        }

        return false;
    }

    /**
     * Requests material without showing it: onLoad returns false for every material, errors are
     * ignored, and cache-first is never set on this path.
     */
    public static void preloadRewardVideo(String gameType) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSlotType("reward_video");
        sceneInfo.setPgtype(AdSceneKeys.REWARD_VIDEO_NORMAL);
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter("gametype", gameType);
        }
        sceneInfo.addExtraParameter("except", "0");

        MediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial iRewardVideoMaterial) {
                return false;
            }

            @Override
            public void onError(LoadMaterialError e) {
            }
        });
    }

    public static void showRewardVideo(final Activity activity, String gameType, final IRewardVideoListener listener) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSlotType("reward_video");
        sceneInfo.setPgtype(AdSceneKeys.REWARD_VIDEO_NORMAL);
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter("gametype", gameType);
        }
        // The cache-first test receives gameType, so it turns on only when the game type itself
        // matches one of the scene keys.
        if (isCacheFirstScene(gameType)) {
            sceneInfo.setUseCacheFirst(true);
        }
        sceneInfo.addExtraParameter("except", "0");

        MediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new MediationAdListener<IRewardVideoMaterial>() {

            @Override
            public boolean onLoad(IRewardVideoMaterial iRewardVideoMaterial) {

                // If ActivityGuard rejects the activity, the material is declined and the caller's
                // listener receives no callback at all.
                if (ActivityGuard.isInvalid(activity)) {
                    return false;
                }

                // The caller's listener is handed straight to the material, so events during
                // playback reach the caller without passing through this class.
                iRewardVideoMaterial.show(activity, listener);
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                if (listener != null) {
                    // A load failure becomes a RewardVideoError with code -1 and the load error's
                    // message, so the caller sees it through the same onError as the show
                    // listener.
                    RewardVideoError error = new RewardVideoError(-1, e.getMessage());
                    listener.onError(error);
                }
            }
        });
    }

    public static void showLookAdTip(final Activity activity) {
        if (activity == null) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        // The tip is placed only on activities whose simple class name is in this list; because
        // getSimpleName is used, the package does not matter.
        boolean isSuccess = "".equals(activityName)
                || "".equals(activityName)
                || "TTRewardVideoActivity".equals(activityName)
                || "TTRewardExpressVideoActivity".equals(activityName)
                || "PortraitADActivity".equals(activityName)
                || "RewardvideoPortraitADActivity".equals(activityName)
                || "RewardvideoLandscapeADActivity".equals(activityName)
                || "XMRewardVideoActivity".equals(activityName)
                || "KsRewardVideoActivity".equals(activityName)
                || "KsRewardVideoCompatActivity".equals(activityName);
        if (!isSuccess) {
            return;
        }
        // The tip becomes a child of the activity's content frame, so it draws above the
        // activity's own layout.
        final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        if (viewGroup == null) {
            return;
        }
        // This check runs before the tag lookup, so once the daily limit is passed no new tip is
        // added, although one already present stays.
        if (!shouldShowLookAdTip()) {
            return;
        }
        // The tag makes repeated calls on the same activity harmless: a second call finds the
        // existing tip and adds nothing.
        View lookAdTipView = viewGroup.findViewWithTag("look_ad_video_tips");
        if (lookAdTipView == null) {
            // The play count is read once and captured, so the later click report carries the
            // count from when the tip was added.
            final String playCount = "" + app.ui.util.ActivityUiHelper.getTodayPlayCount();
            ActivityLogHelper.report(
                    "",
                    playCount,
                    "show");

            ImageView imageView = new ImageView(activity);
            imageView.setTag("look_ad_video_tips");
            imageView.setBackgroundResource(R.drawable.img_vip_close_adv);
            // WRAP_CONTENT size, horizontal-centre gravity and a 60 dp top margin place the image
            // centred near the top of the content frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ((ScreenUtils) null).dpToPx(60.0F);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(lp);
            viewGroup.addView(imageView);
            ScaleAnimationHelper.startPulseAnimation(imageView);
            imageView.setOnClickListener(new ThrottledClickListener() {

                private Observer observer;

                @Override
                public void onThrottledClick(View v) {
                    ActivityLogHelper.report(
                            "",
                            playCount,
                            "click");
                    // A new observer is created on each click and registered before the VIP page
                    // opens, so it is already listening when a result is posted.
                    observer = new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            if (!(arg instanceof EventMessage)) return;
                            EventMessage event = (EventMessage) arg;
                            // Only an event with code 17 is acted on. If its data is Boolean true
                            // and the activity is still valid, the activity is finished. The
                            // observer removes itself on any code-17 event, whatever its data.
                            if(event.getCode() == 17) {
                                Object data = event.getData();
                                if (data != null && data instanceof Boolean && (Boolean) data) {
                                    if (!ActivityGuard.isInvalid(activity)) {
                                        activity.finish();
                                    }
                                }
                                EventBus.getInstance().deleteObserver(observer);
                            }
                        }
                    };
                    EventBus.getInstance().addObserver(observer);
                    Navigator.openVip(AppContext.getContext());
                }
            });
        }
    }

    /**
     * A limit of 0 always shows the tip and a negative limit never does. A positive limit allows
     * the tip while today's count is at most the limit: with limit 3, counts 0 to 3 show it and a
     * count of 4 does not.
     */
    private static boolean shouldShowLookAdTip() {
        int todayPlayCount = app.ui.util.ActivityUiHelper.getTodayPlayCount();
        int limit = AppPrefs.getOpenVipCloseAdTipsNum();
        if (limit == 0) {
            return true;
        } else {
            return limit > 0 && todayPlayCount <= limit;
        }
    }
}
