package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

/** A banner shown in a floating window over an activity. */
public interface IBannerMaterial extends IMaterial {

    void show(Activity activity, int gravity, int x, int y, boolean closeable, IMaterialInteractionListener listener);

    /** Shows the banner inside the given container instead. */
    void show(ViewGroup container, IMaterialInteractionListener listener);

    void dismiss();
}
