/*
 * Opens the app's SQLite database and gives callers one entry point for watch-list bookmarks,
 * watched history, recent playback, recent and favourite streams, downloads and notifications.
 * Each public method gets a readable or writable handle from SQLiteOpenHelper and passes it to a
 * static method of the matching table class. The table classes hold the SQL; this class only picks
 * the handle and, for a few checks, wraps the call in a transaction. onCreate builds the tables on
 * first open, and onUpgrade drops them and calls onCreate again. Some calls close the shared
 * handle, and the next get call on this helper then opens a new one.
 */
package com.torveria.gl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.torveria.gl.model.DownloadItem;
import com.torveria.gl.model.PushModel;
import com.torveria.gl.model.Recent;
import com.torveria.gl.model.WatchList;
import com.torveria.gl.model.Watched;
import com.torveria.gl.model.stream.M3UItem;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Version handed to SQLiteOpenHelper. Raising it makes the next open of an existing database
     * run onUpgrade, which drops and rebuilds the tables, so stored rows are lost. Lowering it
     * below the stored version makes the default onDowngrade throw.
     */
    public static int DB_Ver = 18;
    public static String DB_NAME = "FilmDatabase";
    private String DB_PATH;
    private Context mContext;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_Ver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.mContext = context;

    }

    /**
     * Passes its arguments straight to SQLiteOpenHelper and leaves DB_PATH and mContext null, so a
     * helper built this way can open a database with a name or version other than DB_NAME and
     * DB_Ver.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    /**
     * Type 0 goes to RecentTable.addAndUpdateRecent, and every other type value goes to the
     * episode variant. For example, type 1 is stored through addAndUpdateRecentEpisode.
     */
    public void addAndUpdateRecent(Recent recent) {
        SQLiteDatabase database = getWritableDatabase();
        if (recent.getType() == 0) {
            RecentTable.addAndUpdateRecent(recent, database);
        } else {
            RecentTable.addAndUpdateRecentEpisode(recent, database);
        }
    }

    public void addBookmarkEpisode(String filmId, String filmName, String filmThumb, String filmYear, String filmDes, String filmBackdrop, int season, int episode, int type) {
        WatchListTable.addBookmarkEpisode(filmId, filmName, filmThumb, filmYear, filmDes, filmBackdrop, season, episode, type, getWritableDatabase());
    }

    public void addBookmarkSeason(String filmId, String filmName, String filmThumb, String filmYear, String filmDes, String filmBackdrop, int season, int type) {
        WatchListTable.addBookmarkSeason(filmId, filmName, filmThumb, filmYear, filmDes, filmBackdrop, season, type, getWritableDatabase());
    }


    public void addNotif(PushModel pushModel) {
        NotificationTable.addNotif(pushModel, getWritableDatabase());
    }

    /**
     * Uses the same type dispatch as addAndUpdateRecent: 0 for the movie path, anything else for
     * the episode path.
     */
    public void addOrUpdateRecent(Recent recent) {
        SQLiteDatabase database = getWritableDatabase();
        if (recent.getType() == 0) {
            RecentTable.addAndUpdateRecent(recent, database);
        } else {
            RecentTable.addAndUpdateRecentEpisode(recent, database);
        }
    }


    /**
     * streamType names the list the item joins, such as "stream_favorite", which isFavoriteStream
     * reads. A url already in that list is updated, not added a second time.
     */
    public void addStreamRecent(M3UItem m3UItem, String streamType) {
        RecentStreamTable.addData(m3UItem, streamType, getWritableDatabase());
    }


    /**
     * Inserts only when checkExitsNotTraktype finds no row for the movie id, so a second call with
     * the same id adds nothing. The type argument is stored only by that first insert.
     */
    public void addWatchList(WatchList watchList, int type) {
        SQLiteDatabase database = getWritableDatabase();
        if (!WatchListTable.checkExitsNotTraktype(watchList.getMovieID(), database))
            WatchListTable.addFilmBookmark(watchList.getMovieID(), watchList.getMovieName(),
                    watchList.getMovieThumb(), watchList.getMovieYear(), watchList.getMovieDes()
                    , watchList.getBackdrop(), type, database);

    }

    /**
     * Unlike the WatchList overload, this inserts without an existence check.
     */
    public void addWatchList(String movieId, String movieName, String movieThumb, String movieYear, String movieDes, String backdrop, int mediaType) {
        WatchListTable.addFilmBookmark(movieId, movieName, movieThumb, movieYear, movieDes
                , backdrop, mediaType, getWritableDatabase());
    }

    public void addWatchedEpisode(String movieId, int season, int epispde, int type) {
        WatchedTable.addWatchedEpisode(movieId, type, season, epispde, getWritableDatabase());
    }

    public void addWatchedMovie(String id, int type) {
        WatchedTable.addWatchedMovies(id, type, getWritableDatabase());
    }

    /**
     * The delete can run through getReadableDatabase because SQLiteOpenHelper normally returns the
     * same writable handle from it. It opens read-only only when a writable open fails.
     */
    public void deleteHistoryEpisode(String movieId, int season, int epispde) {
        WatchedTable.deleteWatchedEpisode(movieId, season, epispde, getReadableDatabase());
    }

    public void deleteHistoryMovies(String watchedId) {
        WatchedTable.deleteWatchedMovies(watchedId, getReadableDatabase());
    }

    public void deleteRecent(String url) {
        RecentTable.deleteRecent(url, getReadableDatabase());
    }

    public void deleteStream(String url, String streamType) {
        RecentStreamTable.deleteRecent(url, streamType, getReadableDatabase());
    }

    public void deleteWatchList(String filmID, int type) {
        WatchListTable.deleteBookmark(filmID, type, getReadableDatabase());
    }

    public ArrayList<DownloadItem> getAllDownload() {
        return DownloadTable.getAllItemDatabase(getReadableDatabase());
    }

    public ArrayList<WatchList> getAllItemWatchlist() {
        return WatchListTable.getAllItemWatchList(getReadableDatabase());
    }

    /**
     * Returns at most the ten newest notifications. The transaction is never marked successful, so
     * endTransaction rolls it back. NotificationTable.getAllNotif only runs a select, so nothing
     * is undone.
     */
    public ArrayList<PushModel> getAllNotif() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        ArrayList<PushModel> listItem = NotificationTable.getAllNotif(sqLiteDatabase, 10);
        sqLiteDatabase.endTransaction();
        return listItem;
    }


    public ArrayList<Recent> getAllRecent() {
        return RecentTable.getAllRecent(getReadableDatabase());
    }

    public ArrayList<M3UItem> getAllStream(String streamType) {
        return RecentStreamTable.getAllStreamRecent(streamType, getReadableDatabase());
    }

    public ArrayList<WatchList> getAllWatchList(int type) {
        return WatchListTable.getAllItemDatabase(getReadableDatabase(), type);
    }

    public ArrayList<Watched> getAllWatched() {
        return WatchedTable.getAllItemType(getReadableDatabase());
    }

    public long getPlayPos(String id, String episodeId, int seasonId) {
        return RecentTable.playPos(id, episodeId, seasonId, getReadableDatabase());
    }

    public Recent getRecentFromEpisodeId(String episodeId) {

        return RecentTable.getRecentFromEpisodeID(episodeId, getReadableDatabase());
    }

    public Recent getRecentFromMoviesID(String moviesId) {
        return RecentTable.getRecentFromMoviesId(moviesId, getReadableDatabase());

    }

    public boolean isBookmarkEpisode(String filmId, int season, int episode) {
        return WatchListTable.checkExitsEpisode(filmId, season, episode, getWritableDatabase());
    }

    public boolean isBookmarkNoTraktType(String filmID) {
        return WatchListTable.checkExitsNotTraktype(filmID, getWritableDatabase());
    }

    public boolean isBookmarkSeason(String movieId, int season) {
        return WatchListTable.checkExitsSeason(movieId, season, getWritableDatabase());
    }

    /**
     * Looks only in the favourite list, so the same url saved as a recent stream does not count.
     */
    public boolean isFavoriteStream(String url) {
        return RecentStreamTable.checkExist(url, "stream_favorite", getWritableDatabase());
    }

    /**
     * The transaction is ended and the handle closed in finally, so both happen even if checkExist
     * throws. The next call on this helper reopens the database.
     */
    public boolean isRecent(String url) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        boolean exist;
        try {
            exist = RecentTable.checkExist(url, database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }

        return exist;
    }

    /**
     * Unlike isWatchedMovie, this leaves the handle open. endTransaction rolls back because the
     * transaction is never marked successful.
     */
    public boolean isWatchedEpisode(String movieImdb, int season, int episode) {
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        boolean watched = WatchedTable.isWatchedEpispde(movieImdb, season, episode, database);
        database.endTransaction();
        return watched;
    }

    public boolean isWatchedMovie(String movieImdb) {
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        boolean watched;
        try {
            watched = WatchedTable.isWatchedMovie(movieImdb, database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return watched;
    }

    /**
     * Matches both the id and the type, whereas isBookmarkNoTraktype matches the id alone.
     */
    public boolean isWatchlist(String movieImdb, int type) {
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        boolean watched;
        try {
            watched = WatchListTable.checkExits(movieImdb, type, database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }

        return watched;
    }

    /**
     * SQLiteOpenHelper calls this only when the database is first created. The table classes shown
     * use plain CREATE TABLE, so a table must be dropped before it can be created again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        WatchListTable.createTable(db);
        DownloadTable.createTable(db);
        RecentTable.createTable(db);
        RecentStreamTable.createTable(db);
        NotificationTable.createTable(db);
        WatchedTable.createTable(db);


    }

    /**
     * oldVersion and newVersion are never read. Any version change drops each listed table and
     * recreates it through onCreate, which clears all their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_bookmark");
        db.execSQL("DROP TABLE IF EXISTS " + DownloadTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS table_recent");
        db.execSQL("DROP TABLE IF EXISTS " + RecentStreamTable.NAME);

        db.execSQL("DROP TABLE IF EXISTS " + NotificationTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS watched_table_teatv");
        onCreate(db);
    }
}
