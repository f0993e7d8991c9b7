// Stand-in for the Tappx ad server (an ad service, not rebuilt here): a small HTTP server on this
// machine that answers every ad, tracking or consent request with "no ad" (204, empty body), the
// answer the SDK's insides get when there is nothing to show.
// Start: java -cp target/classes tappx.adserver.TappxAdServer [port]; url() is its address, the
// value for the setting tappx.server.url. The SDK's own endpoint is kept encoded and is not decoded
// here: requests reach this server through URLs built from that setting.
package tappx.adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class TappxAdServer {

    /** The setting that holds the ad server's address. */
    public static final String URL_PROPERTY = "tappx.server.url";

    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    /**
     * Listens on the loopback address; port 0 takes any free port.
     */
    public TappxAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            requestCount.incrementAndGet();
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
    }

    public TappxAdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        TappxAdServer server = new TappxAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8087).start();
        System.out.println("Tappx ad server stand-in on " + server.url());
    }
}
