package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the lifecycle callbacks of its hosting {@link Activity}.
 */
public class ActivityDelegate {
	
    /**
     * The hosting activity.
     */
    private Activity activity;

    /**
     * Keeps a strong reference to the activity, so a delegate must not outlive its host.
     * BeamAppCompatActivity calls each method below after the activity's own super call and before
     * the presenter holder.
     */
    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * The same activity that was passed to the constructor.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the activity itself, so this context has the activity's lifetime rather than the
     * application's.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * Override if you want to respond to {@link Activity#onTrimMemory(int)}
     */
    public void onTrimMemory(int level) {
    }

    /**
     * Override to respond to {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Override to respond to {@link Activity#onAttachFragment(Fragment)}
     */
    public void onAttachFragment(Fragment fragment) {
    }

    /**
     * Override to respond to {@link Activity#onNewIntent(Intent)}
     */
    protected void onNewIntent(Intent intent) {
    }

    /**
     * Override to respond to {@link Activity#onConfigurationChanged(Configuration)}
     */
    public void onConfigurationChanged(Configuration config) {
    }

    /**
     * Override to respond to {@link Activity#onCreate(Bundle)}
     */
    protected void onCreate(Bundle state) {
    }

    /**
     * Override to respond to {@link Activity#onPostCreate(Bundle)}
     */
    protected void onPostCreate(Bundle state) {
    }

    /**
     * Override to respond to {@link Activity#onBackPressed}
     */
    public void onBackPressed() {
    }

    /**
     * Override to respond to {@link Activity#onRestoreInstanceState(Bundle)}
     */
    protected void onRestoreInstanceState(Bundle state) {
    }

    /**
     * Override to respond to {@link Activity#onContentChanged}
     */
    public void onContentChanged() {
    }

    /**
     * Override to respond to {@link Activity#onSaveInstanceState(Bundle)}
     */
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Override to respond to {@link Activity#onDestroy()}
     */
    protected void onDestroy() {
    }

    /**
     * Override to respond to {@link Activity#onLowMemory()}
     */
    public void onLowMemory() {
    }

    /**
     * Override to respond to {@link Activity#onPause()}
     */
    protected void onPause() {
    }

    /**
     * Override to respond to {@link Activity#onPostResume()}
     */
    protected void onPostResume() {
    }

    /**
     * Override to respond to {@link Activity#onRestart()}
     */
    protected void onRestart() {
    }

    /**
     * Override to respond to {@link Activity#onResume()}
     */
    protected void onResume() {
    }

    /**
     * Override to respond to onResumeFragments of the hosting activity
     */
    public void onResumeFragments() {
    }

    /**
     * Override to respond to {@link Activity#onStart}
     */
    protected void onStart() {
    }

    /**
     * Override to respond to {@link Activity#onStop}
     */
    protected void onStop() {
    }

    /**
     * Override to respond to {@link Activity#onUserLeaveHint}
     */
    protected void onUserLeaveHint() {
    }

}
