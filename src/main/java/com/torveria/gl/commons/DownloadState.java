/*
 * The values are stored as plain ints, so their numbers must stay unchanged once rows exist.
 */
package com.torveria.gl.commons;

/**
 * The int states that DownloadItem and table_download hold. A new item, state 0, is ready to
 * download.
 */
public class DownloadState {
    public static final int DOWNLOADING = 0;
    public static final int PAUSE = 1;
    public static final int COMPLETE = 2;
    public static final int ERROR = 3;
}
