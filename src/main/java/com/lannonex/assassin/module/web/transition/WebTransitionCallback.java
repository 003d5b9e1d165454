/*
 * Adapts web load events to a progress overlay, always with an animated show and hide, and ignores
 * both the progress text and page starts.
 */
package com.lannonex.assassin.module.web.transition;

import com.lannonex.assassin.util.AppUtils;

public class WebTransitionCallback implements WebLoadCallback {
	private WebTransitionProgressFrameLayout progressLayout;

	public WebTransitionCallback(WebTransitionProgressFrameLayout progressLayout) {
		this.progressLayout = progressLayout;
	}

	@Override
	public void onShowProgress(String progress) {
		// With no layout supplied, the event is dropped.
		if (AppUtils.isNull(progressLayout)) {
			return;
		}
		progressLayout.show(false);
	}

	@Override
	public void onHideProgress(String progress) {
		if (AppUtils.isNull(progressLayout)) {
			return;
		}
		progressLayout.hide(false);
	}

	@Override
	public void onPageStarted(String url) {

	}
}
