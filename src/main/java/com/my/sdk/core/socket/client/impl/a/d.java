package com.my.sdk.core.socket.client.impl.a;

import com.my.sdk.core.socket.core.iocore.interfaces.IPulseSendable;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心跳管理: b() sends the pulse now and then every period; e() feeds it when the peer answers.
 * After more unanswered pulses than allowed the connection is closed as lost.
 */
public final class d {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "STSocket-pulse");
        t.setDaemon(true);
        return t;
    });

    private final com.my.sdk.core.socket.client.sdk.client.c.c client;
    private final long frequency;
    private final int loseTimes;
    private final AtomicInteger unanswered = new AtomicInteger();
    private volatile IPulseSendable pulse;
    private ScheduledFuture<?> next;

    public d(com.my.sdk.core.socket.client.sdk.client.c.c client, long frequency, int loseTimes) {
        this.client = client;
        this.frequency = frequency;
        this.loseTimes = loseTimes;
    }

    /** sets the pulse packet */
    public d a(IPulseSendable pulse) {
        this.pulse = pulse;
        return this;
    }

    /** sends the pulse now and keeps sending it every period */
    public synchronized void b() {
        c();
        send();
        if (frequency > 0) {
            next = TIMER.scheduleAtFixedRate(this::send, frequency, frequency, TimeUnit.MILLISECONDS);
        }
    }

    /** the peer answered: the count of unanswered pulses starts again */
    public void e() {
        unanswered.set(0);
    }

    /** stops the pulse */
    public synchronized void c() {
        if (next != null) {
            next.cancel(false);
            next = null;
        }
        unanswered.set(0);
    }

    private void send() {
        IPulseSendable p = pulse;
        if (p == null || !client.f()) {
            return;
        }
        if (loseTimes > 0 && unanswered.incrementAndGet() > loseTimes) {
            client.a(new IOException("pulse lost " + loseTimes + " times"));
            return;
        }
        client.b(p);
    }
}
