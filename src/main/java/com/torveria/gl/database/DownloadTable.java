/*
 * Stores downloaded films and episodes in one SQLite table, one row per film id, season and
 * episode. Each row holds the name, year, thumbnail, file path, source url, download state and a
 * type code. Callers pass in an open SQLiteDatabase, which this class neither opens nor closes.
 * addFilmDownload calls checkExist before inserting, and getAllItemDatabase reads every row back
 * through getItemfromCursor into DownloadItem objects.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.DownloadItem;

import java.util.ArrayList;

public class DownloadTable {
    /**
     * Used by createTable and by DatabaseHelper.onUpgrade's DROP, so a rename here changes both.
     */
    public static final String NAME = "table_download";

    public static void addFilmDownload(DownloadItem downloadItem, SQLiteDatabase sqLiteDatabase) {
        // One row per film, season and episode: another episode of the same film is a new row.
        if (!checkExist(downloadItem.getId(), downloadItem.getCurrentSeason(), downloadItem.getCurrentEpisode(), sqLiteDatabase)) {
            ContentValues cv = new ContentValues();
            cv.put(Column.FilmID, downloadItem.getId());
            cv.put(Column.FilmName, downloadItem.getName());
            cv.put(Column.FilmYear, downloadItem.getYear());
            cv.put(Column.FilmThumb, downloadItem.getThumb());
            cv.put(Column.FilmPath, downloadItem.getFilePath());
            cv.put(Column.FilmUrl, downloadItem.getUrl());
            cv.put(Column.StateDownload, downloadItem.getState());
            cv.put(Column.FilmSeason, downloadItem.getCurrentSeason());
            cv.put(Column.FilmEpisode, downloadItem.getCurrentEpisode());
            cv.put(Column.type, downloadItem.getType());
            sqLiteDatabase.insert(NAME, null, cv);
        }

    }

    /**
     * Values are bound as strings. SQLite's INTEGER affinity on season and episode turns "2" back
     * into 2, so the comparison matches stored numbers. A null filmId becomes the text "null"
     * through String.valueOf.
     */
    public static boolean checkExist(String filmId, int season, int episode, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + NAME + " where " + Column.FilmID + "=? AND " + Column.FilmSeason + "=? AND " + Column.FilmEpisode + "=?",
                new String[]{String.valueOf(filmId), String.valueOf(season), String.valueOf(episode)});
        // True when a row has this film id, season and episode. A null cursor counts as no match.
        boolean exist = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exist;

    }

    /**
     * idp is the autoincrement row key. getItemfromCursor never reads it, so a DownloadItem
     * carries no row id, and rows are found by film id, season and episode instead.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String video_download_table = "CREATE TABLE " + NAME + "(" +
                Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.FilmID + " TEXT," +
                Column.FilmName + " TEXT," +
                Column.FilmYear + " TEXT," +
                Column.StateDownload + " INTEGER," +
                Column.FilmSeason + " INTEGER," +
                Column.FilmEpisode + " INTEGER," +
                Column.type + " INTEGER," +
                Column.FilmPath + " TEXT," +
                Column.FilmUrl + " TEXT," +
                Column.FilmThumb + " TEXT" + ")";
        sqLiteDatabase.execSQL(video_download_table);
    }

    /**
     * Removes every row with this film id across all seasons and episodes. A series with S1E1 and
     * S1E2 downloaded loses both rows.
     */
    public static void deleteFilmDownload(String filmID, SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete(NAME, Column.FilmID + "=?", new String[]{String.valueOf(filmID)});
    }

    /**
     * Rows come back in no set order because the query has no ORDER BY. An empty table gives an
     * empty list.
     */
    public static ArrayList<DownloadItem> getAllItemDatabase(SQLiteDatabase sqLiteDatabase) {
        String ALL_ITEM_FROM_DATABASE = "select * from " + NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(ALL_ITEM_FROM_DATABASE, null);
        ArrayList<DownloadItem> listItem = getItemfromCursor(cursor);
        cursor.close();

        return listItem;
    }


    /**
     * Columns are read by name, so their order in the table does not matter. The cursor is left
     * open for the caller to close. getColumnIndex gives -1 for a missing column, and the get call
     * that follows then fails.
     */
    public static ArrayList<DownloadItem> getItemfromCursor(Cursor cursor) {
        ArrayList<DownloadItem> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(Column.FilmID));
                    String name = cursor.getString(cursor.getColumnIndex(Column.FilmName));
                    String img = cursor.getString(cursor.getColumnIndex(Column.FilmThumb));
                    String year = cursor.getString(cursor.getColumnIndex(Column.FilmYear));
                    String fileDownload = cursor.getString(cursor.getColumnIndex(Column.FilmPath));
                    String fileUrl = cursor.getString(cursor.getColumnIndex(Column.FilmUrl));

                    int state = cursor.getInt(cursor.getColumnIndex(Column.StateDownload));
                    int season = cursor.getInt(cursor.getColumnIndex(Column.FilmSeason));
                    int episode = cursor.getInt(cursor.getColumnIndex(Column.FilmEpisode));
                    int type = cursor.getInt(cursor.getColumnIndex(Column.type));
                    DownloadItem item = new DownloadItem();
                    item.setId(id);
                    item.setName(name);
                    item.setYear(year);
                    item.setState(state);
                    item.setCurrentEpisode(episode);
                    item.setCurrentSeason(season);
                    item.setThumb(img);
                    item.setFilePath(fileDownload);
                    item.setUrl(fileUrl);
                    item.setType(type);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        }


        return list;
    }

    /**
     * Names as stored in SQLite. Changing one changes the schema, which here means raising
     * DatabaseHelper.DB_Ver so the table is rebuilt.
     */
    public class Column {
        public static final String ID = "idp";
        public static final String FilmID = "id";
        public static final String FilmName = "name";
        public static final String FilmYear = "year";
        public static final String FilmPath = "cover";
        public static final String FilmThumb = "img_215_311";
        public static final String FilmUrl = "url";
        public static final String FilmSeason = "season";
        public static final String FilmEpisode = "episode";
        public static final String type = "type";
        public static final String StateDownload = "state";

    }
}
