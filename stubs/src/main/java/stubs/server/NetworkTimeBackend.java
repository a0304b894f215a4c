// Stand-in for the two public web hosts whose Date header 002_com's code-exchange dialog takes as the network time
// (swlauthnew TimeUtil.getServerTime on http://www.baidu.com and http://www.google.com, for the two-hour lock-out):
// a local HTTP proxy for just those two hosts, answering each request with the current time in its Date header.
// Every other request of the JVM goes as before; nothing leaves this machine.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public class NetworkTimeBackend {
    private static final List<String> HOSTS = List.of("www.baidu.com", "www.google.com");

    /** Starts the time host on a free local port and makes this JVM's plain-http requests to the two hosts go to it. */
    public static void route() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server dates every answer itself (the Date header); a proxied request names its host in the Host header.
        server.createContext("/", exchange -> {
            StandInServer.body(exchange);
            boolean known = HOSTS.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0]);
            StandInServer.reply(exchange, known ? 200 : 404, "text/html", known ? "" : "no such host");
        });
        server.start();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector others = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "http".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && HOSTS.contains(uri.getHost()) ? List.of(proxy) : others.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                others.connectFailed(uri, address, e);
            }
        });
    }
}
