/*
 * Empty subclass of the support FileProvider that gives the SDK its own provider class name.
 */
package com.dorvevex.sdk;

import android.support.v4.content.FileProvider;

public class HZFileProvider extends FileProvider {
}
