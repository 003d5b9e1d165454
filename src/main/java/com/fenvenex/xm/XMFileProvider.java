package com.fenvenex.xm;

import android.support.v4.content.FileProvider;

/**
 * xm sdk provider
 */
public class XMFileProvider extends FileProvider {
}
