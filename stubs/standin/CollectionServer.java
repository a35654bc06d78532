package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the collection and details services, which (with their sign-in) can't be had
 * here. Serves on loopback a collection read from a data file (stubs/collection.json shows the
 * shape): GET /sync/collection/{movies|shows|seasons|episodes} answers that list, GET
 * /{movie|tv}/{tmdb id} the item's details, and POST /sync/collection/remove removes the posted
 * items from the collection it keeps in memory. Any other request is answered 404.
 */
public class CollectionServer {
    private final JsonObject data;
    private final HttpServer server;

    private CollectionServer(JsonObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public static CollectionServer start(File dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CollectionServer collectionServer = new CollectionServer(data, server);
        server.createContext("/", collectionServer::handle);
        server.start();
        return collectionServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The list of that type as the server now holds it. */
    public synchronized JsonArray collection(String type) {
        return data.getAsJsonArray(type);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The request's headers and query string are never read, so a request is answered with no API
     * key or sign-in token. The collection and details services it imitates both require one.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JsonElement answer = null;
        synchronized (this) {
            if (path.length == 3 && path[0].equals("sync") && path[1].equals("collection")) {
                if (path[2].equals("remove") && exchange.getRequestMethod().equals("POST")) {
                    JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                    answer = remove(body);
                } else {
                    answer = data.get(path[2]);
                }
            } else if (path.length == 2) {
                answer = data.getAsJsonObject("details").get(path[0] + "/" + path[1]);
            }
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Removes whole movies and shows, or the posted seasons and episodes of a show. */
    private JsonObject remove(JsonObject body) {
        int deleted = 0;
        for (String type : new String[]{"movies", "shows"}) {
            if (!body.has(type)) {
                continue;
            }
            String key = type.equals("movies") ? "movie" : "show";
            for (JsonElement element : body.getAsJsonArray(type)) {
                JsonObject item = element.getAsJsonObject();
                String tmdb = item.getAsJsonObject("ids").get("tmdb").getAsString();
                if (!item.has("seasons")) {
                    deleted += removeWhere(type, key, tmdb, -1, -1);
                    continue;
                }
                for (JsonElement seasonElement : item.getAsJsonArray("seasons")) {
                    JsonObject season = seasonElement.getAsJsonObject();
                    int number = season.get("number").getAsInt();
                    if (!season.has("episodes")) {
                        deleted += removeWhere("seasons", key, tmdb, number, -1);
                        continue;
                    }
                    for (JsonElement episode : season.getAsJsonArray("episodes")) {
                        deleted += removeWhere("episodes", key, tmdb, number, episode.getAsJsonObject().get("number").getAsInt());
                    }
                }
            }
        }
        // The answer gives "deleted" as one total count. The collection service it imitates
        // instead answers with counts per type, together with a list of the items it did not find.
        JsonObject answer = new JsonObject();
        answer.addProperty("deleted", deleted);
        return answer;
    }

    private int removeWhere(String list, String key, String tmdb, int season, int episode) {
        JsonArray items = data.getAsJsonArray(list);
        int removed = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i).getAsJsonObject();
            JsonElement id = item.getAsJsonObject(key).getAsJsonObject("ids").get("tmdb");
            if (id.isJsonNull() || !id.getAsString().equals(tmdb)) {
                continue;
            }
            if (list.equals("seasons") && item.getAsJsonObject("season").get("number").getAsInt() != season) {
                continue;
            }
            if (list.equals("episodes") && (item.getAsJsonObject("episode").get("season").getAsInt() != season
                    || item.getAsJsonObject("episode").get("number").getAsInt() != episode)) {
                continue;
            }
            items.remove(i);
            removed++;
        }
        return removed;
    }
}
