package com.xyz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.mediation.helper.BannerAdHelper;
import ad.mediation.helper.FeedAdHelper;
import ad.mediation.helper.RewardVideoHelper;
import ad.mediation.helper.report.RewardVideoReporter;
import app.ad.listener.AdEventListener;
import app.ads.InterstitialAdLoader;

import com.lannonex.assassin.R;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.ISplashMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.mediation.config.PollingCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.AdEndpoints;
import standin.server.ServerStandIn;

/** The ad jobs, each from the SDK's start with the app's config, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XyzAdJobsTest {

    @After
    public void finish() {
        XyzTestApp.finish();
    }

    /** Loads a reward video for the slot as RewardVideoAdLoader does, and shows it on the host. */
    static void showRewardVideo(final Activity host, String slot, final List<String> heard) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSlotType("reward_video");
        sceneInfo.setPgtype(slot);
        sceneInfo.addExtraParameter("except", "0");
        MediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial material) {
                heard.add("load");
                boolean shown = material.show(host, new IRewardVideoListener() {
                    @Override
                    public void onError(RewardVideoError error) {
                        heard.add("error");
                    }

                    @Override
                    public void onComplete(RewardVideoResult result) {
                        heard.add(result.isVerified() ? "rewarded" : "not rewarded");
                    }
                });
                if (!shown) {
                    heard.add("not shown");
                }
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                heard.add("load error " + error.getCode() + " " + error.getMessage());
            }
        });
    }

    @Test
    public void startPollsTheConfigWithThePlansPerSlot() throws Exception {
        Activity host = XyzTestApp.start();
        assertFalse(ServerStandIn.get().received("/advertisement-cloud-api/data/adv.data").isEmpty());
        JSONObject cached = PollingCache.getInstance().getJsonExtras();
        String key = AdUtils.buildCacheKey("rewardvideonormal");
        JSONObject slot = cached.getJSONObject(key);
        assertEquals("A", slot.getJSONArray("plan").getJSONObject(0).getString("adtype"));
        assertEquals("9001001", slot.getJSONArray("plan").getJSONObject(0).getString("tagid"));
        // the link table (it names the maker's ad server) is fetched with the app's type id
        assertFalse(ServerStandIn.get().received("/adlink/" + host.getString(R.string.app_type_id) + "/").isEmpty());
    }

    @Test
    public void rewardVideoThroughTheJsApiHelperRewardsAndItsReportsReachTheServer() throws Exception {
        Activity host = XyzTestApp.start();
        AdEndpoints.REPORTS.clear();
        List<String> heard = new CopyOnWriteArrayList<>();
        // as JsApi.getNativeAds("video_reward") does
        RewardVideoHelper.show(host, "lobby", new IRewardVideoListener() {
            @Override
            public void onError(RewardVideoError error) {
                heard.add("error");
            }

            @Override
            public void onComplete(RewardVideoResult result) {
                RewardVideoReporter.onRewardComplete();
                heard.add(result.isVerified() ? "rewarded" : "not rewarded");
            }
        });
        XyzTestApp.await("ad screen", () -> XyzTestApp.hasStartedActivity());
        Intent screen = XyzTestApp.watchAdScreen();
        assertEquals("com.qq.e.ads.rewardvideo.RewardvideoPortraitADActivity", screen.getComponent().getClassName());
        XyzTestApp.await("reward heard", () -> heard.contains("rewarded"));
        XyzTestApp.await("show reported", () -> !AdEndpoints.reports("sdkshow").isEmpty());
        assertEquals("[rewarded]", heard.toString());
        for (String kind : new String[]{"sdktrigger", "sdknewrequest", "sdkreturn", "sdkshow"}) {
            Map<String, String> report = AdEndpoints.reports(kind).get(0);
            assertEquals(kind, "rewardvideonormal", report.get("pagetype"));
            assertEquals(kind, "3", report.get("adtype"));
        }
        assertEquals("lobby", AdEndpoints.reports("sdkshow").get(0).get("gametype"));
        assertEquals("9001001", AdEndpoints.reports("sdkshow").get(0).get("tagid"));
    }

    @Test
    public void rewardVideoComesFromTheNetworkThePlanNames() throws Exception {
        Activity host = XyzTestApp.start();
        String[][] slots = {
                {"rewardvideopq", "com.kwad.sdk.api.KsRewardVideoActivity"},
                {"rewardvideosdmrfl", "com.baidu.mobads.sdk.api.MobRewardVideoActivity"},
                {"rewardvideolzp", "com.tencent.klevin.ads.ad.KlevinAdActivity"},
                {"rewardvideotggk", "com.qq.e.ads.rewardvideo.RewardvideoPortraitADActivity"},
                {"rewardvideoswfh", "com.dorvevex.sdk.activity.XMRewardVideoActivity"}};
        for (String[] slot : slots) {
            List<String> heard = new CopyOnWriteArrayList<>();
            showRewardVideo(host, slot[0], heard);
            XyzTestApp.await(slot[0] + " loaded", () -> heard.contains("load"));
            assertEquals(slot[0], slot[1], XyzTestApp.watchAdScreen().getComponent().getClassName());
            XyzTestApp.await(slot[0] + " rewarded", () -> heard.contains("rewarded"));
            // the screen's destroy hook and the SDK's close both report; the caller hears the reward once
            XyzTestApp.settle(100);
            assertEquals(slot[0], "[load, rewarded]", heard.toString());
        }
    }

    @Test
    public void rewardVideoForASlotWithoutPlansReportsTheErrorToTheCaller() throws Exception {
        Activity host = XyzTestApp.start();
        List<String> heard = new CopyOnWriteArrayList<>();
        showRewardVideo(host, "rewardvideonone", heard);
        XyzTestApp.await("error heard", () -> !heard.isEmpty());
        assertTrue(heard.toString(), heard.get(0).startsWith("load error"));
    }

    @Test
    public void reportsCarryTheDevicesAndroidIdAsItsDeviceId() throws Exception {
        Activity host = XyzTestApp.start();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2b7e4161");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // agreed, so the host lets the SDK send a MAC address
        com.lannonex.assassin.util.SharedPrefs.putAppBoolean(com.renveza.common.AppContext.getContext(),
                "com_lannonex_assassin_has_Accept_Agreement", true);
        AdEndpoints.REPORTS.clear();
        showRewardVideo(host, "rewardvideonone", new CopyOnWriteArrayList<>());
        XyzTestApp.await("trigger reported", () -> !AdEndpoints.reports("sdktrigger").isEmpty());
        Map<String, String> report = AdEndpoints.reports("sdktrigger").get(0);
        assertEquals("5f3a9c0d2b7e4161", report.get("deviceid"));
        // with no OAID from the app or the SDK, none is sent
        assertEquals("", report.get("oaid"));
        // each fact goes under its own name; an app on Android 15 may read no IMEI, IMSI or MAC
        assertEquals("Dalvik/2.1.0 (Linux; U; Android 15)", report.get("useragent"));
        assertEquals(host.getPackageName(), report.get("packagename"));
        assertEquals("3.0.5", report.get("appver"));
        for (String none : new String[]{"imei", "imsi", "mac", "basestation"}) {
            assertEquals(none, "", report.get(none));
        }
    }

    @Test
    public void bannerShowsAtTheBottomAndGoesAwayWhenHidden() throws Exception {
        Activity host = XyzTestApp.start();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(host.getSystemService(Activity.WINDOW_SERVICE));
        int before = windows.getViews().size();
        BannerAdHelper banner = new BannerAdHelper(host);
        banner.show("lobby", 48);
        XyzTestApp.await("banner window", () -> windows.getViews().size() > before);
        View window = windows.getViews().get(windows.getViews().size() - 1);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(48, lp.y);
        assertTrue((lp.gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM);
        banner.hide();
        XyzTestApp.settle(100);
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void feedRendersTitleImageAndLabelAndItsClickIsReported() throws Exception {
        Activity host = XyzTestApp.start();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AdEndpoints.REPORTS.clear();
        new FeedAdHelper(host).show("feednormal", container);
        XyzTestApp.await("feed view", () -> container.getChildCount() > 0);
        FeedAdHelper.FeedAdView view = (FeedAdHelper.FeedAdView) container.getChildAt(0);
        TextView title = view.findViewById(R.id.adv_title_view);
        assertTrue(title.getText().toString(), title.getText().toString().contains("9001004"));
        ViewGroup media = view.findViewById(R.id.adv_media_view);
        XyzTestApp.await("image loaded", () -> firstImage(media) != null && firstImage(media).getDrawable() != null);
        ImageView label = view.getLabelView();
        assertNotNull(label.getDrawable());
        XyzTestApp.await("show reported", () -> !AdEndpoints.reports("sdkshow").isEmpty());
        title.performClick();
        XyzTestApp.await("click reported", () -> !AdEndpoints.reports("sdkclick").isEmpty());
        assertEquals("feednormal", AdEndpoints.reports("sdkclick").get(0).get("pagetype"));
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && view.getWidth() >= 0
                && view.getId() != R.id.adv_label_view && ((ImageView) view).getDrawable() != null) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fullScreenInterstitialShowsAndItsCloseIsHeard() throws Exception {
        Activity host = XyzTestApp.start();
        List<String> heard = new CopyOnWriteArrayList<>();
        new InterstitialAdLoader(host).loadInterstitial("lobby", new AdEventListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onError(LoadMaterialError error) {
                heard.add("error " + error.getCode());
            }
        });
        XyzTestApp.await("full-screen screen", () -> {
            Intent i = XyzTestApp.nextStartedActivity();
            if (i != null) {
                heard.add("screen " + i.getComponent().getClassName());
                ActivityController<Activity> ad = XyzTestApp.open(i);
                XyzTestApp.settle(200);
                ad.pause().stop().destroy();
            }
            return i != null;
        });
        XyzTestApp.await("close heard", () -> heard.contains("close"));
        assertTrue(heard.toString(), heard.contains("show"));
        assertTrue(heard.toString(), heard.contains("screen com.qq.e.ads.PortraitADActivity"));
    }

    @Test
    public void splashPutsTheAdInTheContainerAndCallsBackOnShowClickAndFinish() throws Exception {
        Activity host = XyzTestApp.start();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        List<String> heard = new CopyOnWriteArrayList<>();
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("splashnormal");
        MediationManager.getInstance().createSplashManager("splashnormal").loadSplash(host, container, sceneInfo,
                new ISplashCallback() {
                    @Override
                    public void onError() {
                        heard.add("error");
                    }

                    @Override
                    public void onTimeout() {
                        heard.add("timeout");
                    }

                    @Override
                    public void onAdClick() {
                        heard.add("click");
                    }

                    @Override
                    public void onAdDismiss() {
                        heard.add("dismiss");
                    }

                    @Override
                    public void onAdPresent(ISplashMaterial material) {
                        heard.add("present");
                    }

                    @Override
                    public void onAdSkip() {
                        heard.add("skip");
                    }

                    @Override
                    public void onCoinRange(String value) {
                    }
                });
        XyzTestApp.await("splash shown", () -> heard.contains("present"));
        View ad = findText(container, "GDT ad 9001005");
        assertNotNull(ad);
        ad.performClick();
        XyzTestApp.await("splash finished", () -> heard.contains("dismiss"));
        assertTrue(heard.toString(), heard.contains("click"));
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
