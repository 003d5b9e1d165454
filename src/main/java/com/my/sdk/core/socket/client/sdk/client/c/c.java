package com.my.sdk.core.socket.client.sdk.client.c;

import com.my.sdk.core.socket.client.impl.a.d;
import com.my.sdk.core.socket.client.sdk.client.ConnectionInfo;
import com.my.sdk.core.socket.client.sdk.client.OkSocketOptions;
import com.my.sdk.core.socket.core.iocore.interfaces.IPulseSendable;
import com.my.sdk.core.socket.core.iocore.interfaces.ISendable;
import com.my.sdk.core.socket.core.pojo.OriginalData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接管理器: one TCP connection to {@link ConnectionInfo}. A reader thread cuts the stream into
 * packets with the header protocol of the options; writes go out one at a time on a writer thread.
 * Every event reaches the registered receivers through the options' callback thread.
 */
public final class c {

    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_THREAD_RESPONSE = "action_read_thread_response";
    public static final String ACTION_WRITE_THREAD_RESPONSE = "action_write_thread_response";

    private final ConnectionInfo info;
    private final CopyOnWriteArrayList<com.my.sdk.core.socket.client.sdk.client.a.c> receivers =
            new CopyOnWriteArrayList<>();
    private OkSocketOptions options;
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean connected;
    private volatile boolean connecting;
    private ExecutorService writer;
    private d pulse;

    public c(ConnectionInfo info) {
        this.info = info;
    }

    /** sets the options; returns this client */
    public c a(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    /** removes a receiver */
    public c a(com.my.sdk.core.socket.client.sdk.client.a.c receiver) {
        receivers.remove(receiver);
        return this;
    }

    /** adds a receiver (once) */
    public c b(com.my.sdk.core.socket.client.sdk.client.a.c receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        return this;
    }

    /** connects in the background unless connected or connecting */
    public synchronized void c() {
        if (connected || connecting || info == null) {
            return;
        }
        connecting = true;
        writer = Executors.newSingleThreadExecutor();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                open();
            }
        }, "STSocket-read " + info);
        thread.setDaemon(true);
        thread.start();
    }

    /** disconnects on purpose */
    public void d() {
        close(null, true);
    }

    /** connected? */
    public boolean f() {
        return connected;
    }

    /** the pulse of this connection */
    public synchronized d h() {
        if (pulse == null) {
            pulse = new d(this, options == null ? 0 : options.getPulseFrequency(),
                    options == null ? 0 : options.getPulseFeedLoseTimes());
        }
        return pulse;
    }

    /** sends a packet; ignored while not connected */
    public c b(final ISendable sendable) {
        final ExecutorService w = writer;
        if (sendable == null || w == null || !connected) {
            return this;
        }
        w.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream o = out;
                    if (o == null) {
                        return;
                    }
                    o.write(sendable.parse());
                    o.flush();
                    if (sendable instanceof IPulseSendable) {
                        final IPulseSendable p = (IPulseSendable) sendable;
                        post(new Event() {
                            void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                                r.a(info, p);
                            }
                        });
                    } else {
                        post(new Event() {
                            void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                                r.a(info, ACTION_WRITE_THREAD_RESPONSE, sendable);
                            }
                        });
                    }
                } catch (IOException e) {
                    close(e, false);
                }
            }
        });
        return this;
    }

    private void open() {
        Socket s = new Socket();
        try {
            int timeout = options == null || options.getReconnectPolicy() == null
                    ? 10 * 1000 : options.getReconnectPolicy().a();
            s.connect(new InetSocketAddress(info.getHost(), info.getPort()), timeout);
            int size = options == null || options.getWritePackageBytes() <= 0 ? 2048 : options.getWritePackageBytes();
            out = new BufferedOutputStream(s.getOutputStream(), size);
            socket = s;
            connected = true;
            connecting = false;
        } catch (final IOException e) {
            connecting = false;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            com.my.sdk.core.socket.core.b.b.a("connect failed " + info + " " + e);
            post(new Event() {
                void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                    r.a(info, ACTION_CONNECTION_FAILED, e);
                }
            });
            return;
        }
        com.my.sdk.core.socket.core.b.b.a("connected " + info);
        post(new Event() {
            void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                r.a(info, ACTION_CONNECTION_SUCCESS);
            }
        });
        read(s);
    }

    private void read(Socket s) {
        com.my.sdk.core.socket.core.a.a protocol = options == null ? null : options.getHeadProtocol();
        if (protocol == null) {
            close(new IOException("no header protocol"), false);
            return;
        }
        try {
            int size = options.getReadPackageBytes() <= 0 ? 2048 : options.getReadPackageBytes();
            InputStream in = new BufferedInputStream(s.getInputStream(), size);
            DataInputStream data = new DataInputStream(in);
            while (connected && socket == s) {
                byte[] head = new byte[protocol.a()];
                data.readFully(head);
                int length = protocol.a(head, ByteOrder.BIG_ENDIAN);
                if (length < 0) {
                    throw new IOException("bad body length " + length);
                }
                byte[] body = new byte[length];
                data.readFully(body);
                final OriginalData packet = new OriginalData();
                packet.setHeadBytes(head);
                packet.setBodyBytes(body);
                post(new Event() {
                    void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                        r.a(info, ACTION_READ_THREAD_RESPONSE, packet);
                    }
                });
            }
        } catch (IOException e) {
            if (socket == s) {
                close(e, false);
            }
        }
    }

    private void close(final Exception e, boolean manual) {
        Socket s;
        synchronized (this) {
            s = socket;
            if (s == null && !connected) {
                return;
            }
            socket = null;
            out = null;
            connected = false;
            if (writer != null) {
                writer.shutdown();
                writer = null;
            }
            if (pulse != null) {
                pulse.c();
            }
        }
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException ignored) {
        }
        com.my.sdk.core.socket.core.b.b.a("disconnected " + info + (manual ? "" : " " + e));
        post(new Event() {
            void on(com.my.sdk.core.socket.client.sdk.client.a.c r) {
                r.b(info, ACTION_DISCONNECTION, e);
            }
        });
    }

    /** closes the connection because the peer stopped answering pulses */
    public void a(Exception e) {
        close(e, false);
    }

    private void post(final Event event) {
        com.my.sdk.core.socket.client.impl.a.b.a.b task = new com.my.sdk.core.socket.client.impl.a.b.a.b() {
            @Override
            public void run() {
                for (com.my.sdk.core.socket.client.sdk.client.a.c r : receivers) {
                    event.on(r);
                }
            }
        };
        OkSocketOptions.b thread = options == null ? null : options.getCallbackThread();
        if (thread != null) {
            thread.a(task);
        } else {
            task.run();
        }
    }

    private abstract static class Event {
        abstract void on(com.my.sdk.core.socket.client.sdk.client.a.c receiver);
    }
}
