/*
 * Declares a single initialize hook that receives an Android Context.
 */
package com.my.sdk.stpush.support.control;

import android.content.Context;

public interface IGTPushManager {

    public void initialize(Context context);
}
