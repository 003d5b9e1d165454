package com.xyz.sdk.ads;

import android.content.Context;

/** The SDK's hold on the host application. */
public interface ICoreShadow {

    Context getContext();
}
