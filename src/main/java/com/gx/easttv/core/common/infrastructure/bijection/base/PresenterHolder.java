package com.gx.easttv.core.common.infrastructure.bijection.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes the presenter of a host and hands it the host's lifecycle. The presenter's class is the
 * host's generic type argument that is a Presenter (MainActivity extends
 * BaseActivity&lt;MainPresenter&gt; gets a MainPresenter); a host that names none has no presenter.
 */
public class PresenterHolder<PresenterType extends Presenter> {

    protected Object host;
    protected Object target;
    protected PresenterType presenter;
    protected boolean recreateIfMissing;
    private Bundle savedState;

    public PresenterHolder(Object host) {
        this.host = host;
        this.target = host;
    }

    public PresenterType getPresenter() {
        return presenter;
    }

    /**
     * An activity or fragment host is created; id and tag name it, retain asks for the presenter
     * to be kept when it is missing.
     */
    public void onCreate(Object context, Bundle state, String id, String tag, boolean retain) {
        initPresenter(context, state, id, tag, retain);
    }

    /**
     * A view host is created.
     */
    @SuppressWarnings("unchecked")
    public void initPresenter(Object context, Bundle state, String id, String tag, boolean retain) {
        recreateIfMissing = retain;
        savedState = state;
        if (presenter == null) {
            Class<?> cls = findPresenterClass(host.getClass());
            if (cls != null) {
                try {
                    java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    presenter = (PresenterType) constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create the presenter " + cls.getName(), e);
                }
            }
        }
        if (presenter != null) {
            presenter.create(host, state);
        }
    }

    static Class<?> findPresenterClass(Class<?> hostClass) {
        for (Class<?> c = hostClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    if (argument instanceof Class && Presenter.class.isAssignableFrom((Class<?>) argument)
                            && !Modifier.isAbstract(((Class<?>) argument).getModifiers())) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether there is a presenter to hand a callback to.
     */
    protected boolean checkPresenter() {
        return presenter != null;
    }

    /**
     * Whether the host is still there.
     */
    protected boolean isViewPresent() {
        return host != null;
    }

    private boolean ready() {
        return checkPresenter() && isViewPresent();
    }

    @SuppressWarnings("unchecked")
    public void onPostCreate() {
        if (ready()) {
            presenter.onCreateView(host, savedState);
        }
    }

    public void onStart() {
        if (ready()) {
            presenter.onStart();
        }
    }

    public void onResume() {
        if (ready()) {
            presenter.onResume();
        }
    }

    public void onPause() {
        if (ready()) {
            presenter.onPause();
        }
    }

    public void onStop() {
        if (ready()) {
            presenter.onStop();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (ready()) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void onDestroyView() {
        if (ready()) {
            presenter.onDestroyView();
        }
    }

    public void onDestroy() {
        if (ready()) {
            presenter.onDestroy();
        }
    }

    // A view host: created (with its saved state), attached to and detached from its window.

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle state) {
        if (ready()) {
            presenter.onCreateView(host, state);
        }
    }

    public void onDetach() {
        onDestroyView();
    }

    public void onAttachedToWindow() {
        if (ready() && presenter instanceof ViewAttachListener) {
            ((ViewAttachListener) presenter).onViewAttached();
        }
    }

    public void onDetachedFromWindow() {
        if (ready() && presenter instanceof ViewAttachListener) {
            ((ViewAttachListener) presenter).onViewDetached();
        }
    }

    /**
     * Told when a view presenter's view is attached to or detached from its window.
     */
    public interface ViewAttachListener {
        void onViewAttached();

        void onViewDetached();
    }

    // The hosts pass on these callbacks too; no presenter of the app takes them.

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttachFragment(Fragment fragment) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onContentChanged() {
    }

    public void onLowMemory() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPostResume() {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle state) {
    }

    public void onResumeFragments() {
    }

    public void onTrimMemory(int level) {
    }

    public void onUserLeaveHint() {
    }

    public void onLayoutInflated() {
    }

    public void onSaveState() {
    }

    public void onUserLeave() {
    }

    public void onFinishInflate() {
    }

    public void onRestoreState(Bundle state) {
    }

    public void onVisibilityChanged(View changedView, int visibility) {
    }

    public void onWindowAttached() {
    }

    public void onViewStateRestored() {
    }
}
