package com.xm.xmantiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;
import com.xm.xmcommon.XmTestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.XmEndpoints;

@RunWith(RobolectricTestRunner.class)
public class XmAntiAddictionTest {

    private final List<AntiAddictionMsg> messages = Collections.synchronizedList(new ArrayList<AntiAddictionMsg>());
    private final List<Object> verdicts = Collections.synchronizedList(new ArrayList<Object>());

    private final IRealNameAuthenticationCallback realName = new IRealNameAuthenticationCallback() {
        @Override
        public void onSuccess(AntiAddictionMsg msg) {
            verdicts.add(msg);
        }

        @Override
        public void onError() {
            verdicts.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        XmTestApp.newProcess();
    }

    @After
    public void tearDown() {
        XMAntiAddictionManager.getInstance().onLogout();
    }

    /** An 18-digit resident id with a valid check digit for the given birth date (yyyyMMdd). */
    public static String idFor(String birth) {
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    private void login(String accid) throws Exception {
        XmTestApp.User user = new XmTestApp.User();
        user.accid = accid;
        XmTestApp.start(user);
        XMAntiAddictionManager.getInstance().onLogin(messages::add);
        XmTestApp.await("login answer", () -> !messages.isEmpty());
    }

    private static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void socketLogsInBeatsReportsPlayTimeAndAMinorsLimitReachesTheCaller() throws Exception {
        login("u3001");
        // not real-named yet
        assertEquals("1", messages.get(0).getStatus());
        assertEquals("10005", XmEndpoints.socketFrames().get(0));

        advance(5);
        XmTestApp.await("heartbeat", () -> XmEndpoints.socketFrames().contains("20002"));

        XMAntiAddictionManager.getInstance().realNameAuthentication("李小明", idFor("20150601"), realName);
        XmTestApp.await("verdict", () -> !verdicts.isEmpty());
        assertEquals("4", ((AntiAddictionMsg) verdicts.get(0)).getStatus());

        // the minor's time is used up: the next play-time report says so
        XmEndpoints.setMinorDailySeconds(0);
        advance(5);
        XmTestApp.await("play-time report", () -> XmEndpoints.socketFrames().contains("10007"));
        XmTestApp.await("limit message", () -> messages.size() >= 2);
        AntiAddictionMsg limit = messages.get(messages.size() - 1);
        assertEquals("2", limit.getStatus());
        assertEquals("0", limit.getOverTime());
        assertEquals(0, limit.getTotalTime());
    }

    @Test
    public void anAdultIsVerifiedAndABadIdIsRefusedWithTheServersMessage() throws Exception {
        login("u3002");
        XMAntiAddictionManager.getInstance().realNameAuthentication("王大伟", idFor("19900315"), realName);
        XmTestApp.await("verdict", () -> !verdicts.isEmpty());
        assertEquals("3", ((AntiAddictionMsg) verdicts.get(0)).getStatus());

        String bad = idFor("19900315");
        bad = bad.substring(0, 17) + (bad.charAt(17) == '1' ? '2' : '1');
        XMAntiAddictionManager.getInstance().realNameAuthentication("王大伟", bad, realName);
        XmTestApp.await("refusal", () -> verdicts.size() == 2);
        AntiAddictionMsg refusal = (AntiAddictionMsg) verdicts.get(1);
        assertEquals("5", refusal.getStatus());
        assertEquals("身份信息校验未通过", refusal.getMsg());
    }

    @Test
    public void realNameWithoutAConnectionTimesOutWithAnError() throws Exception {
        // no account: the socket never connects, so the request can only time out
        XmTestApp.start(new XmTestApp.User());
        XMAntiAddictionManager.getInstance().realNameAuthentication("王大伟", idFor("19900315"), realName);
        advance(14);
        assertTrue(verdicts.isEmpty());
        advance(1);
        assertEquals(Collections.singletonList((Object) "error"), verdicts);
        assertTrue(XmEndpoints.socketFrames().isEmpty());
    }

    @Test
    public void realNameWhileOfflineTimesOutWithAnError() throws Exception {
        XmTestApp.User user = new XmTestApp.User();
        user.accid = "u3003";
        XmTestApp.start(user);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // the socket is closed and every reconnect fails at once
        XMAntiAddictionManager.getInstance().realNameAuthentication("王大伟", idFor("19900315"), realName);
        advance(15);
        assertEquals(Collections.singletonList((Object) "error"), verdicts);
    }
}
