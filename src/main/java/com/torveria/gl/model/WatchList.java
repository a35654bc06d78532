/*
 * One entry of a collection list as BookmarkAdapter shows it. Name and year fill the cell's texts,
 * the thumb gives its poster, and selected sets its highlight. All fields are plain and mutable,
 * and nothing here checks them.
 */
package com.torveria.gl.model;

public class WatchList {
    private String movieID;
    private String movieName;
    /**
     * A path appended to the image base address, not a full address. When it is null or empty, the
     * cell's poster is cleared.
     */
    private String movieThumb;
    private String movieYear;
    /**
     * Not shown in the grid; CollectionScreen prints it on each item's line.
     */
    private String movieDes;
    private String backdrop;
    private int season_number;
    private int episode_number;
    private int type;
    private int trakt_type;
    /**
     * Changed only by callers. BookmarkAdapter reads it on each getView, so a change appears after
     * the adapter is notified.
     */
    private boolean selected;

    public String getMovieID() {
        return movieID;
    }

    public void setMovieID(String movieID) {
        this.movieID = movieID;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieThumb() {
        return movieThumb;
    }

    public void setMovieThumb(String movieThumb) {
        this.movieThumb = movieThumb;
    }

    public String getMovieYear() {
        return movieYear;
    }

    public void setMovieYear(String movieYear) {
        this.movieYear = movieYear;
    }

    public String getMovieDes() {
        return movieDes;
    }

    public void setMovieDes(String movieDes) {
        this.movieDes = movieDes;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTrakt_type() {
        return trakt_type;
    }

    public void setTrakt_type(int trakt_type) {
        this.trakt_type = trakt_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
