/*
 * Keeps received push notifications in one SQLite table with an id, title, content, year, type and
 * the time each was stored. addNotif inserts a row stamped with the current time and closes the
 * handle it was given. getAllNotif reads the newest rows, up to a limit, through getItemfromCursor
 * into PushModel objects. Rows are not deduplicated here, so a notification stored twice appears
 * twice.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.PushModel;

import java.util.ArrayList;

public class NotificationTable {
    public static final String NAME = "table_notification";

    /**
     * Closes the database it is given after inserting. Through DatabaseHelper this is the helper's
     * shared handle, which its next get call reopens.
     */
    public static void addNotif(PushModel pushModel, SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put(Column.FilmID, pushModel.getId());
        cv.put(Column.Notif_Title, pushModel.getTitle());
        cv.put(Column.Notif_content, pushModel.getContent());
        cv.put(Column.Notif_type, pushModel.getType());
        cv.put(Column.Notif_year, pushModel.getYear());
        // Stored as millisecond text, which getAllNotif sorts as text. That matches numeric order
        // as long as every stamp has the same number of digits.
        cv.put(Column.Notif_time, String.valueOf(System.currentTimeMillis()));
        database.insert(NAME, null, cv);
        database.close();
    }

    /**
     * Matches on the film id alone; title, type and time are not compared.
     */
    public static boolean checkExist(String filmId, SQLiteDatabase sqLiteDatabase) {
        String sql = "select * from " + NAME + " where " + Column.FilmID + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(filmId)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String video_Notification_table = "CREATE TABLE " + NAME + "(" +
                Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.FilmID + " TEXT," +
                Column.Notif_Title + " TEXT," +
                Column.Notif_content + " TEXT," +
                Column.Notif_year + " TEXT," +
                Column.Notif_time + " TEXT," +
                Column.Notif_type + " INTEGER" + ")";
        sqLiteDatabase.execSQL(video_Notification_table);
    }


    /**
     * limit is joined into the SQL as an int, so it cannot carry other SQL. DatabaseHelper passes
     * 10.
     */
    public static ArrayList<PushModel> getAllNotif(SQLiteDatabase sqLiteDatabase, int limit) {
        String sql = "select * from " + NAME + " ORDER BY " + Column.Notif_time + " DESC LIMIT " + limit;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        ArrayList<PushModel> listItem = getItemfromCursor(cursor);
        cursor.close();

        return listItem;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing instead of
     * reading index -1. The time stamp is not copied into PushModel.
     */
    public static ArrayList<PushModel> getItemfromCursor(Cursor cursor) {
        ArrayList<PushModel> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Column.FilmID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(Column.Notif_Title));
                String content = cursor.getString(cursor.getColumnIndexOrThrow(Column.Notif_content));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow(Column.Notif_type));
                String year = cursor.getString(cursor.getColumnIndexOrThrow(Column.Notif_year));
                PushModel item = new PushModel();
                item.setId(id);
                item.setTitle(name);
                item.setContent(content);
                item.setYear(year);
                item.setType(type);
                list.add(item);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public class Column {
        public static final String ID = "idp";
        public static final String FilmID = "id";

        public static final String Notif_Title = "notif_title";
        public static final String Notif_content = "notif_content";
        public static final String Notif_year = "notif_year";
        public static final String Notif_time = "time_stamp";
        public static final String Notif_type = "type_data";

    }


}
