/*
 * Fetches the PushControl settings from the server at most once per process and shares the result
 * with listeners. The first registerControlListener call starts the request with the manifest app
 * key. Later callers join the listener list. After the request finishes, success or error, every
 * listener in the list is notified. pushControl starts as a default object and is replaced only on
 * a successful reply.
 */
package com.my.sdk.stpush.global;

import android.content.Context;

import com.my.sdk.core.http.request.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.PushControl;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.inner.interceptors.PushRequester;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.support.utils.Utils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StPushControlRegister {

    private CopyOnWriteArrayList<OnPushControlListener> onPushControlListeners = new CopyOnWriteArrayList<OnPushControlListener>();
    /**
     * isStart means the request was issued; isFinish means a success or error callback (or a local
     * failure) occurred.
     */
    private AtomicBoolean isStart = new AtomicBoolean(false);
    private AtomicBoolean isFinish = new AtomicBoolean(false);
    private PushControl pushControl = new PushControl();
    //<editor-fold desc="Single Pattern">
    private static StPushControlRegister instance;

    private StPushControlRegister() {
    }

    public static StPushControlRegister getInstance() {
        if (instance == null) {
            synchronized (StPushControlRegister.class) {
                if (instance == null) {
                    instance = new StPushControlRegister();
                }
            }
        }
        return instance;
    }
    //</editor-fold>

    public void registerControlListener(Context context, OnPushControlListener onPushControlListener){
        // An empty context returns before the listener is stored.
        if(Utils.isEmpty(context)){
            return;
        }

        PushSession.getInstance().setAppContext(context.getApplicationContext());
        if(onPushControlListeners == null){
            onPushControlListeners = new CopyOnWriteArrayList<OnPushControlListener>();
        }
        if(Utils.isEmpty(isStart)){
            isStart = new AtomicBoolean(false);
        }
        if(Utils.isEmpty(isFinish)){
            isFinish = new AtomicBoolean(false);
        }
        // After the request finished, a new listener is answered at once with the cached
        // pushControl. It is still added below, but no further notification follows, because the
        // request is never repeated.
        if(isFinish.get()){
            callSuccess(onPushControlListener);
        }
        onPushControlListeners.add(onPushControlListener);
        // Only the first caller starts the request; isStart is never reset.
        if(isStart.get()){
            return;
        }
        requestPushControl(context);
        isStart.set(true);
    }

    /**
     * Every failure path sets isFinish before notifying, so later registrations take the
     * immediate-callback branch.
     */
    private void requestPushControl(Context context){
        if(Utils.isEmpty(context)){
            isFinish.set(true);
            notifyError();
            return;
        }
        try{
            String appKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
            PushRequester.getInstance4().requestControl(appKey, new HttpCallback<String, PushControl>() {
                @Override
                public void onSuccess(PushControl pushControl, String s, HttpError<String, Exception> httpError) {
                    isFinish.set(true);
                    // Cached before notifying, so callSuccess hands listeners the server's object.
                    StPushControlRegister.this.pushControl = pushControl;
                    StPushControlRegister.this.notifySuccess();
                }

                @Override
                public void onError(String s, String s2, HttpError<String, Exception> httpError, Exception e) {
                    isFinish.set(true);
                    StPushControlRegister.this.notifyError();
                }
            });
        }catch (Exception e){
            isFinish.set(true);
            notifyError();
        }
    }

    private void notifySuccess(){
        if(Utils.isEmpty(onPushControlListeners)){
            return;
        }
        for (OnPushControlListener onPushControlListener: onPushControlListeners){
            callSuccess(onPushControlListener);
        }
    }

    private void notifyError(){
        if(Utils.isEmpty(onPushControlListeners)){
            return;
        }
        for (OnPushControlListener onPushControlListener: onPushControlListeners){
            callError(onPushControlListener);
        }
    }

    private void callError(OnPushControlListener onPushControlListener){
        if(Utils.isEmpty(onPushControlListener)){
            return;
        }
        onPushControlListener.onError();
    }

    private void callSuccess(OnPushControlListener onPushControlListener){
        if(Utils.isEmpty(onPushControlListener)){
            return;
        }
        onPushControlListener.onSuccess(pushControl);
    }

    /**
     * Removes one listener; a listener never added is a no-op.
     */
    public synchronized void unRegisterPushConfigListener(final OnPushControlListener listener) {
        if (CommonUtils.isEmpty(listener)) {
            return;
        }
        if (listener == null) {
            return;
        }
        try {
            onPushControlListeners.remove(listener);
        } catch (Exception e) {
        }
    }

    public interface OnPushControlListener{
        void onSuccess(PushControl pushControl);
        void onError();
    }

}
