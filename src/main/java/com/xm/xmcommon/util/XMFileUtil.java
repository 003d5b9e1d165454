package com.xm.xmcommon.util;

import java.io.File;

public class XMFileUtil {

    public static boolean isFileExists(String path) {
        return !XMStringUtil.isEmpty(path) && new File(path).exists();
    }
}
