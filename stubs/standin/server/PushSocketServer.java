/*
 * Part of the server stand-in (see ServerStandIn): the push server's TCP socket, on the hosts
 * file's address and a free port that the push config endpoint names. Packets are an 8-byte
 * big-endian header [body length][0x0001][command][gzip 0/1] and a UTF-8 JSON body (gzipped from
 * 200 bytes). It answers a client's pulse (0x67) with a feed (0x66) and its offline pull (0xC9) with
 * the messages queued for that client id; a test sends online messages (0xCA) and server pulses.
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class PushSocketServer {

    public static final short CMD_FEED = 0x66;
    public static final short CMD_PULSE = 0x67;
    public static final short CMD_OFFLINE = 0xC9;
    public static final short CMD_ONLINE = 0xCA;

    /** One packet as received from a client. */
    public static final class Packet {
        public final short cmd;
        public final String body;

        Packet(short cmd, String body) {
            this.cmd = cmd;
            this.body = body;
        }

        @Override
        public String toString() {
            return "Packet{cmd=0x" + Integer.toHexString(cmd & 0xFFFF) + ", body=" + body + '}';
        }
    }

    private static PushSocketServer instance;

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Packet> received = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> offline = new ConcurrentHashMap<>();
    private int connections;

    private PushSocketServer(InetAddress address) throws IOException {
        server = new ServerSocket(0, 50, address);
        Thread accept = new Thread(this::accept, "push-socket-standin");
        accept.setDaemon(true);
        accept.start();
    }

    static synchronized PushSocketServer start(InetAddress address) {
        if (instance == null) {
            try {
                instance = new PushSocketServer(address);
            } catch (IOException e) {
                throw new IllegalStateException("push socket stand-in failed to start", e);
            }
        }
        return instance;
    }

    /** The running socket server (ServerStandIn.start() starts it). */
    public static synchronized PushSocketServer get() {
        ServerStandIn.start();
        return instance;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Connections accepted so far. */
    public synchronized int connections() {
        return connections;
    }

    public List<Packet> received() {
        return new ArrayList<>(received);
    }

    public void clearReceived() {
        received.clear();
    }

    /** Waits until a packet with the command has come in; null when none came in time. */
    public Packet await(short cmd, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Packet p : received) {
                if (p.cmd == cmd) {
                    return p;
                }
            }
            TimeUnit.MILLISECONDS.sleep(20);
        }
        return null;
    }

    /** Keeps a message (JSON object text) for the client id's ("*": any client's) next offline pull. */
    public void queueOffline(String clientId, String msgJson) {
        offline.computeIfAbsent(clientId, k -> new CopyOnWriteArrayList<>()).add(msgJson);
    }

    /** Sends a message (JSON object text) to every connected client. */
    public void sendOnline(String msgJson) throws IOException {
        broadcast(CMD_ONLINE, "{\"msgs\":[" + quote(msgJson) + "]}");
    }

    /** Sends a server pulse, which a client must answer. */
    public void sendPulse() throws IOException {
        broadcast(CMD_PULSE, null);
    }

    /** Drops every connection, as a network loss would. */
    public void dropConnections() throws IOException {
        for (Socket s : clients) {
            s.close();
        }
        clients.clear();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                synchronized (this) {
                    connections++;
                }
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "push-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[8];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                int length = h.getShort() & 0xFFFF;
                h.getShort();
                short cmd = h.getShort();
                boolean gzip = h.getShort() == 1;
                byte[] body = new byte[length];
                in.readFully(body);
                String text = gzip ? gunzip(body) : new String(body, StandardCharsets.UTF_8);
                received.add(new Packet(cmd, text));
                if (cmd == CMD_PULSE) {
                    send(s, CMD_FEED, null);
                } else if (cmd == CMD_OFFLINE) {
                    String clientId = field(text, "clientid");
                    List<String> msgs = offline.remove(clientId == null ? "" : clientId);
                    if (msgs == null) {
                        msgs = offline.remove("*");
                    }
                    StringBuilder list = new StringBuilder();
                    if (msgs != null) {
                        for (String m : msgs) {
                            list.append(list.length() == 0 ? "" : ",").append(quote(m));
                        }
                    }
                    send(s, CMD_OFFLINE, "{\"code\":\"0\",\"endkey\":\"" + (msgs == null ? 0 : msgs.size())
                            + "\",\"msgs\":[" + list + "]}");
                }
            }
        } catch (IOException e) {
            clients.remove(s);
        }
    }

    private void broadcast(short cmd, String body) throws IOException {
        for (Socket s : clients) {
            send(s, cmd, body);
        }
    }

    private static synchronized void send(Socket s, short cmd, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        short gzip = 0;
        if (bytes.length >= 200) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(bytes);
            }
            bytes = out.toByteArray();
            gzip = 1;
        }
        ByteBuffer packet = ByteBuffer.allocate(8 + bytes.length);
        packet.putShort((short) bytes.length).putShort((short) 1).putShort(cmd).putShort(gzip).put(bytes);
        OutputStream out = s.getOutputStream();
        out.write(packet.array());
        out.flush();
    }

    private static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
