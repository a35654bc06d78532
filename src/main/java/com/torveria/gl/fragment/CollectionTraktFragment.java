/*
 * Shows the user's collection of films or shows from a remote collection API as a grid, where an
 * item can be opened or selected for removal. initView reads the "type" argument, binds the
 * adapter to the shared bookmarks list and registers a "refresh" broadcast receiver. loadData runs
 * getCollection, which adds one WatchList per entry; for shows it then adds collected seasons and
 * episodes. A second pass sends a detail request per item to fill in thumbnail, backdrop and
 * description. Every callback runs on the main thread and edits bookmarks in place, and each
 * reload path clears the list and pending requests first.
 */
package com.torveria.gl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.torveria.gl.CollectionTraktActivity;
import com.torveria.gl.DetailActivityLand;
import com.torveria.gl.DetailActivityMobile;
import com.torveria.gl.R;
import com.torveria.gl.adapter.BookmarkAdapter;
import com.torveria.gl.base.BaseFragment;
import com.torveria.gl.callback.OnClickItemLibrary;
import com.torveria.gl.callback.OnRefreshLibrary;
import com.torveria.gl.commons.Constants;
import com.torveria.gl.commons.Key;
import com.torveria.gl.commons.TinDB;
import com.torveria.gl.commons.Utils;
import com.torveria.gl.model.WatchList;
import com.torveria.gl.network.RetryWhen;
import com.torveria.gl.network.TeaMoviesApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ctrlplusz.anytextview.AnyTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CollectionTraktFragment extends BaseFragment implements OnRefreshLibrary {
    private String TAG = CollectionTraktFragment.class.getSimpleName();
    @BindView(R.id.gridView)
    GridView gridview;
    @BindView(R.id.tvTitleEmpty)
    AnyTextView tvTitleEmpty;
    @BindView(R.id.vEmpty)
    View vEmpty;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 0 selects movies and any other value takes the show branch in initView and getCollection,
     * but the season, episode and detail passes run only for exactly 1.
     */
    private int type;
    /**
     * Key under which each collection entry nests its item, "movie" or "show"; getCollection sets
     * it before the response is parsed.
     */
    private String typeJson;
    /**
     * The same instance is handed to the adapter, so code edits it in place and only calls
     * notifyDataSetChanged. It is null after onDestroyView until initView builds a new one.
     */
    private ArrayList<WatchList> bookmarks;
    private RequestManager requestManager;
    private BookmarkAdapter filmAdapter;
    private TinDB tinDB;
    /**
     * Holds the collection request and every show detail request, so clearing it cancels both.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the movie detail requests only; the swipe refresh clears compositeDisposable but not
     * this one.
     */
    private CompositeDisposable compositeDisposableMovies = new CompositeDisposable();
    /**
     * Holds only the most recent removal request; each removeCollection call overwrites it.
     */
    private Disposable requestRemoveCollections;
    private Disposable requestWatchlistSeason;
    private Disposable requestWatchlistEpisode;

    /**
     * Receives the "refresh" action set up in registerRefresh and reloads the list from scratch.
     */
    private BroadcastReceiver refreshFavourite = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("refresh")) {
                    // Requests still pending would add their items to the reloaded list.
                    compositeDisposable.clear();
                    compositeDisposableMovies.clear();
                    destroyRequest(requestWatchlistSeason);
                    destroyRequest(requestWatchlistEpisode);
                    // Emptying the list before the reload makes the new results replace the old
                    // ones rather than follow them.
                    bookmarks.clear();
                    loadData(null);
                }
            }
        }
    };

    /**
     * Accepts null and already disposed requests, so callers need no checks of their own.
     */
    private void destroyRequest(Disposable request) {
        if (request != null) {
            if (!request.isDisposed()) {
                request.dispose();
            }
        }
    }

    public static CollectionTraktFragment newInstance() {
        return new CollectionTraktFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favourite;
    }

    @Override
    public void initView(final Bundle saveBundle, View view) {
        tinDB = new TinDB(context);
        // With no arguments type stays 0, so the fragment shows movies.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        // The host must be a CollectionTraktActivity. It is told whether this fragment serves
        // movies or shows, so its refresh reaches onreFresh on the right tab.
        if (getActivity() != null) {
            if (type == 0) {
                ((CollectionTraktActivity) getActivity()).setOnRefreshMovies(this);
            } else ((CollectionTraktActivity) getActivity()).setOnRefreshTvShow(this);
        }
        // After onDestroyView the list is null, so a rebuilt view gets a fresh one here.
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        if (requestManager == null) {
            requestManager = Glide.with(context);
        }

        // Empty
        if (type == 0) {
            tvTitleEmpty.setText(getString(R.string.you_dont_have_favorite_movie));
        } else {
            tvTitleEmpty.setText(getString(R.string.you_dont_have_favorite_tvshow));
        }
        // Stays visible until the first collection response or error hides it.
        loading.setVisibility(View.VISIBLE);
        // Balanced by the unregisterReceiver call in onDestroyView.
        registerRefresh();
        filmAdapter = new BookmarkAdapter(context, requestManager, 1);
        filmAdapter.setType(Constants.TYPE.FAVORITE);
        filmAdapter.setBookmarks(bookmarks);
        gridview.setAdapter(filmAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap only toggles the item's flag, which deleteWatch and
                // removeSelect read; otherwise it opens the detail screen.
                if (((CollectionTraktActivity) getActivity()).isActiveSelect()) {
                    boolean isSelect = bookmarks.get(position).isSelected();
                    bookmarks.get(position).setSelected(!isSelect);
                    filmAdapter.notifyDataSetChanged();
                } else {
                    WatchList watchList = bookmarks.get(position);
                    Intent intent;
                    if (Utils.isDirectToTV(context)) {
                        intent = new Intent(context, DetailActivityLand.class);
                    } else {
                        intent = new Intent(context, DetailActivityMobile.class);
                    }
                    // The id was stored as the text of the tmdb integer, so parsing round-trips
                    // it, for example 550 to "550" and back to 550.
                    intent.putExtra(Key.MOVIE_ID, Integer.parseInt(watchList.getMovieID()));
                    intent.putExtra(Key.MOVIE_TITLE, watchList.getMovieName());
                    intent.putExtra(Key.MOVIE_THUMB, watchList.getMovieThumb());
                    intent.putExtra(Key.MOVIE_YEAR, watchList.getMovieYear());
                    intent.putExtra(Key.MOVIE_DESCRIPTION, watchList.getMovieDes());
                    intent.putExtra(Key.MOVIE_COVER, watchList.getBackdrop());
                    intent.putExtra(Key.MOVIE_TYPE, watchList.getType());
                    startActivity(intent);
                }
            }
        });

        // Refresh
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and cancels the collection and show detail requests, then
                // reloads.
                bookmarks.clear();
                filmAdapter.notifyDataSetChanged();
                compositeDisposable.clear();
                loadData(saveBundle);
            }
        });
    }

    /**
     * Returns false while the view is not bound.
     */
    public boolean isFocusRecyclerview() {
        if (gridview != null) {
            return gridview.isFocused();
        }
        return false;
    }

    @Override
    public void loadData(Bundle saveBundle) {
        getCollection();
    }

    @Override
    public void onDestroyView() {
        if (context != null) {
            if (refreshFavourite != null) {
                context.unregisterReceiver(refreshFavourite);
            }
        }
        destroyRequest(requestRemoveCollections);
        // The two containers are only cleared, so that they take requests again when the view
        // is built anew.
        compositeDisposable.clear();
        compositeDisposableMovies.clear();
        destroyRequest(requestWatchlistSeason);
        destroyRequest(requestWatchlistEpisode);

        if (bookmarks != null) {
            bookmarks.clear();
            bookmarks = null;
        }
        if (filmAdapter != null) {
            filmAdapter = null;
        }
        super.onDestroyView();
    }

    /**
     * Called through OnRefreshLibrary. It empties the list and clears both request
     * containers before reloading.
     */
    @Override
    public void onreFresh() {
        // Null only after onDestroyView, when the list has already been dropped.
        if (bookmarks != null) {
            bookmarks.clear();
        }
        compositeDisposable.clear();
        compositeDisposableMovies.clear();
        if (filmAdapter != null) {
            filmAdapter.notifyDataSetChanged();
        }
        loadData(null);
    }

    @Override
    public void sort() {
        if (bookmarks != null && bookmarks.size() > 0) {
            Collections.sort(bookmarks, new Comparator<WatchList>() {
                @Override
                public int compare(WatchList o1, WatchList o2) {
                    return o1.getMovieName().compareToIgnoreCase(o2.getMovieName());
                }
            });
            filmAdapter.notifyDataSetChanged();
        }
    }

    private void getCollection() {
        // Without a network no request is sent, and neither the loading indicator nor the list is
        // changed.
        if (Utils.isNetworkAvaiable(context)) {
            String url = "";
            // The request path and the JSON key are chosen together, "movies" with "movie" and
            // "shows" with "show".
            if (type == 0) {
                url = "movies";
                typeJson = "movie";
            } else {
                url = "shows";
                typeJson = "show";
            }
            if (refreshLayout != null) {
                // Stops the swipe spinner as soon as the request is sent; the detail callbacks
                // stop it again.
                refreshLayout.setRefreshing(false);
            }
            compositeDisposable.add(TeaMoviesApi.getCollection(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonElement>() {
                        @Override
                        public void accept(@NonNull JsonElement jsonElement) throws Exception {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            try {
                                JsonArray myCustomArray = jsonElement.getAsJsonArray();
                                // Each element is expected to hold an object under typeJson with
                                // ids.tmdb, title and year.
                                if (myCustomArray.size() > 0) {
                                    for (int i = 0; i < myCustomArray.size(); i++) {
                                        JsonObject films = myCustomArray.get(i).getAsJsonObject().get(typeJson).getAsJsonObject();
                                        // Entries whose tmdb id is JSON null are skipped, because
                                        // both the detail lookup and the open intent need that id.
                                        if (!films.get("ids").getAsJsonObject().get("tmdb").isJsonNull()) {
                                            int movieID = films.get("ids").getAsJsonObject().get("tmdb").getAsInt();
                                            String movieName = films.get("title").getAsString();
                                            // The year is kept as text, for example 2019 becomes
                                            // "2019", and a null year as "".
                                            String year = films.get("year").isJsonNull() ? "" : String.valueOf(films.get("year").getAsInt());
                                            WatchList watchList = new WatchList();
                                            watchList.setMovieID(String.valueOf(movieID));
                                            watchList.setMovieName(movieName);
                                            watchList.setMovieYear(year);
                                            watchList.setType(type);
                                            bookmarks.add(watchList);
                                            filmAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Runs after the whole array is added, so the detail pass
                                    // covers every item found so far.
                                    requestDetailsNotifyData();
                                }
                                // For shows, the season and episode lists are requested only after
                                // the top-level shows. Both requests append to the same list in
                                // whatever order they answer.
                                if (type == 1) {
                                    getCollectionSeason();
                                    getCollectionEpisode();
                                }
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            // Even on failure the detail pass still runs over whatever the list
                            // already holds.
                            requestDetailsNotifyData();
                        }
                    })
            );
        }
    }

    /**
     * Adds one item per collected episode, with season and episode numbers and trakt_type 3. Each
     * entry is expected to hold a "show" object and an "episode" object.
     */
    private void getCollectionEpisode() {
        requestWatchlistEpisode = TeaMoviesApi.getCollection("episodes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        try {
                            JsonArray myCustomArray = jsonElement.getAsJsonArray();
                            if (myCustomArray.size() > 0) {
                                for (int i = 0; i < myCustomArray.size(); i++) {
                                    JsonObject show = myCustomArray.get(i).getAsJsonObject().get("show").getAsJsonObject();
                                    int movieID = show.get("ids").getAsJsonObject().get("tmdb").getAsInt();
                                    String movieName = show.get("title").getAsString();
                                    String year = show.get("year").isJsonNull() ? "" : String.valueOf(show.get("year").getAsInt());
                                    JsonObject episode = myCustomArray.get(i).getAsJsonObject().get("episode").getAsJsonObject();
                                    int seasonNumber = episode.get("season").getAsInt();
                                    int episodeNumber = episode.get("number").getAsInt();
                                    WatchList watchList = new WatchList();
                                    watchList.setMovieID(String.valueOf(movieID));
                                    watchList.setMovieName(movieName);
                                    watchList.setMovieYear(year);
                                    watchList.setType(1);
                                    watchList.setSeason_number(seasonNumber);
                                    watchList.setEpisode_number(episodeNumber);
                                    watchList.setTrakt_type(3);
                                    bookmarks.add(watchList);
                                    filmAdapter.notifyDataSetChanged();
                                }
                            }
                            // Sends a show detail request for every item in the list, not only for
                            // the episodes just added.
                            requestDetailNotifySeasonEpisode();
                        } catch (Exception e) {
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Adds one item per collected season, with trakt_type 2 and the season number taken from the
     * entry's "season" object.
     */
    private void getCollectionSeason() {
        requestWatchlistSeason = TeaMoviesApi.getCollection("seasons")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        try {
                            JsonArray myCustomArray = jsonElement.getAsJsonArray();
                            if (myCustomArray.size() > 0) {
                                for (int i = 0; i < myCustomArray.size(); i++) {
                                    JsonObject show = myCustomArray.get(i).getAsJsonObject().get("show").getAsJsonObject();
                                    int movieID = show.get("ids").getAsJsonObject().get("tmdb").getAsInt();
                                    String movieName = show.get("title").getAsString();
                                    String year = show.get("year").isJsonNull() ? "" : String.valueOf(show.get("year").getAsInt());
                                    int seasonNumber = myCustomArray.get(i).getAsJsonObject().get("season").getAsJsonObject()
                                            .get("number").getAsInt();
                                    WatchList watchList = new WatchList();
                                    watchList.setMovieID(String.valueOf(movieID));
                                    watchList.setMovieName(movieName);
                                    watchList.setMovieYear(year);
                                    watchList.setType(1);
                                    watchList.setTrakt_type(2);
                                    watchList.setSeason_number(seasonNumber);
                                    bookmarks.add(watchList);
                                    filmAdapter.notifyDataSetChanged();
                                }
                            }
                            // Like the episode path, this re-requests details for every item
                            // currently in the list.
                            requestDetailNotifySeasonEpisode();
                        } catch (Exception e) {
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Marks each item as a movie (0) or a show (1) and sends its detail request. It is called
     * before the season and episode requests are sent, so for shows the marking reaches only
     * top-level items. removeCollection later reads these codes.
     */
    private void requestDetailsNotifyData() {
        if (type == 0) {
            for (int i = 0; i < bookmarks.size(); i++) {
                bookmarks.get(i).setTrakt_type(0);
                requestDetailMovie(i);
            }
        } else if (type == 1) {
            for (int index = 0; index < bookmarks.size(); index++) {
                bookmarks.get(index).setTrakt_type(1);
                requestDetailTvshow(index);
            }
        }
    }

    /**
     * The response writes into the item that sat at index when the request was sent, wherever it
     * sits now.
     */
    private void requestDetailMovie(final int index) {
        final WatchList watchList = bookmarks.get(index);
        compositeDisposableMovies.add(TeaMoviesApi.getDetailFilm("movie", String.valueOf(watchList.getMovieID()), tinDB)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWhen(50, 10000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        String thumb = "";
                        String backDrop = "";
                        String desc = "";
                        // A JSON null field fails isJsonPrimitive and leaves the matching value as
                        // "".
                        if (jsonElement.getAsJsonObject().get("poster_path").isJsonPrimitive()) {
                            thumb = jsonElement.getAsJsonObject().get("poster_path").getAsString();
                        }
                        if (jsonElement.getAsJsonObject().get("backdrop_path").isJsonPrimitive()) {
                            backDrop = jsonElement.getAsJsonObject().get("backdrop_path").getAsString();
                        }
                        if (jsonElement.getAsJsonObject().get("overview").isJsonPrimitive()) {
                            desc = jsonElement.getAsJsonObject().get("overview").getAsString();
                        }
                        watchList.setBackdrop(backDrop);
                        watchList.setMovieThumb(thumb);
                        watchList.setMovieDes(desc);
                        // Switches the empty view against the list size on every detail response.
                        if (bookmarks.size() > 0) {
                            vEmpty.setVisibility(View.GONE);
                        } else {
                            vEmpty.setVisibility(View.VISIBLE);
                        }
                        filmAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                })
        );
    }

    public void registerRefresh() {
        // Public, and not guarded against repeated calls; onDestroyView unregisters it once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        context.registerReceiver(refreshFavourite, intentFilter);
    }

    /**
     * Sends a removal request for each selected item and keeps the others. The list is rebuilt in
     * the same instance, so the adapter needs only a notify. The local removal does not wait for
     * the server's answer.
     */
    public void deleteWatch() {
        if (bookmarks != null) {
            ArrayList<WatchList> watchLists = new ArrayList<>();
            for (int i = 0; i < bookmarks.size(); i++) {
                if (bookmarks.get(i).isSelected()) {
                    removeCollection(bookmarks.get(i));
                } else {
                    watchLists.add(bookmarks.get(i));
                }
            }
            bookmarks.clear();
            bookmarks.addAll(watchLists);
            filmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same select-or-open logic as the grid's click listener, keyed by position.
     */
    private OnClickItemLibrary onClickItemLibrary = new OnClickItemLibrary() {
        @Override
        public void onClickItemLibrary(int position) {
            if (((CollectionTraktActivity) getActivity()).isActiveSelect()) {
                boolean isSelect = bookmarks.get(position).isSelected();
                bookmarks.get(position).setSelected(!isSelect);
                filmAdapter.notifyDataSetChanged();
            } else {
                WatchList watchList = bookmarks.get(position);
                Intent intent;
                if (Utils.isDirectToTV(context)) {
                    intent = new Intent(context, DetailActivityLand.class);
                } else {
                    intent = new Intent(context, DetailActivityMobile.class);
                }
                intent.putExtra(Key.MOVIE_ID, Integer.parseInt(watchList.getMovieID()));
                intent.putExtra(Key.MOVIE_TITLE, watchList.getMovieName());
                intent.putExtra(Key.MOVIE_THUMB, watchList.getMovieThumb());
                intent.putExtra(Key.MOVIE_YEAR, watchList.getMovieYear());
                intent.putExtra(Key.MOVIE_DESCRIPTION, watchList.getMovieDes());
                intent.putExtra(Key.MOVIE_COVER, watchList.getBackdrop());
                intent.putExtra(Key.MOVIE_TYPE, watchList.getType());
                startActivity(intent);
            }
        }
    };

    private void removeCollection(WatchList watchList) {
        // Type 1 covers shows, seasons and episodes alike, so all three go to the "shows"
        // endpoint; everything else goes to "movies".
        if (watchList.getType() == 1) {
            removeCollection(watchList, "shows");
        } else {
            removeCollection(watchList, "movies");
        }
    }

    /**
     * Builds a one-element array for the removal call. For an episode item with id "1399", season
     * 2 and episode 5 the body is
     * [{"ids":{"tmdb":"1399"},"seasons":[{"number":2,"episodes":[{"number":5}]}]}]. Items with
     * trakt_type 0 or 1 send only ids, which names the whole film or show.
     */
    private void removeCollection(WatchList watchList, String type) {
        // Item json
        JsonObject body = new JsonObject();
        JsonObject ids = new JsonObject();
        // The id is added as a JSON string, since getMovieID returns text.
        ids.addProperty("tmdb", watchList.getMovieID());
        body.add("ids", ids);
        // Item is Season
        if (watchList.getTrakt_type() == 2) {
            JsonArray seasons = new JsonArray();
            JsonObject season = new JsonObject();
            season.addProperty("number", watchList.getSeason_number());
            seasons.add(season);
            body.add("seasons", seasons);
        }
        // Item is Episode
        if (watchList.getTrakt_type() == 3) {
            JsonArray seasons = new JsonArray();
            JsonArray episodes = new JsonArray();
            JsonObject season = new JsonObject();
            JsonObject episode = new JsonObject();
            episode.addProperty("number", watchList.getEpisode_number());
            episodes.add(episode);
            season.addProperty("number", watchList.getSeason_number());
            season.add("episodes", episodes);
            seasons.add(season);
            body.add("seasons", seasons);
        }
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(body);
        // Both the result and any error are ignored.
        requestRemoveCollections = TeaMoviesApi.removeCollection(jsonArray, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }


    public void removeSelect() {
        // Clears every selection flag without changing the list's contents or order.
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.size(); i++) {
                bookmarks.get(i).setSelected(false);
            }
            if (filmAdapter != null) {
                filmAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same parsing as requestDetailMovie, but the request goes into compositeDisposable rather
     * than compositeDisposableMovies. onreFresh clears both containers.
     */
    private void requestDetailTvshow(final int index) {
        final WatchList watchList = bookmarks.get(index);
        // Here retryWhen comes after observeOn, unlike the movie request. Retrying still
        // resubscribes the whole upstream chain.
        compositeDisposable.add(TeaMoviesApi.getDetailFilm("tv", String.valueOf(watchList.getMovieID()), tinDB)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryWhen(50, 10000))
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        String thumb = "";
                        String backDrop = "";
                        String desc = "";
                        if (jsonElement.getAsJsonObject().get("poster_path").isJsonPrimitive()) {
                            thumb = jsonElement.getAsJsonObject().get("poster_path").getAsString();
                        }
                        if (jsonElement.getAsJsonObject().get("backdrop_path").isJsonPrimitive()) {
                            backDrop = jsonElement.getAsJsonObject().get("backdrop_path").getAsString();
                        }
                        if (jsonElement.getAsJsonObject().get("overview").isJsonPrimitive()) {
                            desc = jsonElement.getAsJsonObject().get("overview").getAsString();
                        }
                        watchList.setBackdrop(backDrop);
                        watchList.setMovieThumb(thumb);
                        watchList.setMovieDes(desc);
                        // As in the movie path, the empty view and the spinner are updated on each
                        // show detail response.
                        if (bookmarks.size() > 0) {
                            vEmpty.setVisibility(View.GONE);
                        } else {
                            vEmpty.setVisibility(View.VISIBLE);
                        }
                        filmAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                })
        );
    }

    /**
     * Requests focus only when the grid is bound and not already focused.
     */
    public void requestFocusRecyclerview() {
        if (gridview != null) {
            if (!gridview.isFocused()) {
                gridview.requestFocus();
            }
        }
    }

    /**
     * Sends one show detail request per index in the current list. With five items that is five
     * requests, repeated each time the season or episode parse finishes.
     */
    private void requestDetailNotifySeasonEpisode() {
        for (int i = 0; i < bookmarks.size(); i++) {
            requestDetailTvshow(i);
        }
    }
}
