/*
 * Maps a download URL to an APK file name made from a key of the URL plus ".apk". convert also
 * puts the host's version name in front as a directory, while revert returns only the bare file
 * name.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.callback2.StringConverter;
import com.fenvenex.xm.util.CommonUtils;

public class ApkPathResolver implements StringConverter {
    @Override
    public String convert(String url) {
        String name = CommonUtils.toFileKey(url) + ".apk";
        return SdkDelegate.getInstance().getVersionName() + "/" + name;
    }

    @Override
    public String revert(String apkPath) {
        return CommonUtils.toFileKey(apkPath)+".apk";
    }
}
