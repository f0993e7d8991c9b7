/*
 * Runs a JDK HttpServer on a loopback port chosen by the system. It answers each request path with
 * its mapped body, or with a 404 when the path has none, and stops on close, so tests open it in
 * use blocks.
 */
package com.garlano.ituner.media.service2.dependencies.streams

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** Serves fixed playlist bodies by path on a loopback port, for the stream tests. */
class PlaylistServer(bodies: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = bodies[exchange.requestURI.path]?.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which the 404 answer needs.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    /**
     * The port requested as 0 at creation is read back from the running server.
     */
    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
