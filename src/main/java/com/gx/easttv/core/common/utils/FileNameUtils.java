package com.gx.easttv.core.common.utils;

import app.util.HashUtils;

/**
 * Makes a file name from a given one: its hash, with the given name's extension.
 */
public class FileNameUtils {

    public static String generateName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return HashUtils.hash(name) + (dot >= 0 ? name.substring(dot) : "");
    }
}
