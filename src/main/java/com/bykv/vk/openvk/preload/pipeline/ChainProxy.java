/*
 * Wraps a chain so code given it can read other interceptors' inputs and outputs but cannot
 * advance the pipeline, because proceed always throws UnsupportedOperationException.
 */
package com.bykv.vk.openvk.preload.pipeline;

/**
 * Proxy class for restricting interceptors to visit Chain.
 */
final class ChainProxy<IN> implements Chain<IN> {

    private Chain<IN> delegate;

    public ChainProxy(Chain<IN> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object proceed(IN data) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public <O> O getOutput(Class<? extends Interceptor<?, O>> clazz) {
        return delegate.getOutput(clazz);
    }

    @Override
    public <I> I getInput(Class<? extends Interceptor<I, ?>> clazz) {
        return delegate.getInput(clazz);
    }
}
