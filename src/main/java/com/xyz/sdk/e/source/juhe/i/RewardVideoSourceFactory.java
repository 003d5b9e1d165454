/*
 * Builds the material info for reward video materials: a JuheMaterialInfo set to image mode 2.
 */
package com.xyz.sdk.e.source.juhe.i;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.source.juhe.JuheMaterialInfo;

public class RewardVideoSourceFactory {

	public static IMaterialInfo createRewardVideoSource() {
		IMaterialInfo materialInfo = new JuheMaterialInfo();
		materialInfo.setImageMode(2);
		return materialInfo;
	}
}
