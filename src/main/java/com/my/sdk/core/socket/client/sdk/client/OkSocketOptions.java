package com.my.sdk.core.socket.client.sdk.client;

import com.my.sdk.core.socket.client.sdk.client.c.b;

/**
 * 长连接配置; built with {@link a}.
 */
public final class OkSocketOptions {

    /** hands a socket event to the thread the caller wants it on */
    public abstract static class b {
        public abstract void a(com.my.sdk.core.socket.client.impl.a.b.a.b task);
    }

    com.my.sdk.core.socket.client.sdk.client.c.b reconnectPolicy;
    int pulseFeedLoseTimes;
    int readPackageBytes;
    int writePackageBytes;
    long pulseFrequency;
    b callbackThread;
    com.my.sdk.core.socket.core.a.a headProtocol;

    private OkSocketOptions() {
    }

    public com.my.sdk.core.socket.client.sdk.client.c.b getReconnectPolicy() {
        return reconnectPolicy;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public b getCallbackThread() {
        return callbackThread;
    }

    public com.my.sdk.core.socket.core.a.a getHeadProtocol() {
        return headProtocol;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public int getReadPackageBytes() {
        return readPackageBytes;
    }

    /** 配置构建器 */
    public static final class a {
        private final OkSocketOptions options = new OkSocketOptions();

        public a a(com.my.sdk.core.socket.client.sdk.client.c.b reconnectPolicy) {
            options.reconnectPolicy = reconnectPolicy;
            return this;
        }

        /** unanswered pulses after which the connection counts as lost */
        public a e(int times) {
            options.pulseFeedLoseTimes = times;
            return this;
        }

        /** largest body read at once, in bytes */
        public a d(int bytes) {
            options.readPackageBytes = bytes;
            return this;
        }

        /** largest packet written at once, in bytes */
        public a c(int bytes) {
            options.writePackageBytes = bytes;
            return this;
        }

        /** pulse period in milliseconds */
        public a a(long frequency) {
            options.pulseFrequency = frequency;
            return this;
        }

        public a a(b callbackThread) {
            options.callbackThread = callbackThread;
            return this;
        }

        public a a(com.my.sdk.core.socket.core.a.a headProtocol) {
            options.headProtocol = headProtocol;
            return this;
        }

        public OkSocketOptions a() {
            return options;
        }
    }
}
