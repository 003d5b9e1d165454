package app.util;

import android.os.Looper;

import com.gx.easttv.core.common.utils.WeakHandler;

/**
 * WeakHandler under the name that its callers use.
 */
public class MainHandler extends WeakHandler {

    public MainHandler(Looper looper) {
        super(looper);
    }
}
