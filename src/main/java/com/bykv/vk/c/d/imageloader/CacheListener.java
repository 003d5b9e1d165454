/*
 * Callback contract reporting, per key, whether a cached value loaded or failed.
 */
package com.bykv.vk.c.d.imageloader;

public interface CacheListener<K, V> {
  void onLoaded(K key, V value);

  void onFailed(K key, V value);
}
