// Stand-in for the game's push server: an HTTP server on loopback that prints each request it gets
// and answers "ok". The app reaches it as its HTTP proxy (http.proxyHost, http.proxyPort).
package push;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PushServer {

    public static int start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println("push server received " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + " " + body);
            byte[] answer = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }
}
