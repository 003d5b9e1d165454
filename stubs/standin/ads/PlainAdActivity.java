/*
 * Stand-in part shared by the ad networks' SDK stand-ins (GDT, Kuaishou, Baidu, Pangle, Klevin,
 * voguetool): the full-screen ad screen. It shows a plain ad view (the ad's title and a close
 * button), tells its caller when it is shown, grants the reward a moment later (the "video" has
 * played) and tells when it is closed. Each SDK's stand-in subclasses it under the activity name
 * that SDK uses, because the ad code watches for those names.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlainAdActivity extends Activity {

    /** What the SDK stand-in hears from its screen. */
    public interface Callback {
        void onShown();

        void onRewarded();

        void onClosed();
    }

    /** How long the "video" plays before the reward. */
    public static final long PLAY_MILLIS = 1000;

    private static final String EXTRA_ID = "standin.ad.id";
    private static final String EXTRA_TITLE = "standin.ad.title";
    private static final Map<Integer, Callback> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean closed;

    public static void launch(Context context, Class<? extends PlainAdActivity> screen, String title, Callback callback) {
        int id = IDS.incrementAndGet();
        CALLBACKS.put(id, callback);
        Intent intent = new Intent(context, screen).putExtra(EXTRA_ID, id).putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = CALLBACKS.remove(getIntent().getIntExtra(EXTRA_ID, -1));
        setContentView(PlainAdView.create(this, getIntent().getStringExtra(EXTRA_TITLE)));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        addContentView(close, lp);
        if (callback != null) {
            callback.onShown();
            handler.postDelayed(() -> {
                if (!closed) {
                    callback.onRewarded();
                }
            }, PLAY_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
        // an SDK reports its close before the application's activity-destroyed callbacks run
        if (callback != null) {
            callback.onClosed();
        }
        super.onDestroy();
    }

    /** The plain ad view the stand-ins show: the ad's title on a solid background. */
    public static final class PlainAdView {
        private PlainAdView() {
        }

        public static TextView create(Context context, String title) {
            TextView view = new TextView(context);
            view.setText(title == null ? "Ad" : title);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x30, 0x50, 0x90));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(20);
            view.setMinHeight(120);
            return view;
        }
    }
}
