// Stand-in for the outside feed host, which can't be reached here: a small HTTP server on 127.0.0.1
// that the JVM uses as its HTTP proxy, so the feed URL in the code stays as it is. It answers
// /horoscope-rss.asp?Language=xx with an RSS 2.0 document built from the data file xx.txt beside
// this file (one item a line: title, a tab, description), and 404 for any other request.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

    /** Starts the server on a free port and points the JVM's HTTP proxy at it. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", FeedServer::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String lang = "";
        for (String pair : String.valueOf(uri.getQuery()).split("&")) {
            if (pair.startsWith("Language=")) {
                lang = pair.substring("Language=".length());
            }
        }
        Path data = Paths.get("stubs", "feed", lang + ".txt");
        if (!uri.getPath().equals("/horoscope-rss.asp") || !lang.matches("[a-z]+") || !Files.isRegularFile(data)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>Daily horoscope</title><link>http://astrosage.com/</link><description>Daily horoscope</description>");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] item = escape(line).split("\t", 2);
            rss.append("<item><title>").append(item[0]).append("</title><description>").append(item[1]).append("</description></item>");
        }
        byte[] body = rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }
}
