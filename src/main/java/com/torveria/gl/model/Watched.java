/*
 * A film id with a season and an episode number. All three are plain values, null or 0 until set,
 * and nothing here checks them.
 */
package com.torveria.gl.model;

public class Watched {
    private String mFilmId;
    private int seasonNumber;
    private int episodeNumber;

    public String getmFilmId() {
        return mFilmId;
    }

    public void setmFilmId(String mFilmId) {
        this.mFilmId = mFilmId;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }
}
