// Stand-in for the SDK maker's server (gift.php and the stats address), which can't be had here.
// One small JDK HttpServer on this machine: gift.php answers with the gift XML file it is given,
// stats.php prints each post, and any other path serves a file from the icon folder.
// Start: java stubs/server/standin/GiftServer.java GIFT_XML ICON_DIR [PORT]
// then run the app with -Dbratelio.server=http://127.0.0.1:PORT
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftServer {
    private final HttpServer server;
    /** Every stats post's form, decoded, in arrival order. */
    public final List<String> statsPosts = Collections.synchronizedList(new ArrayList<String>());

    public GiftServer(int port, final Path giftXml, final Path iconDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gift.php", exchange -> {
            readBody(exchange);
            answer(exchange, 200, Files.readAllBytes(giftXml));
        });
        server.createContext("/stats.php", exchange -> {
            String form = URLDecoder.decode(readBody(exchange), "UTF-8");
            statsPosts.add(form);
            System.out.println("stats: " + form);
            answer(exchange, 200, "ok".getBytes("UTF-8"));
        });
        server.createContext("/", exchange -> {
            Path file = iconDir.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readAllBytes(file));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        GiftServer server = new GiftServer(port, Paths.get(args[0]), Paths.get(args[1]));
        System.out.println("gift stand-in server on http://127.0.0.1:" + server.port());
    }
}
