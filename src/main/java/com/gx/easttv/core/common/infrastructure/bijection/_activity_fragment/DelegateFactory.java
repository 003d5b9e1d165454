/*
 * Contract for building the ActivityDelegate attached to an activity.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.app.Activity;

public interface DelegateFactory {
  ActivityDelegate createDelegate(Activity activity);
}
