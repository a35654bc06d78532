/*
 * One row of table_recent. RecentTable's getItemfromCursor fills every field, and addOrUpdate
 * writes all of them except time, which it stamps itself. movieId, episodeId and season together
 * select the row that playPos reads.
 */
package com.torveria.gl.model;

public class Recent {
    private String movieId;
    private String episodeId;
    private int season;
    private String url;
    private long playPos;
    private int type;
    /**
     * Milliseconds of the row's last write, filled from the cursor; there is no getter here.
     */
    private long time;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPlayPos() {
        return playPos;
    }

    public void setPlayPos(long playPos) {
        this.playPos = playPos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
