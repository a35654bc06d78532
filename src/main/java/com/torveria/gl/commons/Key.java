/*
 * Each constant names one intent extra. The sender and the reader must use the same constant, as
 * DetailActivityMobile does for title, year and description.
 */
package com.torveria.gl.commons;

/**
 * Intent extra names for the details screens.
 */
public class Key {
    public static final String MOVIE_ID = "movie_id";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String MOVIE_THUMB = "movie_thumb";
    public static final String MOVIE_YEAR = "movie_year";
    public static final String MOVIE_DESCRIPTION = "movie_description";
    public static final String MOVIE_COVER = "movie_cover";
    public static final String MOVIE_TYPE = "movie_type";
}
