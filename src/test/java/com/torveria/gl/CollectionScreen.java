/*
 * Drives the collection screen under Robolectric. The constructor starts a CollectionServer on the
 * given data and points the collection, details and image addresses at it. It then builds and
 * resumes the activity and waits in settle until both lists stop changing. describe turns each
 * list into text, one line per cell plus an empty-state line when shown, so screens can be
 * compared as strings.
 */
package com.torveria.gl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torveria.gl.model.WatchList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.CollectionServer;

/**
 * Starts CollectionTraktActivity against the stand-in server and reads what its lists show.
 */
public class CollectionScreen {
    public final CollectionServer server;
    public final CollectionTraktActivity activity;

    public CollectionScreen(File data) throws Exception {
        server = CollectionServer.start(data, 0);
        // Set before the activity is built, because TeaMoviesApi and BookmarkAdapter read these
        // properties when each request or image load is made.
        System.setProperty("collection.url", server.url());
        System.setProperty("details.url", server.url());
        System.setProperty("image.url", server.url() + "/images");
        ActivityController<CollectionTraktActivity> controller = Robolectric.buildActivity(CollectionTraktActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Runs the main looper until what both lists show has not changed for a while. */
    public void settle() throws InterruptedException {
        String last = null;
        int stable = 0;
        // At most 400 rounds of about 25 ms each. The loop stops once six rounds in a row see the
        // same text, which takes seven equal readings.
        for (int i = 0; i < 400 && stable < 6; i++) {
            // idle runs only what is already queued on the main looper; the sleep lets results
            // that arrive later get queued for the next round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            String now = describe();
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
    }

    public GridView grid(int list) {
        return activity.findViewById(list).findViewById(R.id.gridView);
    }

    public WatchList item(int list, int position) {
        return (WatchList) grid(list).getAdapter().getItem(position);
    }

    /** One line a cell: title, year, description, and whether it is selected. */
    public String describe(int list) {
        StringBuilder text = new StringBuilder();
        View empty = activity.findViewById(list).findViewById(R.id.vEmpty);
        if (empty != null && empty.getVisibility() == View.VISIBLE) {
            text.append("(empty) ").append(((TextView) empty.findViewById(R.id.tvTitleEmpty)).getText()).append('\n');
        }
        GridView grid = grid(list);
        // The null check lets a list with no grid be described by its empty line alone.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            WatchList watchList = item(list, i);
            text.append(watchList.getMovieName()).append(" (").append(watchList.getMovieYear()).append(") ")
                    .append(watchList.getMovieDes()).append(watchList.isSelected() ? " [selected]" : "").append('\n');
        }
        return text.toString();
    }

    public String describe() {
        return "Movies:\n" + describe(R.id.movies) + "TV shows:\n" + describe(R.id.tvShows);
    }

    public static void select(Activity activity, int menuId) {
        // clickMenuItem goes through onOptionsItemSelected, so it toggles selection, deletes,
        // sorts or refreshes as a real tap would.
        shadowOf(activity).clickMenuItem(menuId);
    }
}
