/*
 * Keeps the user's search keywords in a separate SQLite file, one row per keyword with the time of
 * its last search in seconds. insertKeyword refreshes or adds a row, and getHistorySearch returns
 * the most recent keywords. getSuggestFromDb returns recent keywords that contain a typed
 * fragment, and deleteAllRow empties the table.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDb extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this version leaves the existing keyword table as it is.
     */
    private static final int DB_VERSION = 15;
    private static final String DB_NAME = "search.db";
    private final String TABLE_KEYWORD_HISTORY = "keyword";
    private final String COLUMN_ID = "id";
    private final String COLUMN_KEYWORD = "keyword";
    private final String COLUMN_TIME_SEARCH = "time_search";

    public SearchHistoryDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * A new cursor starts before the first row, so moveToNext alone visits every row. This method
     * closes the cursor it is given.
     */
    private List<String> getKeywords(Cursor cursor) {
        List<String> keywords = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD)));
            }
        }

        cursor.close();
        return keywords;
    }

    /**
     * An exact, case-sensitive match with =, so "Cat" and "cat" are separate keywords.
     */
    private boolean isHasKeyword(String keyword) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM keyword WHERE keyword=?", new String[]{keyword});
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    public void deleteAllRow() {
        getWritableDatabase().execSQL("delete from " + TABLE_KEYWORD_HISTORY);
    }

    /**
     * limit is joined into the SQL as an int. Keywords last searched in the same second have no
     * set order between them.
     */
    public List<String> getHistorySearch(int limit) {
        return getKeywords(getReadableDatabase().rawQuery("SELECT * FROM keyword ORDER BY time_search DESC  LIMIT " + limit, null));
    }

    /**
     * LIKE with % on both sides matches the fragment anywhere, and SQLite's LIKE ignores case for
     * ASCII letters. A % or _ in keyword also acts as a wildcard.
     */
    public List<String> getSuggestFromDb(String keyword, int limit) {
        return getKeywords(getReadableDatabase().rawQuery("SELECT * FROM keyword WHERE keyword LIKE ? ORDER BY time_search DESC  LIMIT " + limit, new String[]{"%" + keyword + "%"}));
    }

    // each keyword has one row, found by its text; SQLite gives a new row its id
    public void insertKeyword(String keyword) {
        ContentValues contentValues = new ContentValues();
        // A keyword searched again only refreshes its time.
        if (isHasKeyword(keyword)) {
            contentValues.put(COLUMN_TIME_SEARCH, System.currentTimeMillis() / 1000);
            getWritableDatabase().update(TABLE_KEYWORD_HISTORY, contentValues, "keyword=?", new String[]{keyword});
            return;
        }
        contentValues.put(COLUMN_KEYWORD, keyword);
        contentValues.put(COLUMN_TIME_SEARCH, System.currentTimeMillis() / 1000);
        // "id" is only the null-column hack for an insert with no values; here the values are
        // never empty.
        getWritableDatabase().insert(TABLE_KEYWORD_HISTORY, "id", contentValues);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE keyword (id INTEGER PRIMARY KEY, keyword TEXT, time_search INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
