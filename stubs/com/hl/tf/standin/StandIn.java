// Stand-in for the app's backend and IM servers (which cannot be had), on loopback: Backend over Thrift HTTP at
// url() (ThriftHttpServer), uploaded files at http://127.0.0.1:<files port>/files/, and ImServer on imPort().
// Run from the command line: main([httpPort [imPort]]), defaults 8090 and 8091; tests use start(0, 0).
package com.hl.tf.standin;

import com.hl.tf.protocol.IServices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;

public class StandIn {
    private final ImServer im;
    private final Backend backend;
    private final ThriftHttpServer http;
    private final HttpServer files;

    private StandIn(int httpPort, int imPort) throws IOException {
        final Backend[] b = new Backend[1];
        im = new ImServer(imPort, (name, pwd) -> b[0].imLogin(name, pwd));
        backend = b[0] = new Backend(im);
        http = new ThriftHttpServer(new IServices.Processor<IServices.Iface>(backend), httpPort, "/ouyu").start();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/files/".length());
                byte[] data = backend.file(name);
                if (data == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    ex.sendResponseHeaders(200, data.length);
                    ex.getResponseBody().write(data);
                }
                ex.close();
            }
        });
        files.start();
        backend.setFileBase("http://127.0.0.1:" + files.getAddress().getPort() + "/files/");
    }

    /** Starts both sides on loopback; 0 picks a free port. */
    public static StandIn start(int httpPort, int imPort) throws IOException {
        return new StandIn(httpPort, imPort);
    }

    public int httpPort() {
        return http.port();
    }

    public int imPort() {
        return im.port();
    }

    /** The backend URL the app's Constans.URL should hold. */
    public String url() {
        return "http://127.0.0.1:" + httpPort() + "/ouyu";
    }

    public Backend backend() {
        return backend;
    }

    public void stop() {
        http.stop();
        files.stop(0);
        im.stop();
    }

    public static void main(String[] args) throws Exception {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? Integer.parseInt(args[1]) : 8091);
        System.out.println("Stand-in running: backend " + s.url() + " (port " + s.httpPort() + "), IM 127.0.0.1 port "
                + s.imPort() + ". Ctrl-C stops it.");
        new CountDownLatch(1).await();
    }
}
