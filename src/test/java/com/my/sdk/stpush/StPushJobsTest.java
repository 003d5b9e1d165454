package com.my.sdk.stpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.PushSocketServer;

/** The push SDK's jobs, each from STPushManager as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class StPushJobsTest {

    @Test
    public void initRegistersAndOpensTheSocket() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        String cid = rig.start();
        assertTrue(cid.startsWith("cid"));
        JSONObject pulse = new JSONObject(rig.connected().body);
        assertEquals(cid, pulse.getString("clientid"));
        assertEquals("lannonex-stpush-key", pulse.getString("appkey"));
        assertEquals(32, pulse.getString("sign").length());
        assertNotNull(rig.socket.await(PushSocketServer.CMD_OFFLINE, 5000));
    }
}
