/*
 * Null guards that return their argument so a check can wrap an assignment; the one-argument form
 * throws a NullPointerException without a message.
 */
package com.bykv.vk.c.d.imageloader;

import android.support.annotation.Nullable;

public final class Preconditions {
  public static <T> T checkNotNull(@Nullable T object, @Nullable Object message) {
    if (object == null)
      throw new NullPointerException(String.valueOf(message));
    return object;
  }

  public static <T> T checkNotNull(@Nullable T object) {
    if (object == null)
      throw null;
    return object;
  }

}
