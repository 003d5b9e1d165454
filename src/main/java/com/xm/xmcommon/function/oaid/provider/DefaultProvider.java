/*
 * Fallback for devices with no supported vendor service. It immediately reports a null result
 * through IdentifierUtil.doCallback on the calling thread, so the listener still gets its
 * callback.
 */
package com.xm.xmcommon.function.oaid.provider;

import android.content.Context;

import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierProvider;
import com.xm.xmcommon.function.oaid.util.IdentifierUtil;

public class DefaultProvider implements IIdentifierProvider {

    @Override
    public void doGet(Context context, IIdentifierObtainListener listener) {
        IdentifierUtil.doCallback(listener, null);
    }

}
