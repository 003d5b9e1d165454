package app.lib.android.base.common.util;

import android.os.Looper;

/**
 * com.gx.easttv.core.common.utils.WeakHandler under the name that its callers use.
 */
public class WeakHandler extends com.gx.easttv.core.common.utils.WeakHandler {

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
