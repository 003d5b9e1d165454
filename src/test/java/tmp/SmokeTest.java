package tmp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void works() throws Exception {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Assassin", app.getString(com.lannonex.assassin.R.string.app_name));
        Response r = new OkHttpClient().newCall(new Request.Builder().url("https://api.example/x").build()).execute();
        assertEquals(404, r.code());
        r = new OkHttpClient().newCall(new Request.Builder().url("http://userapi-ckcs.lannonex.com/x").build()).execute();
        assertEquals(404, r.code());
    }
}
