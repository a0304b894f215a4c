// Stand-in for the two public web hosts whose Date header 002_com's code-exchange dialog takes as the network time
// (swlauthnew TimeUtil.getServerTime on http://www.baidu.com and http://www.google.com, for the two-hour lock-out):
// a local HTTP proxy for just those two hosts, answering each request with the current time in its Date header.
// Every other request of the JVM goes as before; nothing leaves this machine.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class NetworkTimeBackend {
    private static final List<String> HOSTS = List.of("www.baidu.com", "www.google.com");

    /** Starts the time host on a free local port and makes this JVM's plain-http requests to the two hosts go to it. */
    public static void route() throws IOException {
        // A plain socket, not the JDK's HttpServer: the app asks for the bare host ("http://www.baidu.com"), whose proxied
        // request line has an empty path, which no HttpServer context matches.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException ignored) {
                    // the next request is answered as before
                }
            }
        }, "network-time");
        answering.setDaemon(true);
        answering.start();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress());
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

    /** Reads one request's head; a known host gets 200, any other 404, each dated now. */
    private static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String host = "";
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.regionMatches(true, 0, "Host:", 0, 5)) host = line.substring(5).trim().split(":")[0];
        }
        String status = HOSTS.contains(host) ? "200 OK" : "404 Not Found";
        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
        socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nDate: " + date + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    }
}
