/*
 * Represents one image load: the builder gathers URL, target view, size, format, cache flags and
 * callbacks, and into() builds the request and submits it at once to the shared executor from
 * ImageFactory. The work is a queue of ImageTask steps seeded with a StartTask; a worker thread
 * polls and runs them in order, and steps appended through addTask while the loop runs are picked
 * up before it exits. A thrown exception, or the cancelled flag, ends the run with an ImageError.
 * Results go through a wrapper that sets the bitmap on the view if it still carries this request's
 * tag and forwards to the user callback on the chosen thread.
 */
package com.bykv.vk.c.d.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bykv.vk.component.image.ImageBuilder;
import com.bykv.vk.component.image.ImageCallback;
import com.bykv.vk.component.image.CallbackThread;
import com.bykv.vk.component.image.LoadHandle;
import com.bykv.vk.component.image.RequestListener;
import com.bykv.vk.component.image.ResultType;
import com.bykv.vk.component.image.ImageResult;
import com.bykv.vk.component.image.cache.ImageTransform;
import com.bykv.vk.component.image.task.ImageError;
import com.bykv.vk.component.image.task.ImageTask;
import com.bykv.vk.component.image.task.StartTask;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageRequest implements LoadHandle {

  private String url;
  /**
   * Weak, so a pending request does not keep the view alive; the view may be gone by the time a
   * result arrives.
   */
  private WeakReference<ImageView> targetRef;
  private ImageCallback callback;
  /**
   * A LinkedBlockingQueue lets addTask on one thread and the worker's poll on another share the
   * queue.
   */
  private Queue<ImageTask> tasks = new LinkedBlockingQueue<>();
  /**
   * Volatile because the worker loop reads it on the executor thread between tasks.
   */
  private volatile boolean cancelled;
  private CachePolicy policy;
  private ImageView.ScaleType scaleType;
  private Bitmap.Config bitmapConfig;
  private int width;
  private int height;
  private ImageTransform transform;
  private String cacheKey;
  private ResultType resultType;
  private CallbackThread callbackThread;
  private RequestListener listener;
  private boolean useMemoryCache;
  private boolean useDiskCache;
  /**
   * Bound to the main looper so view updates and MAIN-thread callbacks are posted to the UI
   * thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private String tag;

  public ResultType getResultType() {
    return resultType;
  }

  public boolean isUseMemoryCache() {
    return useMemoryCache;
  }

  public boolean isUseDiskCache() {
    return useDiskCache;
  }

  public boolean isEnabled() {
    return enabled;
  }

  private boolean enabled = true;

  public ImageTransform getTransform() {
    return transform;
  }

  /**
   * Submits one runnable that drains the task queue and returns the request itself as the
   * LoadHandle; if there is no executor or submission throws, nothing runs and future stays null.
   */
  private LoadHandle dispatch() {
    try {
      // getInstance throws when ImageFactory.init was never called; that exception is caught below
      // and only logged.
      ExecutorService executor =
        (ImageFactory.getInstance()).getExecutor();
      if (executor != null) {
        future = executor.submit(new Runnable() {
          @Override
          public void run() {
            try {
              // The flag is only checked between tasks, so a task that is already executing runs
              // to completion.
              while (!cancelled) {
                ImageTask task = tasks.poll();
                // An empty queue ends the run, so a step must enqueue its follow-up before it
                // returns for that follow-up to run.
                if (task == null)
                  break;
                if (listener != null)
                  listener.onStart(task.getType(), ImageRequest.this);
                task.execute(ImageRequest.this);
                if (listener != null)
                  listener.onFinish(task.getType(), ImageRequest.this);
              }
              // Reached after the queue empties or after the flag is set; only the cancelled case
              // reports error 1003.
              if (cancelled)
                notifyError(1003, "canceled", null);
            } catch (Throwable e) {
              // Any throwable from a task or listener becomes error 2000, and notifyError clears
              // the queue so no further steps run.
              notifyError(2000, e.getMessage(), e);
              if (listener != null)
                listener.onFinish("exception", ImageRequest.this);

            }
          }
        });
      }

    } catch (Exception e) {
      Log.e("ImageRequest", e.getMessage());
      Logger.error(e.getMessage());
    }
    return this;
  }

  /**
   * Holds the submitted worker; stays null when no executor was available.
   */
  Future<?> future;

  /**
   * Only the constructor adds the StartTask, so every request's queue begins with it.
   */
  private ImageRequest(ImageRequestBuilder builder) {
    this.cacheKey = builder.cacheKey;
    // The user callback is always wrapped, even when null; the wrapper checks the delegate for
    // null before each call.
    this.callback = new MainThreadCallback(builder.callback);
    this.targetRef = new WeakReference<>(builder.target);
    this.policy = builder.policy == null ? CachePolicy.defaults() : builder.policy;
    this.scaleType = builder.scaleType;
    this.bitmapConfig = builder.bitmapConfig;
    this.width = builder.width;
    this.height = builder.height;
    this.resultType = builder.resultType == null ? ResultType.BITMAP : builder.resultType;
    this.callbackThread = builder.callbackThread == null ? CallbackThread.MAIN : builder.callbackThread;
    this.listener = builder.listener;
    // A null or empty URL leaves url and tag unset; with a null tag the wrapper's tag check fails
    // and the bitmap is never set on the view.
    if (!TextUtils.isEmpty(builder.url)) {
      // targetRef is assigned above, which setTag needs in order to reach the view; the URL itself
      // becomes the tag.
      setTag(builder.url);
      setUrl(builder.url);
    }
    useMemoryCache = builder.useMemoryCache;
    useDiskCache = builder.useDiskCache;
    tasks.add(new StartTask());
  }

  public CachePolicy getPolicy() {
    return policy;
  }

  public ImageCallback getCallback() {
    return callback;
  }

  public String getUrl() {
    return url;
  }

  public String getTag() {
    return tag;
  }

  public ImageView.ScaleType getScaleType() {
    return scaleType;
  }

  public Bitmap.Config getBitmapConfig() {
    return bitmapConfig;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public String getCacheKey() {
    return cacheKey;
  }

  // Marks the target view so a late result is only shown if the view still expects this tag
  public void setTag(String tag) {
    // If the view was already collected, only the field is updated.
    if (targetRef != null && targetRef.get() != null) {
      targetRef.get().setTag(1094453505, tag);
    }
    this.tag = tag;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTransform(ImageTransform transform) {
    this.transform = transform;
  }

  /**
   * Returns false once cancelled, so no new steps are queued for a request that is stopping.
   */
  public boolean addTask(ImageTask imageTask) {
    if (cancelled)
      return false;
    return tasks.add(imageTask);
  }

  /**
   * ImageError does the delivery; clearing the queue afterwards makes the worker loop find nothing
   * at its next poll.
   */
  private void notifyError(int code, String errorMsg, Throwable throwable) {
    ImageError imageError = new ImageError(code, errorMsg, throwable);
    imageError.deliver(this);
    tasks.clear();
  }

  /**
   * Routes results to the target view and the user callback, on the thread chosen by
   * callbackThread.
   */
  private class MainThreadCallback implements ImageCallback {
    private ImageCallback delegate;

    public MainThreadCallback(ImageCallback delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onSuccess(final ImageResult result) {
      final ImageView view = targetRef.get();
      // The view is updated only for BITMAP results whose view still carries this request's tag,
      // so a view reused by a newer request keeps that request's image; the result value must be a
      // Bitmap here.
      if (view != null && resultType == ResultType.BITMAP && isTagMaching(view)) {
        final Bitmap bitmap = (Bitmap) result.getValue();
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            view.setImageBitmap(bitmap);
          }
        });
      }
      // MAIN posts to the UI thread; any other choice calls the delegate directly on whichever
      // thread delivered the result.
      if (callbackThread == CallbackThread.MAIN) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (delegate != null)
              delegate.onSuccess(result);
          }
        });
      } else {
        if (delegate != null)
          delegate.onSuccess(result);
      }
    }

    private boolean isTagMaching(ImageView view) {
      // Tags are compared with equals, so a view retagged by a newer request for the same URL
      // still matches.
      if (view != null && view.getTag(1094453505) != null && view.getTag(1094453505).equals(tag))
        return true;
      return false;
    }

    @Override
    public void onError(final int code, final String message, final Throwable throwable) {
      if (callbackThread == CallbackThread.MAIN) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (delegate != null)
              delegate.onError(code, message, throwable);
          }
        });
      } else {
        if (delegate != null)
          delegate.onError(code, message, throwable);
      }
    }
  }

  /**
   * Collects options; each into() call builds a new request from the current fields and dispatches
   * it at once.
   */
  public static class ImageRequestBuilder implements ImageBuilder {

    private ImageView target;
    private ImageCallback callback;
    private String cacheKey;
    private String url;
    private ImageView.ScaleType scaleType;
    private Bitmap.Config bitmapConfig;
    private int width;
    private int height;
    private ResultType resultType;
    private CallbackThread callbackThread;
    private RequestListener listener;
    private boolean useMemoryCache;
    private boolean useDiskCache;
    private CachePolicy policy;

    @Override
    public ImageBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public ImageBuilder setCacheKey(String cacheKey) {
      this.cacheKey = cacheKey;
      return this;
    }

    @Override
    public ImageBuilder setScaleType(ImageView.ScaleType scaleType) {
      this.scaleType = scaleType;
      return this;
    }

    @Override
    public ImageBuilder setHeight(int height) {
      this.height = height;
      return this;
    }

    @Override
    public ImageBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
      this.bitmapConfig = bitmapConfig;
      return this;
    }

    @Override
    public ImageBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    @Override
    public ImageBuilder setResultType(ResultType type) {
      resultType = type;
      return this;
    }

    @Override
    public ImageBuilder setListener(RequestListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public  ImageBuilder setUseDiskCache(boolean canuse) {
      useDiskCache = canuse;
      return this;
    }

    @Override
    public LoadHandle into(ImageCallback callback) {
      this.callback = callback;
      // Callback form: the target view is not set here, so it is only non-null if an earlier into
      // call on this builder set it.
      return new ImageRequest(this).dispatch();
    }

    @Override
    public LoadHandle into(ImageView imageView) {
      this.target = imageView;
      // View form: the callback stays null unless an earlier into call set it, so the result
      // normally reaches only the view.
      return new ImageRequest(this).dispatch();
    }
  }
}
