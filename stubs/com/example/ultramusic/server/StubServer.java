// Stand-in, on this machine, for the music API and the YouTube Data API that the app calls (the
// real ones can't be reached here). It answers search/tracks from the catalogue in
// stubs/data/tracks.json and playlistItems from stubs/data/playlists.json, streams
// stubs/data/track.wav for every track, and serves the PNGs of stubs/data under /img/.
// The start command and the tests start it.
package com.example.ultramusic.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    /** The catalogue and the playlists (playlist id to items) as served; tests may change them. */
    public static JSONArray tracks;
    public static JSONObject playlists;
    private static HttpServer server;

    /**
     * Serves on the port of base, the app's api setting, with the data files read anew; "$BASE"
     * in them becomes base, so that every link points back at this server.
     */
    public static void start(String base) throws IOException, JSONException {
        tracks = new JSONArray(read("tracks.json").replace("$BASE", base));
        playlists = new JSONObject(read("playlists.json").replace("$BASE", base));
        server = HttpServer.create(new InetSocketAddress(new URL(base).getPort()), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
        }
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        try {
            if (path.endsWith("/search/tracks") || path.endsWith("/stream")) {
                if (!query.containsKey("client_id")) {
                    status = 401;
                } else if (path.endsWith("/stream")) {
                    body = Files.readAllBytes(data("track.wav").toPath());
                } else {
                    String q = query.get("q").toLowerCase();
                    int limit = Integer.parseInt(query.get("limit"));
                    JSONArray found = new JSONArray();
                    for (int i = 0; i < tracks.length() && found.length() < limit; i++) {
                        JSONObject track = tracks.getJSONObject(i);
                        String user = track.getJSONObject("user").getString("username");
                        if ((track.getString("title") + "\n" + user).toLowerCase().contains(q)) {
                            found.put(track);
                        }
                    }
                    body = new JSONObject().put("collection", found).toString().getBytes("UTF-8");
                }
            } else if (path.endsWith("/playlistItems")) {
                JSONArray items = playlists.optJSONArray(query.get("playlistId"));
                if (!query.containsKey("key")) {
                    status = 401;
                } else if (items == null) {
                    status = 404;
                } else {
                    // A missing maxResults makes parseInt throw and the reply 400, while the
                    // YouTube Data API defaults it to 5; and no nextPageToken is ever sent, so
                    // items past maxResults can't be reached, unlike the real API's paging.
                    int max = Integer.parseInt(query.get("maxResults"));
                    JSONArray page = new JSONArray();
                    for (int i = 0; i < items.length() && i < max; i++) {
                        page.put(items.get(i));
                    }
                    body = new JSONObject().put("items", page).toString().getBytes("UTF-8");
                }
            } else if (path.startsWith("/img/") && data(path.substring(5)).isFile()) {
                body = Files.readAllBytes(data(path.substring(5)).toPath());
            } else {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File data(String name) {
        return new File("stubs/data", new File(name).getName());
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(data(name).toPath()), "UTF-8");
    }
}
