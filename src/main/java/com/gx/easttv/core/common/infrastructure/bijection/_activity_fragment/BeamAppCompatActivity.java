/*
 * Activity base class that passes each lifecycle callback to three receivers in a fixed order:
 * first the framework superclass, then an ActivityDelegate if one exists, then a PresenterHost
 * bound to this activity. The delegate comes from DelegateProvider in onCreate, right after
 * super.onCreate, so any callback that arrives earlier finds it null and skips it. The presenter
 * holder exists from construction and is told about creation with this instance's hash code as an
 * id, plus a tag and a retain flag that subclasses can override. Subclasses must also supply the
 * root FrameLayout.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

import lib.shared.core.app.common.delegate.DelegateProvider;
import app.util.CommonUtils;

/**
 * Activity base that forwards its lifecycle callbacks to an optional {@link ActivityDelegate}
 * and to the presenter holder.
 *
 * @see Activity
 * @see ActivityDelegate
 */
public abstract class BeamAppCompatActivity<PresenterType extends Presenter> extends FragmentActivity {

    /**
     * The delegate that receives the lifecycle callbacks of this activity.
     */
    private ActivityDelegate delegate;
    /**
     * Built together with the activity, so it exists before any callback. It is handed this
     * activity as its owner, which PresenterHost uses to recreate the activity when its presenter
     * is missing.
     */
    private PresenterHost<PresenterType> presenterHolder = new PresenterHost<>(this);

    /**
     * Every forwarding method checks this before touching the holder. The holder is skipped when
     * CommonUtils.isNullObject reports it missing.
     */
    private boolean isPresenterDisabled() {
        return CommonUtils.isNullObject(presenterHolder);
    }

    public PresenterType getPresenter() {
        return presenterHolder.getPresenter();
    }

    /**
     * Creates the {@link ActivityDelegate} of this activity.
     */
    public void initDelegate() {
        // Called from onCreate. A null result is tolerated because each forwarding method checks
        // delegate first. Calling this again replaces the delegate, and the new one sees only
        // later callbacks.
        delegate = DelegateProvider.createDelegate((Activity) this);
    }

    /*
     * ==============================================================================
     * Activity methods
     * ==============================================================================
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every override below follows the same order: super first, then the delegate, then the
        // holder. Both receivers therefore act after the framework has handled the event.
        super.onActivityResult(requestCode, resultCode, data);

        if (null != delegate)
            delegate.onActivityResult(requestCode, resultCode, data);

        if (!isPresenterDisabled()) {
            presenterHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (null != delegate)
            delegate.onAttachFragment(fragment);

        if (!isPresenterDisabled()) {
            presenterHolder.onAttachFragment(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != delegate)
            delegate.onBackPressed();

        if (!isPresenterDisabled()) {
            presenterHolder.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (null != delegate)
            delegate.onConfigurationChanged(config);

        if (!isPresenterDisabled()) {
            presenterHolder.onConfigurationChanged(config);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (null != delegate)
            delegate.onContentChanged();

        if (!isPresenterDisabled()) {
            presenterHolder.onContentChanged();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The delegate is created only here, so it never sees callbacks from earlier in this
        // activity's life. state is the saved bundle, or null on a first launch.
        initDelegate();

        if (null != delegate)
            delegate.onCreate(state);

        if (!isPresenterDisabled()) {
            // The id is this instance's hash code as a decimal string; a hash code of 42 gives
            // "42". getDelegateTag() and isPresenterRetained() return "" and false unless a
            // subclass overrides them.
            presenterHolder.onCreate(this, state, "" + hashCode(), getDelegateTag(), isPresenterRetained());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != delegate)
            delegate.onDestroy();

        if (!isPresenterDisabled()) {
            // The view side is torn down on every destroy. The holder's onDestroy runs only when
            // isFinishing() is true, so a destroy caused by recreation, such as a configuration
            // change, skips it.
            presenterHolder.onDestroyView();
            if (isFinishing()) {
                presenterHolder.onDestroy();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != delegate)
            delegate.onLowMemory();

        if (!isPresenterDisabled()) {
            presenterHolder.onLowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != delegate)
            delegate.onNewIntent(intent);

        if (!isPresenterDisabled()) {
            presenterHolder.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != delegate)
            delegate.onPause();

        if (!isPresenterDisabled()) {
            presenterHolder.onPause();
        }
    }

    @Override
    public void onPostCreate(Bundle state) {
        super.onPostCreate(state);
        if (null != delegate)
            delegate.onPostCreate(state);

        if (!isPresenterDisabled()) {
            // The holder's onPostCreate takes no bundle; only the delegate sees state here.
            presenterHolder.onPostCreate();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (null != delegate)
            delegate.onPostResume();

        if (!isPresenterDisabled()) {
            presenterHolder.onPostResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != delegate)
            delegate.onRestart();

        if (!isPresenterDisabled()) {
            presenterHolder.onRestart();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (null != delegate)
            delegate.onRestoreInstanceState(state);

        if (!isPresenterDisabled()) {
            presenterHolder.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != delegate)
            delegate.onResume();

        if (!isPresenterDisabled()) {
            presenterHolder.onResume();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (null != delegate)
            delegate.onResumeFragments();

        if (!isPresenterDisabled()) {
            presenterHolder.onResumeFragments();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The framework fills outState first, and the delegate and holder add their entries after
        // it.
        super.onSaveInstanceState(outState);
        if (null != delegate)
            delegate.onSaveInstanceState(outState);

        if (!isPresenterDisabled()) {
            presenterHolder.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != delegate)
            delegate.onStart();

        if (!isPresenterDisabled()) {
            presenterHolder.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != delegate)
            delegate.onStop();

        if (!isPresenterDisabled()) {
            presenterHolder.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (null != delegate)
            delegate.onTrimMemory(level);

        if (!isPresenterDisabled()) {
            presenterHolder.onTrimMemory(level);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (null != delegate)
            delegate.onUserLeaveHint();

        if (!isPresenterDisabled()) {
            presenterHolder.onUserLeaveHint();
        }
    }

    /**
     * Tag handed to the presenter holder when it is created. Defaults to an empty string.
     */
    protected String getDelegateTag() {
        // Passed to the holder once, in onCreate; subclasses override it to give the presenter a
        // distinct tag.
        return "";
    }

    protected boolean isPresenterRetained() {
        // Retain flag passed to the holder in onCreate.
        return false;
    }

    /**
     * Container view that subclasses must expose; nothing in this class reads it.
     */
    public abstract FrameLayout getRootLayout();
}
