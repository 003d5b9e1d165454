package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single step of a pipeline; reports its progress to an optional listener.
 */
public abstract class Interceptor<IN, OUT> {

    private static AtomicLong idGenerator = new AtomicLong();

    private Chain chain;

    Interceptor parent;

    private PipelineListener listener;

    private long pipelineId;

    IN input;

    OUT output;

    public abstract Object invoke(Chain<OUT> chain, IN data) throws Throwable;

    /**
     * Attach to |Chain|, and assign unique pipeline ID. If this an interceptor initiated
     * in another interceptor, then |parent| that interceptor and inherit its |pipelineID|.
     * @param chain the interceptor chain
     * @param listener the listener used for monitor
     * @param parent the up node for this interceptor
     * @param input  the data input into this interceptor
     * @param args   for argument constructed this interceptor
     */
    final void attach(Chain chain, Interceptor parent,
                      final IN input, PipelineListener listener, Object[] args) {
        // Listeners get a proxy, so they can inspect the chain, but calling proceed on it throws.
        this.chain = new ChainProxy<>(chain);
        this.parent = parent;
        this.input = input;
        this.listener = listener;
        // The ID is assigned before onStart, so subclasses can already read it there.
        assignPipelineId();
        onStart(args);
    }

    /**
     * Subclasses read their spec arguments here and may reject them by throwing.
     */
    protected void onStart(Object... args) {}

    public long getPipelineId() {
        return pipelineId;
    }

    final void notifyStart() {
        if (this.listener == null) {
            return;
        }
        listener.onStart(chain, this);
    }

    final void notifyException(Throwable t) {
        if (this.listener == null) {
            return;
        }
        listener.onException(chain, this, t);
    }

    final void notifyError(Throwable t) {
        if (this.listener == null) {
            return;
        }
        listener.onError(chain, this, t);
    }

    final void notifyFinish() {
        if (this.listener == null) {
            return;
        }
        listener.onFinish(chain, this);
    }

    final void notifyComplete() {
        if (this.listener == null) {
            return;
        }
        listener.onComplete(chain, this);
    }

    /**
     * Unlike the other notify methods, subclasses may call this, e.g. for per-item failures that
     * do not end the step.
     */
    protected final void notifyFault(Throwable t) {
        if (this.listener == null) {
            return;
        }
        listener.onFault(chain, this, t);
    }

    /**
     * A nested interceptor shares its parent's ID, so one run keeps one ID across branches; only
     * roots draw a new one.
     */
    private void assignPipelineId() {
        if (this.parent != null) {
            this.pipelineId = this.parent.pipelineId;
        } else {
            this.pipelineId = idGenerator.getAndIncrement();
            // The counter wraps negative after Long.MAX_VALUE, and refusing then keeps IDs unique.
            if (pipelineId < 0) {
                throw new RuntimeException("Pipeline ID use up!");
            }
        }
    }
}
