/*
 * Stand-in for the maker's servers (they can't be had here): one local okhttp MockWebServer that
 * answers, on ports 443 (HTTPS) and 80 (HTTP) of the address the hosts file (-Djdk.net.hosts.file)
 * gives the placeholder hosts, each endpoint the code calls, with JSON computed from the request.
 * Each part registers its endpoints in its own *Endpoints class; an unknown endpoint answers 404.
 */
package standin.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class ServerStandIn {

    /** Answers one endpoint; returns null to pass the request on. */
    public interface Endpoint {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    private static final class Route {
        final String host;
        final String path;
        final Endpoint endpoint;

        Route(String host, String path, Endpoint endpoint) {
            this.host = host;
            this.path = path;
            this.endpoint = endpoint;
        }
    }

    private static ServerStandIn instance;

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    private final List<MockWebServer> servers = new ArrayList<>();
    private InetAddress address;
    private HandshakeCertificates serverCertificates;

    private ServerStandIn() {
    }

    /** Starts the stand-in once per JVM (tests and the start command call this first). */
    public static synchronized ServerStandIn start() {
        if (instance == null) {
            ServerStandIn s = new ServerStandIn();
            try {
                s.listen();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in failed to start", e);
            }
            instance = s;
        }
        return instance;
    }

    public static synchronized ServerStandIn get() {
        return start();
    }

    public static synchronized void stop() {
        if (instance != null) {
            for (MockWebServer server : instance.servers) {
                try {
                    server.shutdown();
                } catch (IOException ignored) {
                }
            }
            instance = null;
        }
    }

    /** Registers an endpoint: host ("*" for any) and a path prefix. Later registrations win. */
    public ServerStandIn on(String host, String pathPrefix, Endpoint endpoint) {
        routes.add(0, new Route(host, pathPrefix, endpoint));
        return this;
    }

    /** What the server received so far, oldest first. */
    public List<RecordedRequest> received() {
        return Collections.unmodifiableList(received);
    }

    public List<RecordedRequest> received(String pathPrefix) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : received) {
            if (r.getPath() != null && r.getPath().startsWith(pathPrefix)) {
                out.add(r);
            }
        }
        return out;
    }

    public void clearReceived() {
        received.clear();
    }

    /** The address the placeholder hosts resolve to. */
    public InetAddress address() {
        return address;
    }

    public HandshakeCertificates serverCertificates() {
        return serverCertificates;
    }

    /** A JSON answer with status 200. */
    public static MockResponse json(String body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private void listen() throws Exception {
        Set<String> hosts = readHosts();
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("server stand-in CA").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(ca).commonName("server stand-in");
        for (String host : hosts) {
            leaf.addSubjectAlternativeName(host);
        }
        leaf.addSubjectAlternativeName(address.getHostAddress());
        HeldCertificate cert = leaf.build();
        serverCertificates = new HandshakeCertificates.Builder().heldCertificate(cert, ca.certificate()).build();
        trust(ca);

        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                return answer(request);
            }
        };
        MockWebServer https = new MockWebServer();
        https.useHttps(serverCertificates.sslSocketFactory(), false);
        https.setDispatcher(dispatcher);
        https.start(address, Integer.getInteger("standin.https.port", 443));
        servers.add(https);
        MockWebServer http = new MockWebServer();
        http.setDispatcher(dispatcher);
        http.start(address, Integer.getInteger("standin.http.port", 80));
        servers.add(http);

        Endpoints.registerAll(this);
    }

    private MockResponse answer(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) {
            host = request.getHeader(":authority"); // HTTP/2 over TLS
        }
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = request.getPath() == null ? "/" : request.getPath();
        for (Route route : routes) {
            if (!"*".equals(route.host) && !route.host.equalsIgnoreCase(host)) {
                continue;
            }
            if (!path.startsWith(route.path)) {
                continue;
            }
            try {
                MockResponse response = route.endpoint.handle(request);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }
        return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + host + path);
    }

    /** The hosts file names the placeholder hosts and the loopback address they resolve to. */
    private Set<String> readHosts() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        Set<String> hosts = new LinkedHashSet<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (address == null) {
                address = InetAddress.getByAddress(parts[1], toBytes(parts[0]));
            }
            for (int i = 1; i < parts.length; i++) {
                hosts.add(parts[i]);
            }
        }
        if (address == null) {
            address = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        }
        return hosts;
    }

    private static byte[] toBytes(String ip) {
        String[] p = ip.split("\\.");
        return new byte[]{(byte) Integer.parseInt(p[0]), (byte) Integer.parseInt(p[1]),
                (byte) Integer.parseInt(p[2]), (byte) Integer.parseInt(p[3])};
    }

    /** Writes a trust store with the stand-in's CA and makes it the JVM's default. */
    private static void trust(HeldCertificate ca) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin-ca", ca.certificate());
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        char[] password = "standin".toCharArray();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HandshakeCertificates client = new HandshakeCertificates.Builder().addTrustedCertificate(ca.certificate()).build();
        SSLContext.setDefault(client.sslContext());
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
    }
}
