/*
 * Factory handed to the mediation manager; each createLoader call returns a new splash adapter
 * with its own fields.
 */
package com.xyz.sdk.e.source.baidu;

import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;

public class BaiduSplashCreator implements SplashLoaderFactory {

    @Override
    public SplashLoader createLoader() {
        return new BaiduSplashAdapter();
    }

}
