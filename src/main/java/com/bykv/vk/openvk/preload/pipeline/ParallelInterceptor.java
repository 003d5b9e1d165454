/*
 * Fans a list of inputs out over an executor, running the rest of the chain once per element
 * concurrently. It then waits for every run and either returns all results or throws all failures
 * together. The executor comes from the single onStart argument or, when there are no arguments,
 * from GeckoExecutors.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.exception.CompositeException;
import com.bykv.vk.openvk.preload.geckox.GeckoExecutors;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class ParallelInterceptor<T> extends Interceptor {

    private Executor executor;

    @Override
    public Object invoke(Chain chain, Object data) throws Throwable {
        return executeParallel(chain, (List) data);
    }

    public final Object executeParallel(final Chain<T> chain, List<T> list) throws Throwable {

        // The latch is counted once per element and counted down in finally, so await returns even
        // when runs fail. An empty list gives a latch of zero and an empty result at once.
        final CountDownLatch latch = new CountDownLatch(list.size());
        // Results are added in completion order, not in list order.
        final List<Object> results = new CopyOnWriteArrayList<>();
        final List<Throwable> errors = new CopyOnWriteArrayList<>();
        for (final T data : list) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object result = chain.proceed(data);
                        results.add(result);
                    } catch (ChainImpl.InterceptorException e) {
                        Throwable throwable = e.getCause();
                        errors.add(throwable);
                        notifyFault(throwable);
                    } catch (Throwable t) {
                        errors.add(t);
                        notifyFault(t);
                    } finally {
                        latch.countDown();
                    }
                }
            });
        }
        latch.await();
        // For example, three inputs with one failing yield two stored results but a
        // CompositeException holding the one error. Results are returned only when nothing failed.
        if (!errors.isEmpty()) {
            throw new CompositeException(errors);
        }
        return results;
    }

    @Override
    protected void onStart(Object... args) {
        super.onStart(args);
        if (args != null) {
            if (args.length != 1) {
                throw new IllegalArgumentException("ParallelInterceptor only need one param");
            }
            if (!(args[0] instanceof Executor)) {
                throw new IllegalArgumentException("ParallelInterceptor args must be instance of Executor");
            } else {
                this.executor = (Executor) args[0];
            }
        } else {
            this.executor = GeckoExecutors.getExecutor();
        }
    }
}
