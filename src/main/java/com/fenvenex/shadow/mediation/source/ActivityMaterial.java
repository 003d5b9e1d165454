/*
 * Declares a material that is tied to a host Activity, with one hook that binds it to that
 * Activity and an AdLifecycle.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.AdMaterial;

public interface ActivityMaterial extends AdMaterial {

    void bindActivity(Activity activity, AdLifecycle lifecycle);
}
