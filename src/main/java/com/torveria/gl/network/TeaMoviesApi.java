/*
 * Builds OkHttp requests for the collection and details services and wraps each one in a cold
 * Observable. Nothing is sent until subscription, and the blocking call runs on whichever thread
 * subscribes. A reply with an unsuccessful status becomes an IOException carrying the url and
 * status code. A successful body is parsed into a JsonElement.
 */
package com.torveria.gl.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torveria.gl.commons.TinDB;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The collection and details services. Their addresses are the settings "collection.url" and
 * "details.url" (Java system properties, read at each request), so that a run can point them at another
 * server.
 */
public class TeaMoviesApi {
    /** The TinDB key of the details service's API key. */
    public static final String DETAILS_API_KEY = "details_api_key";
    /**
     * One client for every request, so they all share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The user's collection of "movies", "shows", "seasons" or "episodes".
     */
    public static Observable<JsonElement> getCollection(String type) {
        return call(new Request.Builder().url(collectionUrl() + "/sync/collection/" + type).build());
    }

    /**
     * An item's details: type is "movie" or "tv".
     */
    public static Observable<JsonElement> getDetailFilm(String type, String id, TinDB tinDB) {
        // Read at each call, so a key newly saved in settings is used by the next request.
        String apiKey = tinDB.getStringDefault(DETAILS_API_KEY, "");
        return call(new Request.Builder().url(System.getProperty("details.url", "https://api.themoviedb.org/3") + "/" + type + "/" + id + "?api_key=" + apiKey).build());
    }

    /**
     * Removes the items from the collection: type is "movies" or "shows".
     */
    public static Observable<JsonElement> removeCollection(JsonArray items, String type) {
        JsonObject body = new JsonObject();
        // The items go under the type as their key, so "movies" gives a body of the form
        // {"movies": [...]}.
        body.add(type, items);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), body.toString());
        return call(new Request.Builder().url(collectionUrl() + "/sync/collection/remove").post(requestBody).build());
    }

    private static String collectionUrl() {
        return System.getProperty("collection.url", "https://api.trakt.tv");
    }

    private static Observable<JsonElement> call(final Request request) {
        return Observable.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                // try-with-resources closes the response and its body on every path, including the
                // thrown IOException.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // Failing statuses are thrown so that subscribers get them in onError,
                        // where a retryWhen can retry them.
                        throw new IOException(request.url() + ": " + response.code());
                    }
                    // The body is read once as a string; malformed JSON throws here, and the
                    // Observable delivers that as an error.
                    return JsonParser.parseString(response.body().string());
                }
            }
        });
    }
}
