// Part of the backend stand-in that replaces the app's backend server: serves a Thrift processor over HTTP POST on
// loopback, Compact protocol unless another factory is given. A request sent with Content-Encoding gzip or deflate
// is decoded and answered in the same encoding, as org.apache.thrift.transport.THttpClient expects.
package com.hl.tf.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public class ThriftHttpServer {
    private final TProcessor processor;
    private final TProtocolFactory protocolFactory;
    private final int requestedPort;
    private final String path;
    private HttpServer server;
    private ExecutorService executor;

    public ThriftHttpServer(TProcessor processor, int port, String path) {
        this(processor, new TCompactProtocol.Factory(), port, path);
    }

    public ThriftHttpServer(TProcessor processor, TProtocolFactory protocolFactory, int port, String path) {
        this.processor = processor;
        this.protocolFactory = protocolFactory;
        this.requestedPort = port;
        this.path = path;
    }

    /** Binds to 127.0.0.1 on the port given (0 = a free one) and starts answering. */
    public synchronized ThriftHttpServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            boolean gzip = "gzip".equalsIgnoreCase(encoding);
            boolean deflate = "deflate".equalsIgnoreCase(encoding);
            InputStream in = exchange.getRequestBody();
            if (gzip) {
                in = new GZIPInputStream(in);
            } else if (deflate) {
                in = new InflaterInputStream(in);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            TProtocol protocol = protocolFactory.getProtocol(new TIOStreamTransport(in, reply));
            processor.process(protocol, protocol);
            byte[] body = reply.toByteArray();
            if (gzip || deflate) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                OutputStream out = gzip ? new GZIPOutputStream(packed) : new DeflaterOutputStream(packed);
                out.write(body);
                out.close();
                body = packed.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", encoding);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
