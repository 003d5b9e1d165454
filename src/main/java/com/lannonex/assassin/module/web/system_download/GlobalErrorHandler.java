/*
 * Holds one process-wide error callback: the first non-null value set is kept, later ones are
 * ignored, and getHandler returns null until then.
 */
package com.lannonex.assassin.module.web.system_download;

public class GlobalErrorHandler {
	private static ErrorCallback handler;

	/**
	 * 只保留第一次设置的handler
	 */
	public static void setHandler(ErrorCallback errorCallback) {
		if (handler == null) {
			synchronized (GlobalErrorHandler.class) {
				if (handler == null) {
					handler = errorCallback;
				}
			}
		}
	}

	public static ErrorCallback getHandler() {
		return handler;
	}
}
