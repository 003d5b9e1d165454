package com.xyz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import ad.mediation.helper.BannerAdHelper;

import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.mediation.config.PollingCache;
import com.xyz.sdk.mediation.config.PollingScheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import okhttp3.mockwebserver.MockResponse;

import standin.server.AdEndpoints;
import standin.server.ServerStandIn;

/** The config rules the loads rest on: plan prices and floors, channel codes, the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class XyzAdRulesTest {

    @After
    public void restore() throws Exception {
        XyzTestApp.restoreServer();
        XyzTestApp.finish();
    }

    private static void slot(String name, AdEndpoints.Plan plan) throws Exception {
        AdEndpoints.SLOTS.put(name, new AdEndpoints.Plan[]{plan});
        XyzTestApp.repoll();
    }

    private static List<String> load(Activity host, String slot) throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        XyzAdJobsTest.showRewardVideo(host, slot, heard);
        XyzTestApp.await("load answered", () -> !heard.isEmpty());
        return heard;
    }

    @Test
    public void aPricedPlanLoadsThroughTheBiddingLoaderAndAFloorAboveItsPriceDropsIt() throws Exception {
        Activity host = XyzTestApp.start();
        slot("rewardvideopriced", AdEndpoints.plan("A", "gdt-app-1", "9001101", 100));
        List<String> priced = load(host, "rewardvideopriced");
        assertEquals("load", priced.get(0));
        XyzTestApp.watchAdScreen();
        XyzTestApp.await("rewarded", () -> priced.contains("rewarded"));

        AdEndpoints.FLOORS.put("rewardvideofloor", 200);
        slot("rewardvideofloor", AdEndpoints.plan("A", "gdt-app-1", "9001102", 100));
        String heard = load(host, "rewardvideofloor").get(0);
        assertTrue(heard, heard.startsWith("load error"));
    }

    @Test
    public void aPlanWithAnUnknownChannelCodeIsSkipped() throws Exception {
        Activity host = XyzTestApp.start();
        slot("rewardvideounknown", AdEndpoints.plan("zz", "x-app", "9009001", -1));
        String heard = load(host, "rewardvideounknown").get(0);
        assertTrue(heard, heard.startsWith("load error 3"));
    }

    @Test
    public void aBannerPlanOnVoguetoolShowsItsBannerAndHidingRemovesIt() throws Exception {
        Activity host = XyzTestApp.start();
        slot("bannernormal", AdEndpoints.plan("t", "jh-app-1", "9006002", -1));
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(host.getSystemService(Activity.WINDOW_SERVICE));
        int before = windows.getViews().size();
        BannerAdHelper banner = new BannerAdHelper(host);
        banner.show("lobby", 48);
        XyzTestApp.await("banner window", () -> windows.getViews().size() > before);
        assertNotNull(XyzAdJobsTest.findText(windows.getViews().get(before), "Vogue ad 9006002"));
        banner.hide();
        XyzTestApp.settle(100);
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void aFeedPlanThatBaiduAnswersWithNoAdEndsTheLoadWithAnError() throws Exception {
        XyzTestApp.start();
        // a priced plan on Baidu, whose slot id (empty) gets no ad
        slot("feedbaidu", AdEndpoints.plan("B", "bd-app-1", "", 100));
        List<String> heard = new CopyOnWriteArrayList<>();
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("feedbaidu");
        MediationManager.getInstance().loadEmbeddedMaterial(sceneInfo, new MediationAdListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial material) {
                heard.add("load");
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                heard.add("load error " + error.getCode());
            }
        });
        XyzTestApp.await("load answered", () -> !heard.isEmpty());
        // every plan answered (90002), rather than the load's timeout (4)
        assertEquals("[load error 90002]", heard.toString());
    }

    @Test
    public void theDailyRewardVideoLimitStopsLoadsOnceReached() throws Exception {
        Activity host = XyzTestApp.start();
        AdEndpoints.triesLimit = 1;
        slot("rewardvideolimited", AdEndpoints.plan("A", "gdt-app-1", "9001103", -1));
        List<String> first = load(host, "rewardvideolimited");
        XyzTestApp.watchAdScreen();
        XyzTestApp.await("rewarded", () -> first.contains("rewarded"));
        String second = load(host, "rewardvideolimited").get(0);
        assertTrue(second, second.startsWith("load error 10"));
    }

    @Test
    public void aMaterialThatLostTheBidIsNotHandedOutFromTheCacheLater() throws Exception {
        XyzTestApp.start();
        AdEndpoints.SLOTS.put("rewardvideobid", new AdEndpoints.Plan[]{
                AdEndpoints.plan("A", "gdt-app-1", "9001201", -1), AdEndpoints.plan("A", "gdt-app-1", "9001202", -1)});
        XyzTestApp.repoll();
        List<IRewardVideoMaterial> got = new CopyOnWriteArrayList<>();
        for (int i = 1; i <= 2; i++) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setSlotType("reward_video");
            sceneInfo.setPgtype("rewardvideobid");
            sceneInfo.setUseCacheFirst(true);
            sceneInfo.setAutoCache(false);
            AdEndpoints.REPORTS.clear();
            MediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new MediationAdListener<IRewardVideoMaterial>() {
                @Override
                public boolean onLoad(IRewardVideoMaterial material) {
                    got.add(material);
                    return true;
                }

                @Override
                public void onError(LoadMaterialError error) {
                }
            });
            int loads = i;
            XyzTestApp.await("load " + i, () -> got.size() == loads);
            XyzTestApp.settle(200);
        }
        // the second load asks both networks again rather than taking the first round's loser
        assertEquals(2, AdEndpoints.reports("sdknewrequest").size());
    }

    @Test
    public void aBannerClosedByItsNetworkReportsTheCloseOnce() throws Exception {
        Activity host = XyzTestApp.start();
        AtomicInteger closes = new AtomicInteger();
        List<IBannerMaterial> shown = new CopyOnWriteArrayList<>();
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bannernormal");
        sceneInfo.setAutoCache(false);
        MediationManager.getInstance().loadBannerMaterial(sceneInfo, new MediationAdListener<IBannerMaterial>() {
            @Override
            public boolean onLoad(IBannerMaterial material) {
                material.show(host, Gravity.BOTTOM, 0, 0, true, new IMaterialInteractionListener() {
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onCreativeButtonClick() {
                    }

                    @Override
                    public void onAdvClose() {
                        closes.incrementAndGet();
                    }
                });
                shown.add(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
            }
        });
        XyzTestApp.await("banner shown", () -> !shown.isEmpty());
        // what the GDT banner's closed callback runs when the user closes it
        ((com.xyz.sdk.ads.source.gdt.BannerMaterial) shown.get(0)).notifyClose();
        XyzTestApp.settle(100);
        assertEquals(1, closes.get());
    }

    @Test
    public void configPollingGoesOnAfterFourFailedPollsInARow() throws Exception {
        XyzTestApp.start();
        // the config server is down for four polls in a row, then back
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger failed = new AtomicInteger();
        ServerStandIn.get().on("polling.example", "/advertisement-cloud-api/data/adv.data", request -> {
            if (!down.get()) {
                return null;
            }
            failed.incrementAndGet();
            return new MockResponse().setResponseCode(503);
        });
        XyzTestApp.await("four failed polls", () -> {
            PollingScheduler.getInstance().poll();
            return failed.get() >= 4;
        });
        XyzTestApp.settle(100);
        down.set(false);
        XyzTestApp.repoll();
    }

    @Test
    public void aConfigReplyWithoutPositionsKeepsTheCachedConfig() throws Exception {
        XyzTestApp.start();
        String cached = PollingCache.getInstance().getJsonExtras().toString();
        AtomicInteger served = new AtomicInteger();
        ServerStandIn.get().on("polling.example", "/advertisement-cloud-api/data/adv.data", request ->
                served.getAndIncrement() > 0 ? null
                        : new MockResponse().setBody(java.util.Base64.getUrlEncoder().withoutPadding()
                                .encodeToString("{\"adv_polling_interval\":1800,\"advs\":{}}".getBytes())));
        XyzTestApp.await("reply without positions served", () -> {
            if (served.get() == 0) {
                PollingScheduler.getInstance().poll();
            }
            return served.get() > 0;
        });
        XyzTestApp.settle(1000);
        assertNotNull(PollingCache.getInstance().getJsonExtras());
        assertEquals(cached, PollingCache.getInstance().getJsonExtras().toString());
    }
}
