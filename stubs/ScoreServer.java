/*
 * Stand-in for the game's score server (www.scores.example/backend), for trying and testing the game on
 * this machine; it is not the real server. Run: java stubs/ScoreServer.java PORT
 * The game reaches it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 *   scoresubmission.asp?name=N&score=S...  records the name and score
 *   globalhighscore1.asp?...               answers the ten best, best first, each "name score~~"
 *                                          (characters past ASCII as backslash-u escapes)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final List<String[]> entries = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server stand-in on port " + args[0]);
    }

    private static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        StringBuilder body = new StringBuilder();
        if (path.endsWith("/scoresubmission.asp")) {
            entries.add(new String[] { query.getOrDefault("name", ""), query.getOrDefault("score", "0") });
            entries.sort((a, b) -> Double.compare(Double.parseDouble(b[1]), Double.parseDouble(a[1])));
            System.out.println("recorded " + query.get("name") + " " + query.get("score"));
            body.append("OK");
        } else if (path.endsWith("/globalhighscore1.asp")) {
            for (int i = 0; i < entries.size() && i < 10; i++) {
                for (char c : (entries.get(i)[0] + " " + entries.get(i)[1]).toCharArray()) {
                    body.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
                }
                body.append("~~");
            }
        }
        byte[] bytes = body.toString().getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String rawQuery) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
