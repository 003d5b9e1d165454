/*
 * Describes one interceptor to build without creating it: its class, an optional listener and the
 * arguments later handed to onStart. Specs are made only through Builder, and the constructor
 * rejects a missing class, so every built spec names one.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;

/**
 * All parameters needed to instantiate an interceptor.
 */
public final class InterceptorSpec {

    /**
     * Package-visible so BranchInterceptorBase can compare it directly with
     * PassThroughInterceptor.class.
     */
    Class<? extends Interceptor> interceptorClass;

    private PipelineListener listener;

    private Object[] args;

    Class<? extends Interceptor> getInterceptorClass() {
        return interceptorClass;
    }

    PipelineListener getListener() {
        return listener;
    }

    Object[] getArgs() {
        return args;
    }

    private InterceptorSpec(Builder builder) {
        interceptorClass = builder.interceptorClass;
        listener = builder.listener;
        args = builder.args;
        // Catches build() called without setInterceptorClass, a case the setter's own check cannot
        // catch.
        if (interceptorClass == null) {
            throw new IllegalArgumentException("Interceptor class == null");
        }
    }

    public final static class Builder {

        private Class<? extends Interceptor> interceptorClass;

        private PipelineListener listener;

        private Object[] args;

        private Builder() {}

        public static Builder create() {
            return new Builder();
        }

        public InterceptorSpec build() {
            return new InterceptorSpec(this);
        }

        public Builder setInterceptorClass(Class<? extends Interceptor> interceptorClass) {
            if (interceptorClass == null) {
                throw new IllegalArgumentException("interceptor class == null");
            }
            this.interceptorClass = interceptorClass;
            return this;
        }

        public Builder setListener(PipelineListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Because this is varargs, setArgs(x) stores a one-element array holding x. Args left
         * unset stay null, which ParallelInterceptor treats as a request for its default executor.
         */
        public Builder setArgs(Object... args) {
            if (args == null) {
                throw new IllegalArgumentException("args == null");
            }
            this.args = args;
            return this;
        }
    }
}
