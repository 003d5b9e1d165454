/*
 * Minimal key-value cache contract: look up a value, or store one and report success.
 */
package com.bykv.vk.c.d.imageloader;

public interface CacheOps<K, V> {
  V get(K key);

  boolean put(K key, V value);
}
