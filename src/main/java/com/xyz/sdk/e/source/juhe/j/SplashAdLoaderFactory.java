/*
 * Creates a new SplashAdLoader on every createLoader call, so each load has its own cancelled
 * state.
 */
package com.xyz.sdk.e.source.juhe.j;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class SplashAdLoaderFactory implements SplashLoaderFactory {

	@Override
	public SplashLoader createLoader() {
		return new SplashAdLoader();
	}
}
