package net.jalvavan.easttv.thirdplatform.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import android.support.annotation.IntDef;

/**
 * Login platforms: 1 QQ, 2 WeChat.
 */
@IntDef({1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface ALoginPlatform {
}
