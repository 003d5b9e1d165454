/*
 * Static forwarder that passes error and info messages to one pluggable LogSink; every call is
 * silently dropped while the sink is null.
 */
package com.bykv.vk.c.d.imageloader;

import com.bykv.vk.component.image.LogSink;

public class Logger {
  private static LogSink sink;

  public static void setSink(LogSink sink) {
    Logger.sink = sink;
  }

  public static void error(String tag) {
    if (sink != null)
      sink.error(tag);
  }

  public static void info(String tag) {
    if (sink != null)
      sink.info(tag);
  }

  public static void error(String tag, String msg) {
    if (sink != null)
      sink.error(tag, msg);
  }

  public static void info(String tag, String msg) {
    if (sink != null)
      sink.info(tag, msg);
  }
}
