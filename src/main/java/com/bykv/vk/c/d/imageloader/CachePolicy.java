/*
 * Pair of flags choosing whether memory and disk caching apply; defaults() turns both on.
 */
package com.bykv.vk.c.d.imageloader;

public class CachePolicy {
  public boolean memoryCache;
  public boolean diskCache;

  public CachePolicy(boolean memCacheable, boolean diskCacheable) {
    this.memoryCache = memCacheable;
    this.diskCache = diskCacheable;
  }

  public static CachePolicy defaults() {
    return new CachePolicy(true, true);
  }
}
