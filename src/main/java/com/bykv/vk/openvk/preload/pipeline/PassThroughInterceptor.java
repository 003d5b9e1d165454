/*
 * Returns its input unchanged without calling the rest of the chain.
 */
package com.bykv.vk.openvk.preload.pipeline;

public class PassThroughInterceptor extends Interceptor {
    @Override
    public Object invoke(Chain chain, Object data) throws Throwable {
        return data;
    }
}
