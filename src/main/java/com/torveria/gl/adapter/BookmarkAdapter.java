/*
 * Binds WatchList items to grid cells, with setType and setBookmarks given by the caller. The list
 * is held by reference, so the caller's later edits to it, or to a selected flag, appear only
 * after the adapter is notified and the grid redraws. Poster loading goes through the given Glide
 * RequestManager, so image requests follow that manager's lifecycle.
 */
package com.torveria.gl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.torveria.gl.R;
import com.torveria.gl.commons.Constants;
import com.torveria.gl.model.WatchList;

import java.util.ArrayList;

/**
 * The grid's cells: poster, title and year, highlighted while selected.
 */
public class BookmarkAdapter extends BaseAdapter {
    private Context context;
    private RequestManager requestManager;
    private Constants.TYPE type;
    /**
     * Starts empty, and setBookmarks may set it to null, which getCount reports as 0.
     */
    private ArrayList<WatchList> bookmarks = new ArrayList<>();

    /**
     * The grid's layout sets its columns, so the count passed here is not used.
     */
    public BookmarkAdapter(Context context, RequestManager requestManager, int columns) {
        this.context = context;
        this.requestManager = requestManager;
    }

    public void setType(Constants.TYPE type) {
        this.type = type;
    }

    public void setBookmarks(ArrayList<WatchList> bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public WatchList getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds the previous item's poster, texts and background, so every
        // one of them is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
        }
        WatchList watchList = getItem(position);
        ImageView imgPoster = convertView.findViewById(R.id.imgPoster);
        if (watchList.getMovieThumb() != null && !watchList.getMovieThumb().isEmpty()) {
            // The setting "image.url" is where the details service's poster paths are fetched from.
            requestManager.load(System.getProperty("image.url", "https://image.tmdb.org/t/p/w185") + watchList.getMovieThumb()).into(imgPoster);
        } else {
            // Clearing cancels any pending load into this recycled view, so it cannot show another
            // item's poster.
            requestManager.clear(imgPoster);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(watchList.getMovieName());
        ((TextView) convertView.findViewById(R.id.tvYear)).setText(watchList.getMovieYear());
        // Resource 0 removes the background, resetting a cell that was highlighted before it was
        // recycled.
        convertView.setBackgroundResource(watchList.isSelected() ? R.color.selected : 0);
        return convertView;
    }
}
