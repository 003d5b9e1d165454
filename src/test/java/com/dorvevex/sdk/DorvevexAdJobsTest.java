package com.dorvevex.sdk;

import static com.dorvevex.sdk.DorvevexTestApp.await;
import static com.dorvevex.sdk.DorvevexTestApp.awaitTracked;
import static com.dorvevex.sdk.DorvevexTestApp.first;
import static com.dorvevex.sdk.DorvevexTestApp.request;
import static com.dorvevex.sdk.DorvevexTestApp.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvevex.sdk.activity.XMLandingActivity;
import com.dorvevex.sdk.activity.XMRewardVideoActivity;
import com.dorvevex.sdk.view.HZDrawVideoPlayView;
import com.dorvevex.sdk.view.XMContainer;
import com.dorvevex.sdk.view.XMSplashView;
import com.xyz.sdk.adapter.dorvevex.DorvevexMaterialLoader;
import com.xyz.sdk.adapter.dorvevex.EmbeddedMaterialLoader;
import com.xyz.sdk.adapter.dorvevex.InterstitialMaterialLoader;
import com.xyz.sdk.adapter.dorvevex.NativeAdShower;
import com.xyz.sdk.adapter.dorvevex.RewardVideoSource;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.ads.XYZAdSdk;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.api.SplashViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import android.media.MediaPlayer;

/**
 * The maker's ad network's jobs, each through the adapter the engine registers for a "dorvevex"
 * plan, the SDK and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DorvevexAdJobsTest {
    @After
    public void tearDown() {
        DorvevexTestApp.finish();
    }

    private Application app;

    @Before
    public void setUp() {
        app = DorvevexTestApp.start();
    }

    private Activity host() {
        return DorvevexTestApp.host();
    }

    @Test
    public void feedAdLoadsRendersAndReportsShowAndClick() {
        IEmbeddedMaterial feed = first(new EmbeddedMaterialLoader(), request("feed", "feed-slot"));
        // of the ad's title and description, the longer is shown as the title
        assertEquals("Ad for slot feed-slot on page dv_page", feed.getTitle());
        assertEquals("Ad feed-slot-0", feed.getDesc());
        awaitTracked("load", "feed-slot-0");

        Activity activity = host();
        XMContainer container = new XMContainer(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        activity.setContentView(container);
        feed.bindView(container, Collections.<View>singletonList(button), Collections.<View>emptyList(), null, null);
        awaitTracked("show", "feed-slot-0");

        button.performClick();
        awaitTracked("click", "feed-slot-0");
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(XMLandingActivity.class.getName(), landing.getComponent().getClassName());
    }

    @Test
    public void drawVideoAdLoadsAndRendersItsPlayer() {
        IEmbeddedMaterial draw = first(new DorvevexMaterialLoader(), request("draw_video_feed", "draw-slot"));
        assertEquals(15, draw.getMaterialType());
        Activity activity = host();
        com.xyz.sdk.ads.XYZMediaView media = new com.xyz.sdk.ads.XYZMediaView(activity);
        activity.setContentView(media);
        draw.bindMediaView(media, null, null);
        assertTrue(media.getChildAt(0) instanceof HZDrawVideoPlayView);
    }

    @Test
    public void drawVideoPausesWhileItsWindowLosesFocusAndPlaysOnWhenItReturns() {
        // a player view whose ad has no video yet takes the focus changes too
        Activity empty = host();
        HZDrawVideoPlayView idle = new HZDrawVideoPlayView(empty);
        empty.setContentView(idle);
        idle.onWindowFocusChanged(false);
        idle.onWindowFocusChanged(true);

        IEmbeddedMaterial draw = first(new DorvevexMaterialLoader(), request("draw_video_feed", "draw-focus-slot"));
        Activity activity = host();
        com.xyz.sdk.ads.XYZMediaView media = new com.xyz.sdk.ads.XYZMediaView(activity);
        activity.setContentView(media);
        draw.bindMediaView(media, null, null);
        HZDrawVideoPlayView view = (HZDrawVideoPlayView) media.getChildAt(0);
        ShadowVideoView player = shadowOf((VideoView) ((ViewGroup) view.findViewById(R.id.layout_video_container)).getChildAt(0));
        view.onWindowFocusChanged(false);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        view.onWindowFocusChanged(true);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void interstitialDialogShowsTheAdAndCloses() {
        IInterstitialMaterial interstitial = first(new InterstitialMaterialLoader(), request("interstitial", "interstitial-slot"));
        final List<String> events = new ArrayList<>();
        interstitial.show(host(), new IInterstitialListener() {
            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.adv_title_view);
        assertEquals("Ad interstitial-slot-0", title.getText().toString());
        awaitTracked("show", "interstitial-slot-0");

        dialog.findViewById(R.id.xm_iv_close).performClick();
        await("close", () -> events.contains("close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashShowsTheAdForItsTimeAndCallsBack() {
        final Activity activity = host();
        final FrameLayout decor = new FrameLayout(activity);
        activity.setContentView(decor);
        final List<String> events = new ArrayList<>();
        new NativeAdShower().loadSplash(activity, request("splash", "splash-slot"), decor, new SplashViewListener() {
            @Override
            public void onViewReady() {
                events.add("done");
            }

            @Override
            public void onViewError(int code, String message) {
                events.add("error " + code + " " + message);
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onViewClosed() {
                events.add("closed");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onCountdown(long countdown) {
            }

            @Override
            public boolean attachView(ViewGroup container, SplashMaterialWrapper wrapper) {
                if (container.getChildCount() == 0) {
                    wrapper.bindViews(activity, container, this);
                }
                events.add("attached");
                return true;
            }

            @Override
            public void detachView(ViewGroup container, SplashMaterialWrapper wrapper) {
            }
        });
        await("splash view", () -> decor.getChildCount() > 0 && events.contains("attached"));
        assertTrue(decor.getChildAt(0) instanceof XMSplashView);
        awaitTracked("show", "splash-slot-0");
        assertFalse(events.contains("done"));

        // the ad shows for its time (5 s), then the splash is done
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(events.toString(), events.contains("done"));
    }

    /** Shows the reward video and plays it through the player's callbacks. */
    private XMRewardVideoActivity play(IRewardVideoMaterial reward, String tagId, final List<String> events) {
        Activity activity = host();
        reward.show(activity, new IRewardVideoListener() {
            @Override
            public void onError(RewardVideoError result) {
                events.add("error");
            }

            @Override
            public void onComplete(RewardVideoResult videoResult) {
                events.add(videoResult.isVerified() ? "rewarded" : "not rewarded");
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XMRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        XMRewardVideoActivity screen = DorvevexTestApp.open(XMRewardVideoActivity.class, intent).get();
        FrameLayout videoContainer = screen.findViewById(R.id.xm_video_container);
        VideoView video = (VideoView) videoContainer.getChildAt(0);
        ShadowVideoView player = shadowOf(video);
        assertTrue(player.getVideoURIString().contains("/dorvevex/video/" + tagId + "-0"));
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        ViewGroup cover = screen.findViewById(R.id.xm_rl_container);
        assertTrue(cover.getChildAt(0) instanceof XMContainer);
        assertEquals("Ad " + tagId + "-0", ((TextView) cover.findViewById(R.id.xm_tv_name)).getText().toString());
        awaitTracked("video", tagId + "-0");
        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        return screen;
    }

    @Test
    public void rewardVideoPlaysShowsItsTailAndGrantsTheReward() {
        List<String> events = new ArrayList<>();
        // the app's reward slot whose plan names this network ("4"), loaded by the mediation engine
        SceneInfo scene = new SceneInfo();
        scene.setPgtype("rewardvideoswfh");
        final IRewardVideoMaterial[] loaded = new IRewardVideoMaterial[1];
        XYZAdSdk.getAdManager().loadRewardVideoMaterial(scene, new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial material) {
                loaded[0] = material;
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                events.add("load error " + error.getCode() + " " + error.getMessage());
            }
        });
        await("engine load", () -> loaded[0] != null || !events.isEmpty());
        assertEquals("[]", events.toString());
        XMRewardVideoActivity screen = play(loaded[0], "9004001", events);
        await("completion ping", () -> tracked("video", "9004001-0").toString().contains("event=7"));
        ViewGroup tail = screen.findViewById(R.id.xm_tail_view_container);
        await("tail", () -> tail.getChildCount() > 0);
        assertEquals("Ad 9004001-0", ((TextView) tail.findViewById(R.id.xm_tv_title)).getText().toString());
        View close = tail.findViewById(R.id.xm_iv_close);
        assertNotNull(close);
        close.performClick();
        await("reward", () -> events.contains("rewarded"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rewardVideoReloadedAfterAPlayerErrorPlaysOnWithoutItsTail() {
        final List<String> events = new ArrayList<>();
        Activity activity = host();
        first(new RewardVideoSource(), request("reward_video", "reward-reload-slot")).show(activity, new IRewardVideoListener() {
            @Override
            public void onError(RewardVideoError result) {
                events.add("error");
            }

            @Override
            public void onComplete(RewardVideoResult videoResult) {
                events.add("complete");
            }
        });
        XMRewardVideoActivity screen = DorvevexTestApp.open(XMRewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).get();
        FrameLayout videoContainer = screen.findViewById(R.id.xm_video_container);
        ShadowVideoView player = shadowOf((VideoView) videoContainer.getChildAt(0));
        player.getOnPreparedListener().onPrepared(new MediaPlayer());

        // the player fails once: the video is loaded again, prepares and plays on past the load timeout
        player.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowVideoView reloaded = shadowOf((VideoView) videoContainer.getChildAt(0));
        assertTrue(reloaded != player);
        reloaded.getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.xm_tail_view_container)).getChildCount());
        assertEquals(ShadowVideoView.START, reloaded.getCurrentVideoState());
        assertEquals("[]", events.toString());
    }

    @Test
    public void rewardVideoEndsOnItsLandingPage() {
        List<String> events = new ArrayList<>();
        XMRewardVideoActivity screen = play(first(new RewardVideoSource(), request("reward_video", "reward-landing-slot")),
                "reward-landing-slot", events);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(XMLandingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<XMLandingActivity> page = DorvevexTestApp.open(XMLandingActivity.class, intent);
        XMLandingActivity landing = page.get();
        TextView title = landing.findViewById(R.id.xm_tv_title);
        assertEquals("Ad reward-landing-slot-0", title.getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) ((ViewGroup) landing.findViewById(R.id.xm_web_container))
                .getChildAt(0)).getLastLoadedUrl().endsWith("/dorvevex/landing/reward-landing-slot-0"));

        // closing the page closes the video and grants the reward
        page.pause().stop().destroy();
        await("reward", () -> events.contains("rewarded"));
        await("landing close ping", () -> tracked("video", "reward-landing-slot-0").toString().contains("event=12"));
        assertTrue(screen.isFinishing());
    }
}
