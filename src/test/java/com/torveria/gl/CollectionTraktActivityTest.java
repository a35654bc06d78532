/*
 * Drives the collection screen under Robolectric through a CollectionScreen built from a JSON data
 * file, and checks what the movies and TV lists show, where a tap leads, and how the select,
 * delete, sort and refresh actions change the lists and the server's data. setUp builds a screen
 * from stubs/collection.json before every test and tearDown stops that screen's server. Tests that
 * need other data stop that server first, then build a new screen from a temporary file, so
 * tearDown always stops the latest one. positionOf and tap find and click grid positions, which
 * the tests then check through screen.item.
 */
package com.torveria.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.torveria.gl.commons.Key;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CollectionTraktActivityTest {
    /**
     * Gives each test its own files for other data, and removes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Some tests replace this screen, and tearDown stops the server of whichever screen is current
     * at the end.
     */
    private CollectionScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new CollectionScreen(new File("stubs/collection.json"));
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    /**
     * Scans the grid from position 0 and returns the first item with that trakt_type, so the tests
     * don't depend on where seasons and episodes land in the TV list. A missing type fails the
     * test with a message instead of returning -1, which would make the next lookup throw
     * something less clear.
     */
    private int positionOf(int list, int traktType) {
        for (int i = 0; i < screen.grid(list).getCount(); i++) {
            if (screen.item(list, i).getTrakt_type() == traktType) {
                return i;
            }
        }
        throw new AssertionError("no item of trakt_type " + traktType);
    }

    /**
     * Runs the grid's item-click listener as a user tap would, with no real child view, passing
     * the position as the id too.
     */
    private void tap(int list, int position) {
        screen.grid(list).performItemClick(null, position, position);
    }

    @Test
    public void startShowsBothListsWithDetails() {
        // describe gives one line per item, "title (year) overview", in the order the server sends
        // them (Zebra before Apple, so nothing is sorted on load).
        assertEquals("Zebra Crossing (2019) Two strangers meet at a crossing.\n"
                + "Apple Orchard (2015) A family keeps its orchard alive.\n", screen.describe(R.id.movies));
        assertEquals(4, screen.grid(R.id.tvShows).getCount());
        // Shows, seasons and episodes all sit in the one TV list, so the season and episode
        // entries are looked up by type before their numbers are checked.
        assertEquals("Quiet Valley", screen.item(R.id.tvShows, positionOf(R.id.tvShows, 2)).getMovieName());
        assertEquals(2, screen.item(R.id.tvShows, positionOf(R.id.tvShows, 2)).getSeason_number());
        assertEquals(3, screen.item(R.id.tvShows, positionOf(R.id.tvShows, 3)).getEpisode_number());
        // The thumb is kept as the path given, with no base URL put in front.
        assertEquals("/zebra.jpg", screen.item(R.id.movies, 0).getMovieThumb());
    }

    @Test
    public void emptyCollectionShowsItsEmptyText() throws Exception {
        screen.server.stop();
        File data = folder.newFile("empty.json");
        // Every list and the details map are empty, so nothing can be shown and each list falls
        // back to its own empty text.
        Files.write(data.toPath(), "{\"movies\":[],\"shows\":[],\"seasons\":[],\"episodes\":[],\"details\":{}}".getBytes());
        screen = new CollectionScreen(data);
        // describe writes "(empty) " followed by the empty text when a list has no items.
        assertEquals("(empty) " + screen.activity.getString(R.string.you_dont_have_favorite_movie) + "\n", screen.describe(R.id.movies));
        assertEquals("(empty) " + screen.activity.getString(R.string.you_dont_have_favorite_tvshow) + "\n", screen.describe(R.id.tvShows));
    }

    @Test
    public void itemWithNullYearKeepsTheItemsAfterIt() throws Exception {
        screen.server.stop();
        File data = folder.newFile("null-year.json");
        // The first movie has a null year, and the second has a year and details of its own.
        Files.write(data.toPath(), ("{\"movies\":[{\"movie\":{\"title\":\"Soon\",\"year\":null,\"ids\":{\"tmdb\":1}}},"
                + "{\"movie\":{\"title\":\"Later\",\"year\":2001,\"ids\":{\"tmdb\":2}}}],\"shows\":[],\"seasons\":[],\"episodes\":[],"
                + "\"details\":{\"movie/1\":{\"poster_path\":null,\"backdrop_path\":null,\"overview\":\"One.\"},"
                + "\"movie/2\":{\"poster_path\":null,\"backdrop_path\":null,\"overview\":\"Two.\"}}}").getBytes());
        screen = new CollectionScreen(data);
        // A null year prints as empty parentheses, and the item after it still loads.
        assertEquals("Soon () One.\nLater (2001) Two.\n", screen.describe(R.id.movies));
    }

    @Test
    public void rebuiltViewLoadsAgain() throws Exception {
        Fragment movies = screen.activity.getSupportFragmentManager().findFragmentById(R.id.movies);
        // Detaching and then attaching the fragment destroys and rebuilds its view. The expected
        // text proves the rebuilt view loads its items again and is not left blank.
        screen.activity.getSupportFragmentManager().beginTransaction().detach(movies).commitNow();
        screen.activity.getSupportFragmentManager().beginTransaction().attach(movies).commitNow();
        screen.settle();
        assertEquals("Zebra Crossing (2019) Two strangers meet at a crossing.\n"
                + "Apple Orchard (2015) A family keeps its orchard alive.\n", screen.describe(R.id.movies));
    }

    @Test
    public void tapOpensDetails() {
        // Position 1 is Apple Orchard, whose id the intent must carry as MOVIE_ID.
        tap(R.id.movies, 1);
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(DetailActivityMobile.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra(Key.MOVIE_ID, 0));
        // The detail activity is built from the very intent that was sent, so this checks the id
        // is enough for it to show the title, year and overview.
        DetailActivityMobile detail = Robolectric.buildActivity(DetailActivityMobile.class, intent).setup().get();
        assertEquals("Apple Orchard", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2015", ((TextView) detail.findViewById(R.id.tvYear)).getText().toString());
        assertEquals("A family keeps its orchard alive.", ((TextView) detail.findViewById(R.id.tvDescription)).getText().toString());

        UiModeManager uiModeManager = (UiModeManager) screen.activity.getSystemService(Context.UI_MODE_SERVICE);
        // The UI mode changes after the screen is built, so the next tap opening
        // DetailActivityLand shows the mode is read at tap time.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        tap(R.id.movies, 0);
        intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(DetailActivityLand.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra(Key.MOVIE_ID, 0));
    }

    @Test
    public void selectTogglesAndLeavingClearsSelection() {
        // In select mode a tap toggles the item's selection instead of opening details. Two taps
        // on the same TV item cancel out, and no activity is started.
        CollectionScreen.select(screen.activity, R.id.select);
        tap(R.id.movies, 0);
        tap(R.id.tvShows, 1);
        tap(R.id.tvShows, 1);
        assertTrue(screen.item(R.id.movies, 0).isSelected());
        assertFalse(screen.item(R.id.tvShows, 1).isSelected());
        assertNull(shadowOf(screen.activity).getNextStartedActivity());

        // Choosing select again leaves the mode and clears what was selected.
        CollectionScreen.select(screen.activity, R.id.select);
        assertFalse(screen.item(R.id.movies, 0).isSelected());
    }

    @Test
    public void deleteRemovesSelectedFromListsAndServer() throws Exception {
        CollectionScreen.select(screen.activity, R.id.select);
        tap(R.id.movies, 0);
        // The TV item picked is the episode entry (type 3), so the delete that follows covers an
        // episode as well as a whole movie.
        tap(R.id.tvShows, positionOf(R.id.tvShows, 3));
        CollectionScreen.select(screen.activity, R.id.delete);
        // The delete calls the server, and settle waits for that call and the list reload to
        // finish.
        screen.settle();

        assertEquals("Apple Orchard (2015) A family keeps its orchard alive.\n", screen.describe(R.id.movies));
        assertEquals(3, screen.grid(R.id.tvShows).getCount());
        JsonArray movies = screen.server.collection("movies");
        assertEquals(2, movies.size());
        assertEquals("Apple Orchard", movies.get(0).getAsJsonObject().getAsJsonObject("movie").get("title").getAsString());
        // Deleting an episode empties the server's episodes list but leaves its show: shows still
        // holds two entries.
        assertEquals(0, screen.server.collection("episodes").size());
        assertEquals(2, screen.server.collection("shows").size());
    }

    @Test
    public void sortOrdersThatListByTitle() {
        // Only the movies list is reordered, by title: Apple now comes before Zebra, the reverse
        // of the loaded order.
        CollectionScreen.select(screen.activity, R.id.sortMovies);
        assertEquals("Apple Orchard", screen.item(R.id.movies, 0).getMovieName());
        assertEquals("Zebra Crossing", screen.item(R.id.movies, 1).getMovieName());
    }

    @Test
    public void refreshReloadsThatList() throws Exception {
        // The server's data is changed behind the screen, so only a reload can show the change.
        screen.server.collection("shows").remove(1);
        screen.server.collection("movies").remove(0);
        CollectionScreen.select(screen.activity, R.id.refreshTvShows);
        screen.settle();
        // refreshTvShows reloads only the TV list (4 to 3). The movies grid still has 2 items even
        // though a movie was removed on the server.
        assertEquals(3, screen.grid(R.id.tvShows).getCount());
        assertEquals(2, screen.grid(R.id.movies).getCount());

        // A broadcast with the action "refresh" reloads the movies too, and only Apple Orchard is
        // left.
        screen.activity.sendBroadcast(new Intent("refresh"));
        screen.settle();
        assertEquals("Apple Orchard (2015) A family keeps its orchard alive.\n", screen.describe(R.id.movies));
    }
}
