/*
 * Receives an exception; GlobalErrorHandler stores one such callback process-wide.
 */
package com.lannonex.assassin.module.web.system_download;

public interface ErrorCallback {
	void onError(Exception e);
}
