/*
 * Keeps bookmarks for films, whole seasons and single episodes in one SQLite table and turns its
 * rows into WatchList objects. The add methods set a trakt_type kind code on each row: 0 or 1 for
 * a film, 2 for a season and 3 for an episode. The delete and check methods match on that code
 * together with the film id. The add methods insert and then close the database they are given,
 * while the delete and query methods leave it open. The check methods close their cursors through
 * checkCursor, and the list methods close theirs after getItemfromCursor has read them.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.WatchList;

import java.util.ArrayList;

public class WatchListTable {
    public static final String NAME = "table_bookmark";

    /**
     * Column names shared by the create statement, the writes and the reads. They must match the
     * strings in createTable, because getItemfromCursor finds each value by looking up these names
     * in the cursor.
     */
    private static class Column {
        public static final String ID = "idp";
        public static final String FilmID = "id";
        public static final String FilmName = "name";
        public static final String FilmThumb = "img_215_311";
        public static final String FilmYear = "year";
        public static final String FilmInfo = "info";
        public static final String FilmCover = "cover";
        public static final String Season_number = "season_number";
        public static final String Episode_number = "episode_number";
        public static final String Trakt_type = "trakt_type";
        public static final String Type = "type";
    }

    public static void createTable(SQLiteDatabase db) {
        // No column is unique, so the same film can be stored twice unless callers ask a
        // checkExits method before adding.
        String sql = "CREATE TABLE table_bookmark(" +
                "idp INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id TEXT," +
                "name TEXT," +
                "year TEXT," +
                "info TEXT," +
                "cover TEXT," +
                "season_number INTEGER," +
                "episode_number INTEGER," +
                "trakt_type INTEGER," +
                "type INTEGER,"+
                "img_215_311 TEXT" +
                ")";
        db.execSQL(sql);
    }


    //Add bookmark movie
    public static void addFilmBookmark(String filmID,
                                       String filmName, String filmThumb, String filmYear, String filminfo,
                                       String cover, int type, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Column.FilmID, filmID);
        values.put(Column.FilmName, filmName);
        values.put(Column.FilmYear, filmYear);
        values.put(Column.FilmInfo, filminfo);
        values.put(Column.FilmThumb, filmThumb);
        values.put(Column.FilmCover, cover);
        values.put(Column.Type, type);
        // Only type 0 gives trakt_type 0. Any other type, for example 2, is stored as trakt_type
        // 1, while the type value itself is kept unchanged in its own column.
        if (type == 0) {
            values.put(Column.Trakt_type, 0);
        } else {
            values.put(Column.Trakt_type, 1);
        }
        db.insert(NAME, null, values);
        // The database passed in is closed here, so a caller that goes on to query it must open it
        // again.
        db.close();
    }

    //Add season bookmark
    public static void addBookmarkSeason(String filmID,
                                         String filmName, String filmThumb, String filmYear, String filminfo,
                                         String cover, int season_number, int type,
                                         SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Column.FilmID, filmID);
        values.put(Column.FilmName, filmName);
        values.put(Column.FilmYear, filmYear);
        values.put(Column.FilmInfo, filminfo);
        values.put(Column.FilmThumb, filmThumb);
        values.put(Column.FilmCover, cover);
        values.put(Column.Season_number, season_number);
        // Code 2 marks a season row, and episode_number is not set for these rows.
        values.put(Column.Trakt_type, 2);
        values.put(Column.Type, type);
        db.insert(NAME, null, values);
        db.close();
    }

    //Add bookmark episode
    public static void addBookmarkEpisode(String filmID,
                                          String filmName, String filmThumb, String filmYear, String filminfo,
                                          String cover, int season_number, int episode_number, int type,
                                          SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Column.FilmID, filmID);
        values.put(Column.FilmName, filmName);
        values.put(Column.FilmYear, filmYear);
        values.put(Column.FilmInfo, filminfo);
        values.put(Column.FilmThumb, filmThumb);
        values.put(Column.FilmCover, cover);
        values.put(Column.Season_number, season_number);
        values.put(Column.Episode_number, episode_number);
        // Code 3 marks an episode row, which is the only kind checkExitsEpisode looks for.
        values.put(Column.Trakt_type, 3);
        values.put(Column.Type, type);
        db.insert(NAME, null, values);
        db.close();
    }

    //delete bookmark

    public static void deleteBookmark(String filmID, int type, SQLiteDatabase db) {
        // The int parameter is compared with trakt_type, not with the type column. So
        // deleteBookmark(id, 2, db) removes every season bookmark of that film at once, and
        // deleteBookmark(id, 0, db) does not remove a film saved with a nonzero type.
        String sql = "id=? AND " + Column.Trakt_type + "=" + type + "";
        db.delete(NAME, sql, new String[]{String.valueOf(filmID)});
    }

    //check exites

    public static boolean checkExits(String filmID, int type, SQLiteDatabase db) {
        String sql = "select * from " + NAME + " where id=? AND " + Column.Trakt_type + "=" + type + "";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(filmID)});
        return checkCursor(cursor);
    }

    /**
     * The kind code is ignored, so this returns true if the film has any bookmark at all,
     * including a season or episode row.
     */
    public static boolean checkExitsNotTraktype(String filmID, SQLiteDatabase db) {
        String sql = "select * from " + NAME + " where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(filmID)});
        return checkCursor(cursor);
    }

    public static boolean checkExitsEpisode(String filmID, int sessasonNumber, int epNumber, SQLiteDatabase db) {
        // For season 1, episode 4 this matches only a row written by addBookmarkEpisode with those
        // two numbers and code 3.
        String sql = "select * from " + NAME + " where id=? AND " + Column.Season_number + "=" + sessasonNumber + " AND " + Column.Episode_number + "=" + epNumber + " AND " + Column.Trakt_type + "=3";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(filmID)});
        return checkCursor(cursor);
    }

    public static boolean checkExitsSeason(String filmID, int sessasonNumber, SQLiteDatabase db) {
        String sql = "select * from " + NAME + " where id=? AND " + Column.Season_number + "=" + sessasonNumber + " AND " + Column.Trakt_type + "=2";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(filmID)});
        return checkCursor(cursor);
    }

    /**
     * The cursor is closed before returning, so it cannot be read afterwards. The result is true
     * when at least one row matched.
     */
    public static boolean checkCursor(Cursor cursor) {
        boolean isChecked = false;
        if (cursor.getCount() > 0) {
            isChecked = true;
        }
        cursor.close();
        return isChecked;
    }

    //create JavaObject
    public static ArrayList<WatchList> getItemfromCursor(Cursor cursor) {
        // When the cursor has no rows, this returns an empty list rather than null. Reading starts
        // at the first row, and the cursor is left open for the caller to close.
        ArrayList<WatchList> arrays = new ArrayList<>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String FilmID = cursor.getString(cursor.getColumnIndex(Column.FilmID));
                    String FilmName = cursor.getString(cursor.getColumnIndex(Column.FilmName));
                    String FilmThumb = cursor.getString(cursor.getColumnIndex(Column.FilmThumb));
                    String FilmYear = cursor.getString(cursor.getColumnIndex(Column.FilmYear));
                    String FilmInfo = cursor.getString(cursor.getColumnIndex(Column.FilmInfo));
                    String FilmCover = cursor.getString(cursor.getColumnIndex(Column.FilmCover));
                    // These two lookups throw IllegalArgumentException when the cursor lacks the
                    // column, while the other lookups pass -1 on to the getter.
                    int season_number = cursor.getInt(cursor.getColumnIndexOrThrow(Column.Season_number));
                    int episode_number = cursor.getInt(cursor.getColumnIndexOrThrow(Column.Episode_number));
                    int FilmType = cursor.getInt(cursor.getColumnIndex(Column.Type));

                    int trakt_type = cursor.getInt(cursor.getColumnIndex(Column.Trakt_type));

                    WatchList watchList = new WatchList();
                    watchList.setMovieID(FilmID);
                    watchList.setMovieName(FilmName);
                    watchList.setMovieThumb(FilmThumb);
                    watchList.setMovieYear(FilmYear);
                    watchList.setMovieDes(FilmInfo);
                    watchList.setBackdrop(FilmCover);
                    watchList.setSeason_number(season_number);
                    watchList.setEpisode_number(episode_number);
                    watchList.setType(FilmType);
                    watchList.setTrakt_type(trakt_type);

                    arrays.add(watchList);
                } while (cursor.moveToNext());
            }
        }
        return arrays;
    }

    //Get all data
    public static ArrayList<WatchList> getAllItemWatchList(SQLiteDatabase db) {
        String sql = "select * from " + NAME;
        // arrays stays null only if rawQuery returns null. An empty table gives an empty list.
        ArrayList<WatchList> arrays = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            arrays = getItemfromCursor(cursor);
            cursor.close();
        }

        return arrays;
    }

    public static ArrayList<WatchList> getAllItemDatabase(SQLiteDatabase db, int type) {
        // This filters on the type column, which holds the value passed to the add methods, not on
        // the trakt_type kind code.
        String sql = "select * from " + NAME + " where " + Column.Type + "=" + type;
        ArrayList<WatchList> arrays = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            arrays = getItemfromCursor(cursor);
            cursor.close();
        }
        return arrays;
    }

}
