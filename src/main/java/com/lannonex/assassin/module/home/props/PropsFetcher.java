/*
 * Requests the props list for a fixed role through a signed POST and logs the raw result. The
 * class is a singleton reached through BaseSingleton's getInstance. Nothing is parsed, stored or
 * returned to the caller.
 */
package com.lannonex.assassin.module.home.props;

import android.util.Log;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.renveza.common.http.HttpCallback;
import com.renveza.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

public class PropsFetcher extends BaseSingleton {
    public static PropsFetcher getInstance() {
        return getInstance(PropsFetcher.class);
    }

    public void fetchProps() {
        Map<String, String> params = new HashMap<>();
        // The role id is always "2", whatever the current user is.
        params.put("roleId", "2");
        HttpRequests.postSigned("http://api-test.example/props/list", params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // Both outcomes are only logged under the tag "=====".
                Log.i("=====","=====onSuccess"+s);
            }

            @Override
            public void onFailure(String s) {
                Log.i("=====","=====onFailure"+s);
            }
        });
    }
}
