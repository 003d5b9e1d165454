/*
 * Receives web load events: progress shown, progress hidden, page started.
 */
package com.lannonex.assassin.module.web.transition;

public interface WebLoadCallback {
	void onShowProgress(String progress);

	void onHideProgress(String progress);

	void onPageStarted(String url);
}
