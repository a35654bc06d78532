/*
 * Reads and writes table_recent through a SQLiteDatabase that the caller owns; nothing here opens
 * or closes it. Both add methods go through addOrUpdate, which stamps the row with the current
 * time, so getAllRecent lists the most recently saved position first. Every read goes through
 * getItemfromCursor, which turns rows into Recent objects and closes the cursor. createTable must
 * have run on the database before any other call.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.Recent;

import java.util.ArrayList;

/**
 * Static helpers for the "continue watching" rows. A movie row (type 0) is keyed by its movie id,
 * an episode row by movie id, season and episode id.
 */
public class RecentTable {
    public static final String NAME = "table_recent";

    public static void addAndUpdateRecent(Recent recent, SQLiteDatabase sqLiteDatabase) {
        // Type is fixed at 0 in the match, so a movie save never overwrites an episode row that
        // has the same movie id.
        String where = Column.MovieID + "=? AND " + Column.Type + "=0";
        String[] args = new String[]{String.valueOf(recent.getMovieId())};
        addOrUpdate(recent, where, args, sqLiteDatabase);
    }

    public static void addAndUpdateRecentEpisode(Recent recent, SQLiteDatabase sqLiteDatabase) {
        // Type is not part of this match, so any row with these three values is updated, whatever
        // its type.
        String where = Column.MovieID + "=? AND " + Column.Season + "=? AND " + Column.EpisodeID + "=?";
        String[] args = new String[]{String.valueOf(recent.getMovieId()), String.valueOf(recent.getSeason()), String.valueOf(recent.getEpisodeId())};
        addOrUpdate(recent, where, args, sqLiteDatabase);
    }

    private static void addOrUpdate(Recent recent, String where, String[] args, SQLiteDatabase sqLiteDatabase) {
        ContentValues cv = new ContentValues();
        cv.put(Column.MovieID, recent.getMovieId());
        cv.put(Column.EpisodeID, recent.getEpisodeId());
        cv.put(Column.Season, recent.getSeason());
        cv.put(Column.Url, recent.getUrl());
        cv.put(Column.PlayPos, recent.getPlayPos());
        cv.put(Column.Type, recent.getType());
        // The time is taken here and not from the Recent, so it always records the moment of the
        // last write.
        cv.put(Column.Time, System.currentTimeMillis());
        // update returns the number of rows changed. 0 means no row matched, so the values are
        // inserted as a new row. If several rows match, all of them are updated.
        if (sqLiteDatabase.update(NAME, cv, where, args) == 0) {
            sqLiteDatabase.insert(NAME, null, cv);
        }
    }

    public static boolean checkExist(String url, SQLiteDatabase sqLiteDatabase) {
        // String.valueOf turns a null url into the text "null", which is then matched like any
        // other value.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + NAME + " where " + Column.Url + "=?", new String[]{String.valueOf(url)});
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        // idp is an autoincrement key that getItemfromCursor never reads. Callers find rows by
        // movie id, episode id, season or url instead.
        String recent_table = "CREATE TABLE " + NAME + "(" +
                Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.MovieID + " TEXT," +
                Column.EpisodeID + " TEXT," +
                Column.Season + " INTEGER," +
                Column.Url + " TEXT," +
                Column.PlayPos + " INTEGER," +
                Column.Type + " INTEGER," +
                Column.Time + " INTEGER" + ")";
        sqLiteDatabase.execSQL(recent_table);
    }

    public static void deleteRecent(String url, SQLiteDatabase sqLiteDatabase) {
        // Removes every row with this url, movies and episodes alike; a url that isn't stored
        // deletes nothing.
        sqLiteDatabase.delete(NAME, Column.Url + "=?", new String[]{String.valueOf(url)});
    }

    public static ArrayList<Recent> getAllRecent(SQLiteDatabase sqLiteDatabase) {
        // Newest first, by the time that addOrUpdate stamps.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + NAME + " order by " + Column.Time + " desc", null);
        return getItemfromCursor(cursor);
    }

    /**
     * The stored position of the row with this movie id, episode id and season, 0 when there is
     * none.
     */
    public static long playPos(String id, String episodeId, int seasonId, SQLiteDatabase sqLiteDatabase) {
        String sql = "select * from " + NAME + " where " + Column.MovieID + "=? AND " + Column.EpisodeID + "=? AND " + Column.Season + "=?";
        // When several rows match, the first one returned is used. Without an order by, SQLite
        // picks which one comes first.
        ArrayList<Recent> list = getItemfromCursor(sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(episodeId), String.valueOf(seasonId)}));
        return list.isEmpty() ? 0 : list.get(0).getPlayPos();
    }

    public static Recent getRecentFromMoviesId(String moviesId, SQLiteDatabase sqLiteDatabase) {
        return getFirst(Column.MovieID, moviesId, sqLiteDatabase);
    }

    public static Recent getRecentFromEpisodeID(String episodeId, SQLiteDatabase sqLiteDatabase) {
        return getFirst(Column.EpisodeID, episodeId, sqLiteDatabase);
    }

    /**
     * Only value is bound as an argument; column is written into the SQL text, and callers pass a
     * Column constant. The result is null when nothing matches.
     */
    private static Recent getFirst(String column, String value, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + NAME + " where " + column + "=?", new String[]{String.valueOf(value)});
        ArrayList<Recent> list = getItemfromCursor(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<Recent> getItemfromCursor(Cursor cursor) {
        ArrayList<Recent> list = new ArrayList<>();
        // moveToFirst is false for an empty result, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Recent recent = new Recent();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column;
                // select * on this table returns them all.
                recent.setMovieId(cursor.getString(cursor.getColumnIndexOrThrow(Column.MovieID)));
                recent.setEpisodeId(cursor.getString(cursor.getColumnIndexOrThrow(Column.EpisodeID)));
                recent.setSeason(cursor.getInt(cursor.getColumnIndexOrThrow(Column.Season)));
                recent.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(Column.Url)));
                recent.setPlayPos(cursor.getLong(cursor.getColumnIndexOrThrow(Column.PlayPos)));
                recent.setType(cursor.getInt(cursor.getColumnIndexOrThrow(Column.Type)));
                recent.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(Column.Time)));
                list.add(recent);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here on the normal path, so callers must not use it afterwards.
        cursor.close();
        return list;
    }

    /**
     * These names are the schema that createTable builds; renaming one leaves tables made earlier
     * without the new name.
     */
    public class Column {
        public static final String ID = "idp";
        public static final String MovieID = "movie_id";
        public static final String EpisodeID = "episode_id";
        public static final String Season = "season";
        public static final String Url = "url";
        public static final String PlayPos = "play_pos";
        public static final String Type = "type";
        public static final String Time = "time";
    }
}
