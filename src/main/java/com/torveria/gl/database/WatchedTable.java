/*
 * Records which films and which episodes have been marked watched, all in one SQLite table. A film
 * row holds only an id and film_type, while an episode row also holds season and episode numbers.
 * Each add method first runs the matching watched check and inserts only when no row matches, so
 * marking the same item again stores nothing new. The add methods close the given database only
 * when they insert, while both delete methods close it every time. The film check and the film
 * delete match on id alone, so they also see or remove that film's episode rows.
 */
package com.torveria.gl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torveria.gl.model.Watched;

import java.util.ArrayList;

public class WatchedTable {
    public static final String NAME="watched_table_teatv";
    public class Column{
        public static final String ID="idp";
        public static final String FilmID="id";
        public static final String FilmType="film_type";
        public static final String SeasonNumber="season_number";
        public static final String EpisodeNumber="episode_number";
    }

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE watched_table_teatv(" +
                "idp INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id TEXT," +
                "film_type INTEGER,"+
                "season_number INTEGER," +
                "episode_number INTEGER" +
                ")";
        db.execSQL(sql);
    }
    //add data

    public static void addWatchedEpisode(String filmID, int filmType, int season, int episode,SQLiteDatabase db){
        // A repeat call with the same id, season and episode inserts nothing and leaves the
        // database open.
        if (!isWatchedEpispde(filmID,season,episode,db)) {
            ContentValues values = new ContentValues();
            values.put(Column.FilmID, filmID);
            values.put(Column.EpisodeNumber, episode);
            values.put(Column.SeasonNumber, season);
            values.put(Column.FilmType,filmType);
            db.insert(NAME, null, values);
            db.close();
        }
    }
    public static void addWatchedMovies(String filmID,int filmType ,SQLiteDatabase db){
        // Any row with this id counts here, so once an episode of the film is marked watched, no
        // film row is added.
        if (!isWatchedMovie(filmID,db)){
            ContentValues values=new ContentValues();
            values.put(Column.FilmID,filmID);
            values.put(Column.FilmType,filmType);

            db.insert(NAME,null,values);
            db.close();
        }
    }

    //delete watched
    public static void deleteWatchedEpisode(String filmID, int season, int episode,SQLiteDatabase db){
        String sql="id=? AND "+Column.SeasonNumber+"="+season+" AND "+Column.EpisodeNumber+"="+episode;

        db.delete(NAME,sql,new String[]{String.valueOf(filmID)});
        db.close();
    }
    public static void deleteWatchedMovies(String filmID,SQLiteDatabase db){
        // This matches on id alone, so every episode row of the film is removed along with the
        // film row.
        String sql="id=?";

        db.delete(NAME,sql,new String[]{String.valueOf(filmID)});
        db.close();
    }

    //check Exits watched ..
    public static boolean isWatchedEpispde(String filmID, int season, int episode,SQLiteDatabase db){
        String sql="select * from "+NAME+" where id=? AND "+Column.SeasonNumber+"="+season+" AND "+Column.EpisodeNumber+"="+episode;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(filmID)});
        boolean check=false;
        if (cursor.getCount()>0){
            check=true;
        }
        cursor.close();
        return check;
    }
    public static boolean isWatchedMovie(String filmID,SQLiteDatabase db){
        String sql="select * from "+NAME+" where id=?";
        Cursor cursor= db.rawQuery(sql,new String[]{String.valueOf(filmID)});
        boolean isWatched=false;
        if (cursor.getCount()>0){
            isWatched=true;

        }
        cursor.close();
        return isWatched;
    }

    /**
     * film_type is not read, so each Watched object carries only the id, season and episode. A
     * null cursor gives an empty list, and the cursor is left open.
     */
    public static ArrayList<Watched> getItemfromCursor(Cursor cursor) {
        ArrayList<Watched> arrays = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String filmId = cursor.getString(cursor.getColumnIndex(Column.FilmID));
                        int seassonNumber = cursor.getInt(cursor.getColumnIndex(Column.SeasonNumber));
                        int episodeNumber = cursor.getInt(cursor.getColumnIndexOrThrow(Column.EpisodeNumber));

                        Watched watched = new Watched();
                        watched.setmFilmId(filmId);
                        watched.setEpisodeNumber(episodeNumber);
                        watched.setSeasonNumber(seassonNumber);

                        arrays.add(watched);
                    } while (cursor.moveToNext());
                }
            }
        }
        return arrays;
    }
    public static ArrayList<Watched> getAllItemType(SQLiteDatabase db){
        String sql="select * from "+NAME;
        Cursor cursor= db.rawQuery(sql,null);
        ArrayList<Watched> arrays = getItemfromCursor(cursor);
        cursor.close();
        return arrays;
    }
}
