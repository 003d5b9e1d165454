package lib.shared.core.app.common.delegate;

import android.app.Activity;

import com.gx.easttv.core.common.infrastructure.bijection._activity_fragment.ActivityDelegate;

/**
 * Gives each BeamAppCompatActivity its delegate: a plain ActivityDelegate of that activity.
 */
public final class DelegateProvider {

    private DelegateProvider() {
    }

    public static ActivityDelegate createDelegate(Activity activity) {
        return new ActivityDelegate(activity);
    }
}
