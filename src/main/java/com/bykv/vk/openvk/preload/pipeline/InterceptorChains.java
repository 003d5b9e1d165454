/*
 * Builds the chain that runs a list of interceptor specs, starting from the first one.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterceptorChains {

    static <IN> Chain<IN> createChain(List<InterceptorSpec> specs, ChainMonitor monitor, Interceptor parent) {
        if (specs == null) {
            throw new IllegalArgumentException("interceptors == null !");
        } else {
            if (monitor == null) {
                monitor = new ChainMonitor.NoOpMonitor();
            }
            // Copying into an unmodifiable list means later changes to the caller's list do not
            // reach a running chain.
            specs = Collections.unmodifiableList(new ArrayList<>(specs));
            return new ChainImpl(specs, 0, monitor, parent);
        }
    }

    /**
     * With no parent, interceptors created here are roots and each takes a fresh pipeline ID.
     */
    public static <IN> Chain<IN> createChain(List<InterceptorSpec> specs, ChainMonitor monitor) {
        return createChain(specs, monitor, null);
    }
}
