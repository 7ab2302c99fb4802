// Stand-in for the app's backend (map/map_new.php), on the JDK's HTTP server: it answers the WiFi
// spots of stubs/backend/spots.tsv (id, name, password or none, lat, lng) that lie within RADIUS
// meters of the asked point, nearest first, each with its distance in whole meters.
// Run from the project's root: java stubs/backend/MapServer.java PORT
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class MapServer {
    static final double RADIUS = 2000;
    static final double EARTH_RADIUS = 6371000;

    record Found(long distance, String json) {
    }

    public static HttpServer start(int port) throws IOException {
        List<String> spots = Files.readAllLines(Paths.get("stubs/backend/spots.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String answer;
            if (!exchange.getRequestMethod().equals("GET")
                    || !exchange.getRequestURI().getPath().equals("/map/map_new.php")) {
                status = 404;
                answer = "{\"error\":\"not found\"}";
            } else {
                try {
                    String query = exchange.getRequestURI().getQuery();
                    answer = near(spots, param(query, "lat"), param(query, "lng"));
                } catch (RuntimeException e) {
                    status = 400;
                    answer = "{\"error\":\"lat and lng must be numbers\"}";
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static double param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Double.parseDouble(pair.substring(name.length() + 1));
            }
        }
        throw new NumberFormatException("no " + name);
    }

    static String near(List<String> spots, double lat, double lng) {
        List<Found> found = new ArrayList<>();
        for (String line : spots) {
            String[] spot = line.split("\t", -1);
            long distance = Math.round(distance(lat, lng, Double.parseDouble(spot[3]), Double.parseDouble(spot[4])));
            if (distance <= RADIUS) {
                String pass = spot[2].isEmpty() ? "" : "\"pass\":" + quote(spot[2]) + ",";
                found.add(new Found(distance, String.format(Locale.ROOT, "{\"id\":%s,\"name\":%s,%s\"lat\":%s,\"lng\":%s,\"distance\":%d}",
                        spot[0], quote(spot[1]), pass, spot[3], spot[4], distance)));
            }
        }
        found.sort(Comparator.comparingLong(Found::distance));
        return found.stream().map(Found::json).collect(Collectors.joining(",", "[", "]"));
    }

    /** Great-circle distance in meters (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on port " + args[0]);
    }
}
