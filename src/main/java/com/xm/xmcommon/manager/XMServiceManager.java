/*
 * Keeps one process-wide registry of callbacks and listeners. Callers register OAID, login,
 * emulator-check and attribution callbacks through the add methods. Code that fires those events
 * reads the lists back through the getters and iterates them. The attribution and OAID-init
 * listeners are single slots that are set and read directly. All of this state lives on the lazily
 * created singleton, so everything registered stays in one shared place.
 */
package com.xm.xmcommon.manager;

import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.interfaces.IEmulatorCheckCallback;
import com.xm.xmcommon.interfaces.ILoginCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.interfaces.IOaidInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口管理类
 */

public class XMServiceManager {
    /**
     * Created on the first getInstance call and never reset, so registrations persist for the life
     * of the process.
     */
    private static XMServiceManager mInstance;
    /**
     * The getters hand out these lists themselves, so callers see later additions and can also
     * change the lists directly.
     */
    private List<IOaidCallback> oaidCallbackList =  new ArrayList<>();
    private List<ILoginCallback> loginCallbackList =  new ArrayList<>();
    private List<IEmulatorCheckCallback> emulatorCheckCallbackList = new ArrayList<>();
    private List<IAttributionInfoCallback> attributionInfoCallbackList = new ArrayList<>();
    private IAttributionInfoListener attributionInfoListener;
    private IOaidInitListener oaidInitListener;
    private XMServiceManager(){}

    public static XMServiceManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (XMServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new XMServiceManager();
                }
            }
        }
        return mInstance;
    }

    public List<IOaidCallback> getOaidCallbackList() {
        return oaidCallbackList;
    }

    public void addOaidCallback(IOaidCallback callback) {
        // Null callbacks are dropped, so code iterating the list need not check each entry.
        // Duplicates are not filtered, so adding the same callback twice stores it twice.
        if (callback == null) {
            return;
        }
        oaidCallbackList.add(callback);
    }

    public List<ILoginCallback> getLoginCallbackList() {
        return loginCallbackList;
    }

    public void addLoginCallback(ILoginCallback callback) {
        if (callback == null) {
            return;
        }
        loginCallbackList.add(callback);
    }

    public List<IEmulatorCheckCallback> getEmulatorCheckCallbackList() {
        return emulatorCheckCallbackList;
    }

    public void addEmulatorCheckCallback(IEmulatorCheckCallback callback) {
        if (callback == null) {
            return;
        }
        emulatorCheckCallbackList.add(callback);
    }

    public List<IAttributionInfoCallback> getAttributionInfoCallbackList() {
        return attributionInfoCallbackList;
    }

    public void addAttributionInfoCallback(IAttributionInfoCallback callback) {
        if (callback == null) {
            return;
        }
        attributionInfoCallbackList.add(callback);
    }

    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    /**
     * Replaces any earlier listener; passing null clears the slot.
     */
    public void setAttributionInfoListener(IAttributionInfoListener listener) {
        attributionInfoListener = listener;
    }

    public IOaidInitListener getOaidInitListener() {
        return oaidInitListener;
    }

    public void setOaidInitListener(IOaidInitListener listener) {
        oaidInitListener = listener;
    }
}
