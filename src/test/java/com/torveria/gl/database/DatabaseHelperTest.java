/*
 * Exercises DatabaseHelper's watchlist, watched, recent, stream, notification and download tables,
 * as well as SearchHistoryDb, each through the add, check, list and delete calls that the app
 * makes. Robolectric gives every test a fresh application, so each test starts with an empty
 * database. The tests add data in a fixed order and then assert how duplicates merge, how rows are
 * ordered and capped, and which rows a delete leaves behind. Sleeps between inserts keep stored
 * times apart wherever order depends on time.
 */
package com.torveria.gl.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torveria.gl.model.DownloadItem;
import com.torveria.gl.model.PushModel;
import com.torveria.gl.model.Recent;
import com.torveria.gl.model.WatchList;
import com.torveria.gl.model.Watched;
import com.torveria.gl.model.stream.M3UItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for every test, so each test gets its own helper on that test's
     * context.
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    /**
     * Sets only the id and name, which is all the watchlist checks here need.
     */
    private static WatchList film(String id, String name) {
        WatchList watchList = new WatchList();
        watchList.setMovieID(id);
        watchList.setMovieName(name);
        return watchList;
    }

    @Test
    public void bookmarksOfFilmsSeasonsAndEpisodes() {
        db.addWatchList(film("7", "Seven"), 0);
        db.addWatchList(film("7", "Seven"), 0);
        db.addWatchList("8", "Eight", "/8.jpg", "2020", "", "", 1);
        db.addBookmarkSeason("9", "Nine", "", "2019", "", "", 2, 1);
        db.addBookmarkEpisode("9", "Nine", "", "2019", "", "", 2, 5, 1);

        // Five adds give four rows, because the second add of film 7 with type 0 is not stored
        // again.
        assertEquals(4, db.getAllItemWatchlist().size());
        assertTrue(db.isWatchlist("7", 0));
        // Film 8 was added with 1 as its last argument, so it isn't found under 0.
        // isBookmarkNoTraktType finds it whatever that value is.
        assertFalse(db.isWatchlist("8", 0));
        assertTrue(db.isBookmarkNoTraktType("8"));
        assertTrue(db.isBookmarkSeason("9", 2));
        assertTrue(db.isBookmarkEpisode("9", 2, 5));
        assertFalse(db.isBookmarkEpisode("9", 2, 6));
        // All three entries added with 1 come back, in insert order. The episode is third: it has
        // trakt type 3 although no 3 was passed, and it keeps its episode number 5.
        ArrayList<WatchList> shows = db.getAllWatchList(1);
        assertEquals(3, shows.size());
        assertEquals(5, shows.get(2).getEpisode_number());
        assertEquals(3, shows.get(2).getTrakt_type());

        // The delete is keyed by id and trakt type, so the episode row goes while the season row
        // with the same id stays.
        db.deleteWatchList("9", 3);
        assertFalse(db.isBookmarkEpisode("9", 2, 5));
        assertTrue(db.isBookmarkSeason("9", 2));
    }

    @Test
    public void watchedFilmsAndEpisodes() {
        db.addWatchedMovie("11", 0);
        db.addWatchedMovie("11", 0);
        // Watched episodes are stored once per id, season and episode, and season 3 episode 4 is
        // not matched by season 4 episode 3.
        db.addWatchedEpisode("12", 3, 4, 1);
        db.addWatchedEpisode("12", 3, 4, 1);

        assertTrue(db.isWatchedMovie("11"));
        assertTrue(db.isWatchedEpisode("12", 3, 4));
        assertFalse(db.isWatchedEpisode("12", 4, 3));
        ArrayList<Watched> watched = db.getAllWatched();
        assertEquals(2, watched.size());
        // Rows come back in insert order, so the episode is second.
        assertEquals("12", watched.get(1).getmFilmId());
        assertEquals(3, watched.get(1).getSeasonNumber());
        assertEquals(4, watched.get(1).getEpisodeNumber());

        db.deleteHistoryEpisode("12", 3, 4);
        db.deleteHistoryMovies("11");
        assertTrue(db.getAllWatched().isEmpty());
    }

    private static Recent recent(String movieId, String episodeId, int season, String url, long playPos, int type) {
        Recent recent = new Recent();
        recent.setMovieId(movieId);
        recent.setEpisodeId(episodeId);
        recent.setSeason(season);
        recent.setUrl(url);
        recent.setPlayPos(playPos);
        recent.setType(type);
        return recent;
    }

    @Test
    public void recentMoviesAndEpisodes() throws InterruptedException {
        // The sleeps keep the stored times apart, so the newest-first order checked below can't
        // come down to a tie.
        db.addAndUpdateRecent(recent("21", "0", 0, "http://a", 100, 0));
        Thread.sleep(5);
        db.addOrUpdateRecent(recent("22", "e1", 1, "http://b", 200, 1));
        Thread.sleep(5);
        db.addOrUpdateRecent(recent("22", "e2", 1, "http://c", 300, 1));
        Thread.sleep(5);
        // Re-adding movie 21 updates its row instead of adding one. This moves it to the front and
        // sets its position to 150. Episodes e1 and e2 of movie 22 stay as separate rows, which
        // makes three rows in all.
        db.addAndUpdateRecent(recent("21", "0", 0, "http://a", 150, 0));

        ArrayList<Recent> all = db.getAllRecent();
        assertEquals(3, all.size());
        assertEquals("21", all.get(0).getMovieId());
        assertEquals(150, db.getPlayPos("21", "0", 0));
        assertEquals(200, db.getPlayPos("22", "e1", 1));
        // An episode with no row gives play position 0.
        assertEquals(0, db.getPlayPos("22", "e3", 1));
        assertTrue(db.isRecent("http://b"));
        assertEquals("http://c", db.getRecentFromEpisodeId("e2").getUrl());
        assertEquals(150, db.getRecentFromMoviesID("21").getPlayPos());
        // A movie with no row gives null.
        assertNull(db.getRecentFromMoviesID("23"));

        db.deleteRecent("http://b");
        assertFalse(db.isRecent("http://b"));
    }

    @Test
    public void streamRecentsAndFavourites() {
        for (int i = 0; i < 5; i++) {
            M3UItem item = new M3UItem();
            item.setItemName("Channel " + i);
            item.setItemUrl("http://stream/" + i);
            // Five channels are added, but the recent table is expected to keep only four.
            db.addStreamRecent(item, "stream_recent");
        }
        M3UItem favourite = new M3UItem();
        favourite.setItemUrl("http://stream/1");
        favourite.setItemName("Old");
        db.addStreamRecent(favourite, "stream_favorite");
        favourite.setItemName("New");
        // The second add with the same URL replaces the name, so the favourites table keeps one
        // row, named "New".
        db.addStreamRecent(favourite, "stream_favorite");

        assertEquals(4, db.getAllStream("stream_recent").size());
        ArrayList<M3UItem> favourites = db.getAllStream("stream_favorite");
        assertEquals(1, favourites.size());
        assertEquals("New", favourites.get(0).getItemName());
        assertTrue(db.isFavoriteStream("http://stream/1"));

        // The delete touches only the named table: the recent list still has its four rows.
        db.deleteStream("http://stream/1", "stream_favorite");
        assertFalse(db.isFavoriteStream("http://stream/1"));
        assertEquals(4, db.getAllStream("stream_recent").size());
    }

    @Test
    public void notificationsListTheTenNewest() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            PushModel pushModel = new PushModel();
            pushModel.setId(String.valueOf(i));
            pushModel.setTitle("Title " + i);
            db.addNotif(pushModel);
            // The sleeps give each notification its own time, so the newest (Title 11) comes first
            // and only ten of the twelve are listed.
            Thread.sleep(2);
        }
        ArrayList<PushModel> notifications = db.getAllNotif();
        assertEquals(10, notifications.size());
        assertEquals("Title 11", notifications.get(0).getTitle());
    }

    @Test
    public void downloadsAddOncePerEpisode() {
        DownloadItem item = new DownloadItem();
        item.setId("31");
        item.setName("Thirty-one");
        item.setUrl("http://file");
        item.setCurrentEpisode(1);
        DownloadTable.addFilmDownload(item, db.getWritableDatabase());
        // The same item and episode added twice give one row, and a new episode number gives a
        // second. Rows come back in insert order.
        DownloadTable.addFilmDownload(item, db.getWritableDatabase());
        item.setCurrentEpisode(2);
        DownloadTable.addFilmDownload(item, db.getWritableDatabase());

        ArrayList<DownloadItem> downloads = db.getAllDownload();
        assertEquals(2, downloads.size());
        assertEquals("http://file", downloads.get(0).getUrl());
        assertEquals(1, downloads.get(0).getCurrentEpisode());
        assertEquals(2, downloads.get(1).getCurrentEpisode());

        // Deleting by id removes every episode row of that item.
        DownloadTable.deleteFilmDownload("31", db.getWritableDatabase());
        assertTrue(db.getAllDownload().isEmpty());
    }

    @Test
    public void versionBumpRecreatesTables() {
        db.addWatchedMovie("41", 0);
        db.addWatchList(film("42", "Forty-two"), 0);
        // Closed first, so that only the new helper has the database open when its higher version
        // triggers SQLiteOpenHelper's upgrade, which this test expects to leave every table empty.
        db.close();
        DatabaseHelper upgraded = new DatabaseHelper(context, DatabaseHelper.DB_NAME, null, DatabaseHelper.DB_Ver + 1);
        assertTrue(upgraded.getAllWatched().isEmpty());
        assertTrue(upgraded.getAllItemWatchlist().isEmpty());
        assertTrue(upgraded.getAllRecent().isEmpty());
    }

    @Test
    public void searchKeywords() throws InterruptedException {
        SearchHistoryDb search = new SearchHistoryDb(context);
        search.insertKeyword("matrix");
        // The waits are over a second, so each insert gets a later time even when times are kept
        // to the second.
        Thread.sleep(1100);
        search.insertKeyword("avatar");
        Thread.sleep(1100);
        search.insertKeyword("matrix");

        // Inserting "matrix" again moves it to the front instead of adding it twice. 10 is the
        // most rows to return.
        assertEquals(Arrays.asList("matrix", "avatar"), search.getHistorySearch(10));
        // "vat" matches inside a word, so only "avatar" is suggested.
        assertEquals(Arrays.asList("avatar"), search.getSuggestFromDb("vat", 10));
        search.deleteAllRow();
        assertTrue(search.getHistorySearch(10).isEmpty());
    }
}
