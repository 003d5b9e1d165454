package app.player.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.renveza.common.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.FoundationEndpoints;
import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FoundationIjkInstallerTest {

    /** A library zip that is not the expected one (its MD5 differs) is never installed. */
    @Test
    public void aZipWithAnotherMd5IsNotInstalled() throws Exception {
        ServerStandIn.start();
        FoundationEndpoints.publish("/assets/ijk_0.8.8.zip", "not the player library".getBytes("UTF-8"));
        Context context = RuntimeEnvironment.getApplication();
        // as the app's start (CoreInitializer) sets it
        AppContext.setContext(context);
        final CountDownLatch done = new CountDownLatch(1);
        final String[] result = new String[1];
        IjkLibraryInstaller.loadLibrary(context, new IjkLibraryInstaller.LoadCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
                done.countDown();
            }

            @Override
            public void onError() {
                result[0] = "error";
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);

        assertEquals("error", result[0]);
        assertFalse(IjkLibraryInstaller.isInstalled());
        assertEquals("", IjkLibraryInstaller.getLibraryPath());
        assertEquals(1, ServerStandIn.get().received("/assets/ijk_0.8.8.zip").size());
    }
}
