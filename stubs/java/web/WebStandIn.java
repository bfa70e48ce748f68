/*
 * Stand-in for the web that the app reaches: the config server, the content servers that the
 * config names, Google Drive's "uc" links and the Google Sheets query. It is not part of the app.
 * A loopback server answers a request for HOST/PATH with the file FOLDER/HOST/PATH (for a link
 * with an "id" parameter, FOLDER/HOST/PATH/ID), and with 403 where there is no such file, as those
 * hosts answer for a missing object. Every https URL of this JVM goes to it, by its host's name,
 * as DNS would take it on a phone.
 */
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class WebStandIn {

    private static HttpServer server;
    private static volatile File folder;

    private WebStandIn() {
    }

    /**
     * Answers from the given folder from now on; the first call starts the server and routes the
     * JVM's https URLs to it.
     */
    public static synchronized void serve(File root) throws IOException {
        folder = root;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", WebStandIn::answer);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        int port = server.getAddress().getPort();
        // Every https URL goes over plain http to the loopback server, so no TLS or certificate
        // check happens, unlike with the real hosts.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String path = "/" + url.getHost() + url.getPath();
                for (String parameter : String.valueOf(url.getQuery()).split("&")) {
                    if (parameter.startsWith("id=")) {
                        path += "/" + parameter.substring(3);
                    }
                }
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, path).openConnection();
            }
        });
    }

    private static void answer(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(file.toPath(), body);
            }
        } else {
            exchange.sendResponseHeaders(403, -1);
        }
        exchange.close();
    }
}
