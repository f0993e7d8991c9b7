// Stand-in for the location SDK's sync server (de.pellatec.truth.components.job.SyncJobService sends
// its stored batches there; the real one can't be had here): a small HTTPS server on this machine.
// It unwraps a request as ApiClient builds it (Base64 of a gzipped {key, data} where key is the
// RSA-encrypted AES session key and data the AES-encrypted request), keeps each batch it is sent,
// and answers with the geo result from geo.json, gzipped and AES-encrypted with the session key.
// Its TLS certificate (server.p12, for localhost and 127.0.0.1), the RSA key pair and the API key
// (keys.json) are shipped beside it; truststore.p12 holds the certificate for the client side.
// Start: java -cp target/classes:<gson jar> geotruth.syncserver.GeoTruthSyncServer [port] [folder]
// and start the app with -Dgeotruth.api.host=127.0.0.1 -Dgeotruth.api.port=<port>
// -Djavax.net.ssl.trustStore=stubs/geotruth-sync-server/truststore.p12 -Djavax.net.ssl.trustStorePassword=geotruth
package geotruth.syncserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GeoTruthSyncServer {

    public static final String DEFAULT_FOLDER = "stubs/geotruth-sync-server";
    public static final String STORE_PASSWORD = "geotruth";

    private final HttpsServer server;
    private final PrivateKey privateKey;
    private final JsonObject keys;
    private final JsonObject geo;
    /** The batches the server was sent, as the SDK stored them, in arrival order. */
    public final List<String> batches = new CopyOnWriteArrayList<>();
    /** The request paths they came to. */
    public final List<String> paths = new CopyOnWriteArrayList<>();

    public GeoTruthSyncServer(int port, String folder) throws IOException, GeneralSecurityException {
        Path dir = Paths.get(folder);
        keys = JsonParser.parseString(Files.readString(dir.resolve("keys.json"))).getAsJsonObject();
        geo = JsonParser.parseString(Files.readString(dir.resolve("geo.json"))).getAsJsonObject();
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.get("private_key").getAsString())));

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        GeoTruthSyncServer s = new GeoTruthSyncServer(args.length > 0 ? Integer.parseInt(args[0]) : 8443,
                args.length > 1 ? args[1] : DEFAULT_FOLDER);
        s.start();
        System.out.println("GeoTruth sync server stand-in at https://127.0.0.1:" + s.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's public key (Base64 X.509), the client's PUBLIC_KEY setting. */
    public String publicKey() {
        return keys.get("public_key").getAsString();
    }

    public String apiKey() {
        return keys.get("api_key").getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !apiKey().equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
                reply(exchange, 403, new byte[0]);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject envelope = JsonParser.parseString(
                    new String(gunzip(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8)).getAsJsonObject();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            SecretKey session = new SecretKeySpec(
                    rsa.doFinal(Base64.getDecoder().decode(envelope.get("key").getAsString())), "AES");
            Cipher aes = Cipher.getInstance("AES");
            aes.init(Cipher.DECRYPT_MODE, session);
            JsonObject request = JsonParser.parseString(new String(
                    aes.doFinal(Base64.getDecoder().decode(envelope.get("data").getAsString())),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            batches.add(new String(Base64.getDecoder().decode(request.get("data").getAsString()), StandardCharsets.UTF_8));
            paths.add(exchange.getRequestURI().getPath());

            JsonObject answer = geo.deepCopy();
            answer.addProperty("timestamp", System.currentTimeMillis());
            aes.init(Cipher.ENCRYPT_MODE, session);
            byte[] encrypted = aes.doFinal(gzip(answer.toString().getBytes(StandardCharsets.UTF_8)));
            reply(exchange, 200, Base64.getEncoder().encode(encrypted));
        } catch (GeneralSecurityException | RuntimeException e) {
            reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
