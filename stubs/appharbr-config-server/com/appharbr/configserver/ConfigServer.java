// Stand-in for the ad-quality SDK vendor's configuration service (its API host and its CDN):
// a small HTTP server on this machine that serves the configuration files shipped beside it in
// stubs/appharbr-config-server/data, by request path. The SDK's addresses are settings pointed
// at getBaseUrl().
package com.appharbr.configserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigServer implements AutoCloseable {
    private final File root;
    private final ServerSocket socket;
    private final Thread thread;

    /** Serves the files under root on a free port of the loopback address. */
    public ConfigServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "appharbr-config-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** For example http://127.0.0.1:40123 (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // a closed server or a dropped client: go on until closed
            }
        }
    }

    private void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
        }
        String[] request = head.toString().split(" ", 3);
        String path = request.length > 1 ? request[1].split("\\?", 2)[0] : "/";
        File file = new File(root, path).getCanonicalFile();
        byte[] body;
        String status;
        if (file.getPath().startsWith(root.getPath()) && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            status = "200 OK";
        } else {
            body = "{}".getBytes(StandardCharsets.UTF_8);
            status = "404 Not Found";
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
