// Stand-in for the app's config and altitude server, which can't be had here.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers the app's API on 127.0.0.1:8000 (the app calls http://config.example:8000, see stubs/hosts):
 * GET /altitude?lat=..&lon=.. and GET /contacts, from the files in stubs/server/
 * (or the folder named by the system property stubs.server.dir).
 */
public final class StandInServer {
    public static final int PORT = 8000;
    private static boolean started;

    /** Starts the server once per JVM, on daemon threads; a port already taken counts as running. */
    public static synchronized void start() {
        if (started) return;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException alreadyRunning) {
            // another instance holds the port
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        try {
            if (path.equals("/altitude")) {
                body = altitude(exchange.getRequestURI().getQuery());
            } else if (path.equals("/contacts")) {
                body = "{\"status\":200,\"data\":" + contacts() + "}";
            } else {
                code = 404;
                body = "{\"status\":404,\"data\":\"\"}";
            }
        } catch (IOException | RuntimeException e) {
            body = "{\"status\":503,\"data\":\"\"}";  // a data file missing or unreadable
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Path dir() {
        return Path.of(System.getProperty("stubs.server.dir", "stubs/server"));
    }

    /** The contacts.json array as text, its leading // comment lines left out. */
    private static String contacts() throws IOException {
        return Files.readAllLines(dir().resolve("contacts.json"), StandardCharsets.UTF_8).stream()
                .filter(line -> !line.trim().startsWith("//"))
                .collect(Collectors.joining("\n"));
    }

    private static String altitude(String query) throws IOException {
        double lat = Double.NaN, lon = Double.NaN;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                if (kv[0].equals("lat") && kv.length == 2) lat = Double.parseDouble(kv[1]);
                if (kv[0].equals("lon") && kv.length == 2) lon = Double.parseDouble(kv[1]);
            } catch (NumberFormatException ignored) {
                // stays NaN
            }
        }
        Double metres = interpolate(lat, lon);
        if (metres == null) return "{\"status\":503,\"data\":\"\"}";
        String text = String.format(Locale.ROOT, "%.2f", metres);
        return "{\"status\":200,\"data\":\""
                + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\"}";
    }

    /** Bilinear interpolation in elevation.csv (rows lat,lon,elevation_m); null outside the grid. */
    private static Double interpolate(double lat, double lon) throws IOException {
        List<double[]> rows = Files.readAllLines(dir().resolve("elevation.csv"), StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#") && !line.startsWith("lat"))
                .map(line -> Arrays.stream(line.split(",")).mapToDouble(s -> Double.parseDouble(s.trim())).toArray())
                .collect(Collectors.toList());
        double[] lats = rows.stream().mapToDouble(r -> r[0]).distinct().sorted().toArray();
        double[] lons = rows.stream().mapToDouble(r -> r[1]).distinct().sorted().toArray();
        if (lats.length < 2 || lons.length < 2 || !(lat >= lats[0] && lat <= lats[lats.length - 1]
                && lon >= lons[0] && lon <= lons[lons.length - 1])) {
            return null;
        }
        double[][] grid = new double[lats.length][lons.length];
        for (double[] r : rows) grid[Arrays.binarySearch(lats, r[0])][Arrays.binarySearch(lons, r[1])] = r[2];
        int i = 0, j = 0;  // the grid cell's south-west corner
        while (i < lats.length - 2 && lat >= lats[i + 1]) i++;
        while (j < lons.length - 2 && lon >= lons[j + 1]) j++;
        double ty = (lat - lats[i]) / (lats[i + 1] - lats[i]);
        double tx = (lon - lons[j]) / (lons[j + 1] - lons[j]);
        double south = grid[i][j] * (1 - tx) + grid[i][j + 1] * tx;
        double north = grid[i + 1][j] * (1 - tx) + grid[i + 1][j + 1] * tx;
        return south * (1 - ty) + north * ty;
    }
}
