package com.fenvenex.xm;

import android.app.Application;
import android.content.Context;

import com.fenvenex.xm.ad.AdLoaderDispatcher;
import com.fenvenex.xm.adinfo.XMManager;

/**
 * Process-wide singleton holding the application context, so passing an Activity never keeps that
 * Activity alive.
 */
public class SdkManager {

  private final Object lock = new Object();

  private Application application;
  private volatile AdLoader adLoader;
  private static volatile SdkManager instance;

  private SdkManager(Context context) {
    this.application = (Application) context.getApplicationContext();
  }

  /**
   * Double-checked locking on a volatile field; the context of the first caller wins and later
   * contexts are ignored.
   */
  public static SdkManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SdkManager.class) {
        if (instance == null) {
          instance = new SdkManager(context);
        }
      }
    }
    return instance;
  }

  public void init(XMConfig xmConfig) {
    XMManager.init(application, xmConfig);
  }

  /**
   * Created lazily once under its own lock, separate from the class lock used by getInstance.
   */
  public AdLoader getAdLoader() {
    if (adLoader == null) {
      synchronized (lock) {
        if (adLoader == null) {
          adLoader = new AdLoaderDispatcher();
        }
      }
    }
    return adLoader;
  }
}
