/*
 * Holds one process-wide set of image-loading components built from an ImageConfig. init stores a
 * new instance in a static field and points Logger at the config's sink. getInstance then returns
 * that instance, or throws a NullPointerException if init never ran. Each component getter builds
 * its value on first call, taking the config's own object when one is supplied and otherwise a
 * default, often built from the fetcher chosen in the constructor. The class also shares a map of
 * requests keyed by string and turns a request's size and format into an ImageSpec.
 */
package com.bykv.vk.c.d.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bykv.vk.component.image.ImageConfig;
import com.bykv.vk.component.image.ImageDownloader;
import com.bykv.vk.component.image.ImageFetcher;
import com.bykv.vk.component.image.ImageLoader;
import com.bykv.vk.component.image.ImageMemoryCache;
import com.bykv.vk.component.image.BitmapCache;
import com.bykv.vk.component.image.ThreadPoolFactory;
import com.bykv.vk.component.image.executor.DefaultThreadPools;
import com.bykv.vk.component.image.executor.ImageExecutors;
import com.bykv.vk.component.image.cache.DefaultImageCache;
import com.bykv.vk.component.image.imageloader.spec.ImageSpec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class ImageFactory {

  private final ImageConfig config;
  /**
   * Replaced on every init call; volatile so getInstance on another thread sees the latest
   * assignment.
   */
  private static volatile ImageFactory instance;
  private ImageDownloader downloader;
  private BitmapCache bitmapCache;
  private ExecutorService executor;
  private ImageMemoryCache memoryCache;
  private ThreadPoolFactory threadPool;
  private ImageFetcher fetcher;
  private ImageLoader imageLoader;
  /**
   * Requests grouped under a string key; a concurrent map so different threads can read and update
   * it.
   */
  private Map<String, List<ImageRequest>> requests = new ConcurrentHashMap<>();

  public ImageFactory(Context context, ImageConfig config) {
    this.config = Preconditions.checkNotNull(config);

    // The fetcher supplies the client, decode cache and size calculator that the default factories
    // below rely on, so it is chosen here before any getter can run.
    fetcher = config.getFetcher();
    if (fetcher == null)
      fetcher = ImageFetcher.create(context);
  }

  /**
   * Synchronized so concurrent init calls do not interleave; a later call replaces the instance,
   * and getInstance then returns one whose components are not yet built.
   */
  public synchronized static void init(Context context, ImageConfig config) {
    instance = new ImageFactory(context, config);
    Logger.setSink(config.getSink());
  }

  public static ImageFactory getInstance() {
    return Preconditions.checkNotNull(instance, "ImageFactory was not initialized!");
  }

  private ImageLoader createLoader() {
    ImageLoader configLoader = config.getLoader();
    // Unlike the other create methods, a configured loader is not returned as is but is wrapped by
    // LoaderFactory.
    if (configLoader != null)
      return ComponentFactories.LoaderFactory.create(configLoader);
    return ComponentFactories.LoaderFactory.create(fetcher.getClient());
  }

  private ImageDownloader createDownloader() {
    ImageDownloader configDownloader = config.getDownloader();
    if (configDownloader != null)
      return configDownloader;
    return ComponentFactories.NetworkFactory.create(fetcher.getClient());
  }

  private BitmapCache createBitmapCache() {
    BitmapCache configCache = config.getBitmapCache();
    if (configCache != null)
      return configCache;
    // The default decoder takes getExecutor(), so building it may also build the executor.
    return new BitmapDecoder(fetcher.getDecodeCache(), fetcher.getSizeCalculator(), getExecutor());
  }

  private ImageMemoryCache createMemoryCache() {
    ImageMemoryCache configCache = config.getMemoryCache();
    return configCache == null ? DefaultImageCache.create() : configCache;
  }

  private ThreadPoolFactory createThreadPool() {
    ThreadPoolFactory configFactory = config.getThreadPoolFactory();
    if (configFactory != null)
      return configFactory;
    return DefaultThreadPools.create();
  }

  private ExecutorService createExecutor() {
    ExecutorService configExecutor = config.getExecutor();
    if (configExecutor != null)
      return configExecutor;
    return ImageExecutors.create();

  }

  /**
   * This getter and those below build their component on the first call and return the same object
   * on later calls.
   */
  public ImageDownloader getDownloader() {
    if (downloader == null)
      downloader = createDownloader();
    return downloader;
  }

  public BitmapCache getBitmapCache() {
    if (bitmapCache == null)
      bitmapCache = createBitmapCache();
    return bitmapCache;
  }

  public ImageMemoryCache getMemoryCache() {
    if (memoryCache == null)
      memoryCache = createMemoryCache();
    return memoryCache;
  }

  public ThreadPoolFactory getThreadPool() {
    if (threadPool == null)
      threadPool = createThreadPool();
    return threadPool;
  }

  public ExecutorService getExecutor() {
    if (executor == null)
      executor = createExecutor();
    return executor;
  }

  public Map<String, List<ImageRequest>> getRequests() {
    return requests;
  }

  public ImageLoader getLoader() {
    if (imageLoader == null)
      imageLoader = createLoader();
    return imageLoader;
  }

  /**
   * A null scale type or bitmap config falls back to the ImageSpec defaults; width and height pass
   * through unchanged, so a request with no size gives 0 by 0.
   */
  public ImageSpec createSpec(ImageRequest request) {
    ImageView.ScaleType scaleType = request.getScaleType();
    if (scaleType == null)
      scaleType = ImageSpec.DEFAULT_SCALE_TYPE;
    Bitmap.Config bitmapConfig = request.getBitmapConfig();
    if (bitmapConfig == null)
      bitmapConfig = ImageSpec.DEFAULT_CONFIG;
    return new ImageSpec(request.getWidth(), request.getHeight(), scaleType, bitmapConfig);
  }
}
