// Stand-in for the app's own servers (games feed, categories, package lookups, images, FAQ and the
// licence check), which no package registry serves. A small HTTP server on 127.0.0.1 that
// computes its replies from the games data file (system property standin.data, else
// stubs/server/games.json) and serves cover.png (system property standin.cover, else the
// cover.png next to the data file) for every image. The licence check always replies "0".
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String IMAGES = "/egpapp/appsimages/";

    private static final String FAQ_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>FAQs</title></head><body>\n"
            + "<h1>FAQs</h1>\n"
            + "<h3>How do I pair the gamepad over Bluetooth?</h3>\n"
            + "<p>Switch the gamepad to Bluetooth mode, hold the pairing button until the light "
            + "blinks, then pick the gamepad in your phone's Bluetooth settings.</p>\n"
            + "<h3>The gamepad paired but games do not react. What now?</h3>\n"
            + "<p>Check that the gamepad is in the mode the app asked for, then turn it off and "
            + "on again so it reconnects.</p>\n"
            + "<h3>Can I use the gamepad with a cable?</h3>\n"
            + "<p>Yes. Choose Wired in the app and connect the gamepad with a USB OTG cable.</p>\n"
            + "<h3>Do I have to pair again every time?</h3>\n"
            + "<p>No. Once paired, the gamepad reconnects when it is switched on near the phone.</p>\n"
            + "</body></html>\n";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataFile;
    private final File coverFile;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.dataFile = new File(System.getProperty("standin.data", "stubs/server/games.json"));
        String cover = System.getProperty("standin.cover");
        this.coverFile = cover != null ? new File(cover)
                : new File(dataFile.getAbsoluteFile().getParentFile(), "cover.png");
    }

    /** Starts the server on 127.0.0.1 at the given port; 0 picks any free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        final StandInServer standIn = new StandInServer(http, executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    standIn.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(executor);
        http.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer standIn = start(port);
        System.out.println(standIn.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/GameReturn.ashx")) {
            sendJson(exchange, feed());
        } else if (path.equals("/egpapp/category.php")) {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String category = query.containsKey("category") ? query.get("category") : "";
            sendJson(exchange, category(category));
        } else if (path.equals("/egpapp/GameDataCD.ashx")) {
            Map<String, String> form = parseForm(readBody(exchange));
            send(exchange, 200, TEXT, gameRecord(form.get("pkgName"), form.get("flag"))
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(IMAGES) && path.length() > IMAGES.length()) {
            send(exchange, 200, "image/png", Files.readAllBytes(coverFile.toPath()));
        } else if (path.equals("/faqs.php")) {
            send(exchange, 200, HTML, FAQ_PAGE.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/egpapp/auth.php")) {
            // The licence server refuses every code.
            send(exchange, 200, TEXT, "0".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, TEXT, "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private List<JsonObject> games() throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonArray array = JsonParser.parseString(text).getAsJsonArray();
        List<JsonObject> games = new ArrayList<JsonObject>();
        for (JsonElement element : array) {
            games.add(element.getAsJsonObject());
        }
        return games;
    }

    private JsonObject feed() throws IOException {
        List<JsonObject> games = games();
        JsonArray installed = new JsonArray();
        JsonArray featured = new JsonArray();
        for (JsonObject game : games) {
            installed.add(game);
            if ("-1".equals(game.get("EditorsPick").getAsString())) {
                featured.add(game);
            }
        }
        List<JsonObject> byInstalls = new ArrayList<JsonObject>(games);
        Collections.sort(byInstalls, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(installs(b), installs(a));
            }
        });
        JsonArray popular = new JsonArray();
        for (JsonObject game : byInstalls) {
            popular.add(game);
        }
        JsonObject reply = new JsonObject();
        reply.add("Installed", installed);
        reply.add("Featured", featured);
        reply.add("Popular", popular);
        return reply;
    }

    /** "1,000,000+" counts as 1000000: only its digits are read. */
    private static long installs(JsonObject game) {
        String digits = game.get("Installs").getAsString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JsonObject category(String category) throws IOException {
        JsonArray matching = new JsonArray();
        for (JsonObject game : games()) {
            if (game.get("Category").getAsString().equalsIgnoreCase(category)) {
                matching.add(game);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(category, matching);
        return reply;
    }

    /** For flag "ins" and a known package: "pkgname#name#author#rated"; otherwise "". */
    private String gameRecord(String pkgName, String flag) throws IOException {
        if (!"ins".equals(flag) || pkgName == null) {
            return "";
        }
        for (JsonObject game : games()) {
            if (pkgName.equals(game.get("PackageName").getAsString())) {
                return game.get("PackageName").getAsString() + "#" + game.get("Name").getAsString()
                        + "#" + game.get("Author").getAsString() + "#"
                        + game.get("Rated").getAsString();
            }
        }
        return "";
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=x%20y" (a query or an x-www-form-urlencoded body) as UTF-8. */
    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, JSON, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body and makes it send Content-Length: 0.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
