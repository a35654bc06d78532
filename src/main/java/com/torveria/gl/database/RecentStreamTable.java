/*
 * Keeps stream entries from M3U playlists in one SQLite table, where each row belongs to a list
 * named by a stream type string such as "stream_recent" or "stream_favorite". An entry is keyed by
 * url and stream type. addData inserts a new pair, or rewrites the existing row with a fresh
 * timestamp, which moves it to the front of getAllStreamRecent's newest-first order.
 * getItemfromCursor turns rows into M3UItem objects and trims the recent list, while
 * getStreamFromURL looks up a url across all types. Callers supply and own the open database.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.stream.M3UItem;

import java.util.ArrayList;

public class RecentStreamTable {
    public static final String NAME = "table_stream_recent";


    /**
     * The timestamp is in seconds. The update rewrites every column from the item, so a new name
     * or logo for the same url replaces the stored one.
     */
    public static void addData(M3UItem item, String streamType, SQLiteDatabase sqLiteDatabase) {
        ContentValues cv = new ContentValues();
        cv.put(Column.StreamName, item.getItemName());
        cv.put(Column.StreamUrl, item.getItemUrl());
        cv.put(Column.StreamLogo, item.getItemIcon());
        cv.put(Column.StreamChanel, item.getChanel_path());
        cv.put(Column.StreamChanel_name, item.getChanel_name());
        cv.put(Column.StreamType, streamType);
        cv.put(Column.StreamTimeStamp, System.currentTimeMillis() / 1000);

        if (!checkExist(item.getItemUrl(), streamType, sqLiteDatabase)) {

            sqLiteDatabase.insert(NAME, null, cv);

        } else {
            sqLiteDatabase.update(NAME, cv, Column.StreamUrl + "=? AND " + Column.StreamType + "=?", new String[]{String.valueOf(item.getItemUrl()), String.valueOf(streamType)});
        }
    }

    /**
     * A url saved under both "stream_recent" and "stream_favorite" is two rows, and each check
     * sees only its own.
     */
    public static boolean checkExist(String url, String type, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + NAME + " where " + Column.StreamUrl + "=? AND " + Column.StreamType + "=?", new String[]{String.valueOf(url), String.valueOf(type)});
        boolean exist = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exist;
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String video_stream_recent_table = "CREATE TABLE " + NAME + "(" +
                Column.StreamID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.StreamName + " TEXT," +
                Column.StreamUrl + " TEXT," +
                Column.StreamChanel + " TEXT," +
                Column.StreamChanel_name + " TEXT," +
                Column.StreamType + " TEXT," +
                Column.StreamLogo + " TEXT," +
                Column.StreamTimeStamp + " INTEGER" + ")";
        sqLiteDatabase.execSQL(video_stream_recent_table);
    }

    /**
     * Removes the url only from the given list; the same url under another stream type stays.
     */
    public static void deleteRecent(String url, String type, SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete(NAME, Column.StreamUrl + "=? AND " + Column.StreamType + "=?", new String[]{String.valueOf(url), String.valueOf(type)});
    }

    /**
     * Newest first by the seconds timestamp. Rows saved within the same second have no set order
     * between them.
     */
    public static ArrayList<M3UItem> getAllStreamRecent(String type, SQLiteDatabase sqLiteDatabase) {
        String sql = "select * from " + NAME + " where " + Column.StreamType + "=?" + " order by timestamp desc";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(type)});
        ArrayList<M3UItem> listItem = getItemfromCursor(cursor, type);
        cursor.close();

        return listItem;
    }

    /**
     * Builds an item from the first row only, and returns null when the cursor is null or empty.
     */
    public static M3UItem getItemRecent(Cursor cursor) {
        M3UItem item = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            String streamName = cursor.getString(cursor.getColumnIndex(Column.StreamName));
            String streamUrl = cursor.getString(cursor.getColumnIndex(Column.StreamUrl));
            String streamLogo = cursor.getString(cursor.getColumnIndex(Column.StreamLogo));
            String chanelPath = cursor.getString(cursor.getColumnIndex(Column.StreamChanel));
            String chanelName = cursor.getString(cursor.getColumnIndex(Column.StreamChanel_name));
            item = new M3UItem();
            item.setChanel_path(chanelPath);
            item.setChanel_name(chanelName);
            item.setItemName(streamName);
            item.setItemUrl(streamUrl);
            item.setItemIcon(streamLogo);

        }

        return item;
    }

    /**
     * type must not be null: it is compared with type.equals, so a null type throws
     * NullPointerException as soon as a row is read.
     */
    public static ArrayList<M3UItem> getItemfromCursor(Cursor cursor, String type) {
        ArrayList<M3UItem> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String streamName = cursor.getString(cursor.getColumnIndex(Column.StreamName));
                    String streamUrl = cursor.getString(cursor.getColumnIndex(Column.StreamUrl));
                    String streamLogo = cursor.getString(cursor.getColumnIndex(Column.StreamLogo));
                    String chanelPath = cursor.getString(cursor.getColumnIndex(Column.StreamChanel));
                    String chanelName = cursor.getString(cursor.getColumnIndex(Column.StreamChanel_name));
                    M3UItem item = new M3UItem();
                    item.setItemName(streamName);
                    item.setItemUrl(streamUrl);
                    item.setChanel_path(chanelPath);
                    item.setChanel_name(chanelName);
                    item.setItemIcon(streamLogo);
                    // recent streams are capped at four entries
                    if (type.equals("stream_recent")) {
                        // getAllStreamRecent sorts newest first, so the four kept are the four
                        // newest. Later rows are still read, then dropped. For example, six recent
                        // rows give the newest four.
                        if (list.size() < 4) {
                            list.add(item);
                        }
                    } else {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        }


        return list;
    }

    /**
     * Matches the url in any stream type. If the url is in more than one list, the query has no
     * ORDER BY, so which row getItemRecent takes is not fixed.
     */
    public static M3UItem getStreamFromURL(String url, SQLiteDatabase sqLiteDatabase) {

        String sql = "select * from " + NAME + " where " + Column.StreamUrl + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(url)});
        M3UItem item = getItemRecent(cursor);
        cursor.close();
        return item;
    }

    public class Column {
        public static final String StreamID = "id";
        public static final String StreamName = "name";
        public static final String StreamUrl = "url";
        public static final String StreamLogo = "logo";
        public static final String StreamChanel = "chanel";
        public static final String StreamChanel_name = "name_chanel";
        public static final String StreamType = "stream_type";
        public static final String StreamTimeStamp = "timestamp";


    }
}
