/*
 * Stand-in for the servers the app calls and that can't be had here: the catalogue API and its update info, the
 * stream sources, the TV channel sites, and the poster, image, stream and APK hosts. It is not the real service: one
 * in-process pair of MockWebServers whose replies are computed, by the route of each request's host, from the data
 * files in stubs/data. The app keeps its fixed hosts: the JVM's proxy settings send plain HTTP to one server and
 * HTTPS, as CONNECT, to the other, which answers with a certificate made here for those hosts; a trust store holding
 * it is set once per JVM, before anything opens an HTTPS connection.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandIn {
    /** Serves the requests of the hosts it is registered for. */
    public interface Route {
        MockResponse serve(Call call) throws Exception;
    }

    /** One request as the app sent it, with the URL it asked for (the host it named, not the stand-in's). */
    public static final class Call {
        public final RecordedRequest request;
        public final HttpUrl url;
        public final String body;

        Call(RecordedRequest request, HttpUrl url) {
            this.request = request;
            this.url = url;
            this.body = request.getBody().readUtf8();
        }

        public String header(String name) {
            return request.getHeader(name);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() throws IOException {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return fields;
        }
    }

    private static final String CERTIFICATE_KEY = "stubs.StandIn.certificate";
    private static StandIn instance;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();

    /** Starts the stand-in once for this class loader and points the JVM's proxy settings at it. */
    public static synchronized StandIn start() throws IOException {
        if (instance == null) {
            instance = new StandIn();
        }
        instance.useProxy();
        return instance;
    }

    private StandIn() throws IOException {
        ApiRoutes.register(this);
        StreamRoutes.register(this);
        TvRoutes.register(this);
        MediaRoutes.register(this);
        CdnRoutes.register(this);

        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandIn.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                // Only the HTTPS server asks, before each request of a tunnel: CONNECT is answered by TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        http.setDispatcher(dispatcher);
        https.setDispatcher(dispatcher);
        https.useHttps(socketFactory(), true);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        http.start();
        https.start();
    }

    /** Registers the route that answers for a host. */
    public void route(String host, Route route) {
        routes.put(host, route);
    }

    /** The requests served so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void clearCalls() {
        calls.clear();
    }

    /** Reads a data file of stubs/data. */
    public static JsonNode data(String name) throws IOException {
        return new ObjectMapper().readTree(new File("stubs/data", name));
    }

    /** Whether a text anywhere in this data passes the test. */
    public static boolean holds(JsonNode node, Predicate<String> test) {
        if (node.isTextual()) {
            return test.test(node.asText());
        }
        for (JsonNode child : node) {
            if (holds(child, test)) {
                return true;
            }
        }
        return false;
    }

    public static MockResponse json(Object value) throws IOException {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new ObjectMapper().writeValueAsString(value));
    }

    public static MockResponse notFound() {
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // Through a proxy, plain HTTP names the whole URL on the request line; a tunnelled request only its path.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = target.startsWith("/")
                ? HttpUrl.parse("https://" + request.getHeader("Host") + target) : HttpUrl.parse(target);
        Call call = new Call(request, url);
        calls.add(call);
        Route route = url == null ? null : routes.get(url.host());
        try {
            return route == null ? notFound() : route.serve(call);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private void useProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /**
     * The server side of TLS. Its certificate is made once per JVM, for every routed host, with a trust store the JVM
     * reads; the socket factory is made anew under the security providers in force (Robolectric adds its own).
     */
    private SSLSocketFactory socketFactory() throws IOException {
        Object[] made = (Object[]) System.getProperties().get(CERTIFICATE_KEY);
        HeldCertificate certificate = made == null ? null
                : new HeldCertificate((KeyPair) made[0], (X509Certificate) made[1]);
        if (certificate == null) {
            HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("stand-in");
            for (String host : routes.keySet()) {
                builder.addSubjectAlternativeName(host);
            }
            certificate = builder.build();
            try {
                KeyStore trustStore = KeyStore.getInstance("PKCS12");
                trustStore.load(null, null);
                trustStore.setCertificateEntry("stand-in", certificate.certificate());
                File file = File.createTempFile("stand-in", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    trustStore.store(out, "stand-in".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
                System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            } catch (Exception e) {
                throw new IOException(e);
            }
            System.getProperties().put(CERTIFICATE_KEY, new Object[] {certificate.keyPair(), certificate.certificate()});
        }
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory();
    }
}
