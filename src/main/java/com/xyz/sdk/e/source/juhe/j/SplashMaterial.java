/*
 * A splash material that ignores download listeners and disallows preloading, since allowsPreload
 * always returns false.
 */
package com.xyz.sdk.e.source.juhe.j;

import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

public class SplashMaterial extends SplashMaterialWrapper {
	public SplashMaterial(IMaterialInfo materialInfo) {
		super(materialInfo);
	}

	@Override
	public void registerDownloadListener(DownloadStateListener downloadListener) {
	}

	@Override
	public boolean allowsPreload() {
		return false;
	}
}
