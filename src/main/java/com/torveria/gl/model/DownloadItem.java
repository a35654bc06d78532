/*
 * Holds one download's identity, its source url and file path, and its progress, and travels
 * between components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Adding or moving a field means changing both together; otherwise
 * every later field is read from the wrong position. Sizes are kept both as numbers and as display
 * strings, set separately, and nothing here keeps them consistent with each other or with percent.
 */
package com.torveria.gl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A film or episode to download. DownloadService takes it from the "data" extra and broadcasts it
 * with its sizes and percent as the download goes on.
 */
public class DownloadItem implements Parcelable {
    private String id;
    private String name;
    private String year;
    private String thumb;
    private String filePath;
    private String url;
    /**
     * One of the DownloadState ints; nothing here checks the range.
     */
    private int state;
    private int currentSeason;
    private int currentEpisode;
    private int type;
    private long currentSize;
    private long totalSize;
    /**
     * Text forms of the two sizes; only setters exist for them here, but they are still parcelled.
     */
    private String currentSizeMb;
    private String totalSizeMb;
    private int percent;

    /**
     * Android uses CREATOR to rebuild items from a Parcel, such as an intent extra. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    public DownloadItem() {
    }

    /**
     * Strings may come back null, because writeString and readString carry null through.
     */
    protected DownloadItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        year = in.readString();
        thumb = in.readString();
        filePath = in.readString();
        url = in.readString();
        state = in.readInt();
        currentSeason = in.readInt();
        currentEpisode = in.readInt();
        type = in.readInt();
        currentSize = in.readLong();
        totalSize = in.readLong();
        currentSizeMb = in.readString();
        totalSizeMb = in.readString();
        percent = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field for field. Each field uses the
        // method for its own width, so the longs stay aligned with readLong.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(year);
        dest.writeString(thumb);
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeInt(currentSeason);
        dest.writeInt(currentEpisode);
        dest.writeInt(type);
        dest.writeLong(currentSize);
        dest.writeLong(totalSize);
        dest.writeString(currentSizeMb);
        dest.writeString(totalSizeMb);
        dest.writeInt(percent);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCurrentSizeMb(String currentSizeMb) {
        this.currentSizeMb = currentSizeMb;
    }

    public void setTotalSizeMb(String totalSizeMb) {
        this.totalSizeMb = totalSizeMb;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
