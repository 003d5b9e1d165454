package net.jalvavan.easttv.thirdplatform.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import android.support.annotation.IntDef;

/**
 * Share targets: 0 system chooser, 1 QQ, 2 QZone, 3 WeChat session, 4 WeChat timeline.
 */
@IntDef({0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface ASharePlatform {
}
