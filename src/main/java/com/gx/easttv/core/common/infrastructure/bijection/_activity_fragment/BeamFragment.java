/*
 * Support-library fragment base that forwards its lifecycle to a PresenterHost bound to this
 * fragment. It also keeps the fragment's hidden or shown state across recreation:
 * onSaveInstanceState stores isHidden(), and onCreate reads it back and replays a hide or show
 * transaction before the holder is created. Unlike the activity base, it has no delegate and ends
 * the presenter on every onDestroy.
 */
package com.gx.easttv.core.common.infrastructure.bijection._activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

import app.util.CommonUtils;

public class BeamFragment<PresenterType extends Presenter> extends Fragment {

    private static final String KEY_STATE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private PresenterHost<PresenterType> presenterHolder = new PresenterHost<>(this);

    private boolean isPresenterDisabled() {
        return CommonUtils.isNullObject(presenterHolder);
    }

    /**
     * Unchecked cast of findViewById's result. It is null when the id is absent, and a view of a
     * different type fails with ClassCastException where the caller assigns it.
     */
    protected final <E extends View> E findView(@NonNull View v, @IdRes int id) {
        View founded = v.findViewById(id);
        return (E) founded;
    }

    protected final <E extends View> E findOptionalView(@NonNull View v, @IdRes int id) {
       return (E) v.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isPresenterDisabled()) {
            // Fragment counterpart of the activity's onPostCreate; it runs once the host activity
            // has been created.
            presenterHolder.onPostCreate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isPresenterDisabled()) {
            presenterHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // state is null on first creation, so the replay happens only on recreation. A fragment
        // saved with the flag true comes back hidden.
        if (null != state) {
            boolean isHidden = state.getBoolean(KEY_STATE_IS_HIDDEN);
            FragmentTransaction fts = getFragmentManager().beginTransaction();
            if (isHidden) {
                fts.hide(this);
            } else {
                fts.show(this);
            }
            // Lets the commit go through even after the manager has saved its state, where
            // commit() would throw.
            fts.commitAllowingStateLoss();
        }

        if (!isPresenterDisabled()) {
            // Uses the same id scheme as the activity base: the hash code as a string, plus
            // getPresenterTag() and isRetainingPresenter().
            presenterHolder.onCreate(getContext(), state, "" + hashCode(), getPresenterTag(), isRetainingPresenter());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isPresenterDisabled()) {
            presenterHolder.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (!isPresenterDisabled()) {
            presenterHolder.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!isPresenterDisabled()) {
            presenterHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isPresenterDisabled()) {
            presenterHolder.onResume();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!CommonUtils.isNullObject(outState)) {
            // Written before super so the flag is in the bundle the framework saves.
            outState.putBoolean(KEY_STATE_IS_HIDDEN, isHidden());
        }
        super.onSaveInstanceState(outState);

        if (!isPresenterDisabled()) {
            presenterHolder.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!isPresenterDisabled()) {
            presenterHolder.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!isPresenterDisabled()) {
            presenterHolder.onStop();
        }
    }

    public PresenterType getPresenter() {
        return presenterHolder.getPresenter();
    }

    protected String getPresenterTag() {
        return "";
    }

    protected boolean isRetainingPresenter() {
        return false;
    }
}
