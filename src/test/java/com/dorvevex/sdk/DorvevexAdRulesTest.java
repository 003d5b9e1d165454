package com.dorvevex.sdk;

import static com.dorvevex.sdk.DorvevexTestApp.await;
import static com.dorvevex.sdk.DorvevexTestApp.first;
import static com.dorvevex.sdk.DorvevexTestApp.load;
import static com.dorvevex.sdk.DorvevexTestApp.request;
import static com.dorvevex.sdk.DorvevexTestApp.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dorvevex.sdk.activity.XMRewardVideoActivity;
import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.adapter.dorvevex.EmbeddedMaterialLoader;
import com.xyz.sdk.adapter.dorvevex.RewardVideoSource;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.core.R;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the ad jobs rest on: the server's refusal reaches the engine, the request fields the
 * SDK insists on, the passback and hbase link the next requests carry, and a reward given up is
 * not granted.
 */
@RunWith(RobolectricTestRunner.class)
public class DorvevexAdRulesTest {
    @After
    public void tearDown() {
        DorvevexTestApp.finish();
    }


    @Before
    public void setUp() {
        DorvevexTestApp.start();
    }

    private static String decodedAdRequest(int index) {
        List<RecordedRequest> requests = DorvevexTestApp.server.received("/sdknative/appmaterial");
        String body = requests.get(index).getBody().clone().readUtf8();
        String data = java.net.URLDecoder.decode(body.substring(body.indexOf("data=") + 5), java.nio.charset.StandardCharsets.UTF_8);
        return java.net.URLDecoder.decode(new String(Base64.getUrlDecoder().decode(data.trim())), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void theServersRefusalReachesTheEngineWithItsCodeAndMessage() {
        DorvevexTestApp.Loaded<IEmbeddedMaterial> loaded = load(new EmbeddedMaterialLoader(), request("feed", "refused-slot"));
        assertNull(loaded.materials);
        assertEquals(40002, loaded.error.getCode());
        assertEquals("slot refused-slot is off", loaded.error.getMessage());
    }

    @Test
    public void aRequestWithoutItsPageTypeIsRefusedBeforeItIsSent() {
        RequestContext rc = request("feed", "feed-slot");
        rc.pgType = null;
        try {
            new EmbeddedMaterialLoader().loadMaterials(com.dorvevex.sdk.ad.AdManager.getInstance().getAppContext(), rc,
                    new DorvevexTestApp.Loaded<IEmbeddedMaterial>());
            throw new AssertionError("no page type accepted");
        } catch (NullPointerException e) {
            assertEquals("pgtype cannot be null", e.getMessage());
        }
        assertTrue(DorvevexTestApp.server.received("/sdknative/appmaterial").isEmpty());
    }

    @Test
    public void theNextRequestEchoesThePassbackOfTheLastReply() {
        first(new EmbeddedMaterialLoader(), request("feed", "passback-slot"));
        first(new EmbeddedMaterialLoader(), request("feed", "other-slot"));
        String first = decodedAdRequest(0);
        String second = decodedAdRequest(1);
        assertTrue(first, first.contains("tagid=passback-slot"));
        assertTrue(second, second.contains("passback=pb-passback-slot"));
        assertTrue(second, second.contains("serverapiver=1.0.1"));
    }

    @Test
    public void aRewardVideoGivenUpIsNotRewarded() {
        IRewardVideoMaterial reward = first(new RewardVideoSource(), request("reward_video", "reward-skip-slot"));
        final List<String> events = new ArrayList<>();
        Activity activity = DorvevexTestApp.host();
        reward.show(activity, new com.xyz.sdk.e.mediation.api.IRewardVideoListener() {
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
        XMRewardVideoActivity screen = DorvevexTestApp.open(XMRewardVideoActivity.class, intent).get();
        VideoView video = (VideoView) ((FrameLayout) screen.findViewById(R.id.xm_video_container)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());

        // closing before the end asks first; continuing goes on playing
        screen.findViewById(R.id.xm_tv_close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.xm_tv_continue).performClick();
        assertFalse(ask.isShowing());
        await("continue ping", () -> tracked("video", "reward-skip-slot-0").toString().contains("event=9"));

        // giving up closes the video without the reward
        screen.findViewById(R.id.xm_tv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xm_tv_give_up).performClick();
        await("result", () -> !events.isEmpty());
        assertEquals("[not rewarded]", events.toString());
        assertTrue(screen.isFinishing());
        await("skip ping", () -> tracked("video", "reward-skip-slot-0").toString().contains("event=10"));
    }

    @Test
    public void theHbaseLinkIsAskedOnceADayAndItsReplyGoesWithTheAdRequests() throws Exception {
        // the app comes to the front: the SDK asks the hbase link (once that day)
        DorvevexTestApp.host();
        await("hbase link reply", () -> AdManager.getInstance().getCacheManager().getHbaseJson() != null);
        first(new EmbeddedMaterialLoader(), request("feed", "hbase-slot"));
        String sent = decodedAdRequest(DorvevexTestApp.server.received("/sdknative/appmaterial").size() - 1);
        assertTrue(sent, sent.contains("hbasejson={\"uniqueid\""));

        // back in the front later that day: no second link request
        DorvevexTestApp.finish();
        DorvevexTestApp.server.clearReceived();
        DorvevexTestApp.host();
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(DorvevexTestApp.server.received("/infonative/hbaselink").isEmpty());
    }
}
