/*
 * Passes its input down the chain and, when a later step fails, asks the subclass whether to try
 * again. It reruns the rest of the chain until a run succeeds or shouldRetry returns false, then
 * rethrows the last failure.
 */
package com.bykv.vk.openvk.preload.pipeline;

/**
 * used for falling back when error
 */
public abstract class FallbackInterceptor<IN, OUT> extends Interceptor<IN, OUT> {

    private IN input2;

    protected abstract boolean shouldRetry(Throwable throwable);

    @Override
    public final Object invoke(Chain<OUT> chain, IN data) throws Throwable {
        this.input2 = data;
        try {
            return chain.proceed(castInput());
        } catch (ChainImpl.InterceptorException ie) {
            // The wrapped cause, not the wrapper, is what shouldRetry and the final throw see.
            return retryOnError(chain, data, ie.getCause());
        } catch (Throwable t) {
            return retryOnError(chain, data, t);
        }
    }

    /**
     * This is an unchecked cast, so the stored input is handed on as OUT unless a subclass
     * overrides this method.
     */
    protected OUT castInput() {
        return (OUT) input2;
    }

    protected final IN getInput() {
        return input2;
    }

    private Object retryOnError(Chain<OUT> chain, IN data, Throwable t) throws Throwable {
        while (shouldRetry(t)) {
            try {
                return chain.proceed(castInput());
            } catch (ChainImpl.InterceptorException ie) {
                t = ie.getCause();
            } catch (Throwable te) {
                t = te;
            }
        }
        throw t;
    }
}
