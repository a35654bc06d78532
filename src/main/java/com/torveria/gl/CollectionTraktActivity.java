/*
 * Hosts two CollectionTraktFragment lists, movies in R.id.movies and shows in R.id.tvShows, and
 * routes the action bar's menu to them. On first launch each fragment is created with a "type"
 * argument. After recreation the fragments are found again by container id. Select and delete call
 * the fragments directly. Sort and refresh call the listeners given through setOnRefreshMovies and
 * setOnRefreshTvShow, so those must be set before such an item is chosen. activeSelect is the
 * shared selection mode: the menu shows it, and other code reads it through isActiveSelect.
 */
package com.torveria.gl;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.torveria.gl.callback.OnRefreshLibrary;
import com.torveria.gl.fragment.CollectionTraktFragment;

/**
 * The user's online collection: movies above, shows below. The action bar's menu selects and
 * deletes items, and sorts and refreshes each list.
 */
public class CollectionTraktActivity extends FragmentActivity {
    private CollectionTraktFragment moviesFragment;
    private CollectionTraktFragment tvShowFragment;
    private OnRefreshLibrary onRefreshMovies;
    private OnRefreshLibrary onRefreshTvShow;
    /**
     * True while selection mode is on, false at start; only the select item toggles it.
     */
    private boolean activeSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // After recreation the fragment manager has already restored both fragments, so adding new
        // ones would stack a second pair in the containers; they are looked up instead.
        if (savedInstanceState == null) {
            moviesFragment = newFragment(0);
            tvShowFragment = newFragment(1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.movies, moviesFragment)
                    .add(R.id.tvShows, tvShowFragment)
                    .commit();
        } else {
            moviesFragment = (CollectionTraktFragment) getSupportFragmentManager().findFragmentById(R.id.movies);
            tvShowFragment = (CollectionTraktFragment) getSupportFragmentManager().findFragmentById(R.id.tvShows);
        }
    }

    /**
     * Passes the list kind as the "type" argument: onCreate uses 0 for the movies container and 1
     * for the shows container.
     */
    private CollectionTraktFragment newFragment(int type) {
        CollectionTraktFragment fragment = CollectionTraktFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnRefreshMovies(OnRefreshLibrary onRefreshMovies) {
        this.onRefreshMovies = onRefreshMovies;
    }

    public void setOnRefreshTvShow(OnRefreshLibrary onRefreshTvShow) {
        this.onRefreshTvShow = onRefreshTvShow;
    }

    public boolean isActiveSelect() {
        return activeSelect;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collection, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after invalidateOptionsMenu, so the select item reads Done while selecting
        // and delete is visible only then.
        menu.findItem(R.id.select).setTitle(activeSelect ? R.string.done : R.string.select);
        menu.findItem(R.id.delete).setVisible(activeSelect);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.select) {
            activeSelect = !activeSelect;
            // Leaving selection mode asks both lists to drop their selections; entering it changes
            // nothing in them.
            if (!activeSelect) {
                moviesFragment.removeSelect();
                tvShowFragment.removeSelect();
            }
            invalidateOptionsMenu();
        } else if (id == R.id.delete) {
            // Delete is sent to both fragments, whichever list holds the selected items.
            moviesFragment.deleteWatch();
            tvShowFragment.deleteWatch();
        } else if (id == R.id.sortMovies) {
            onRefreshMovies.sort();
        } else if (id == R.id.sortTvShows) {
            onRefreshTvShow.sort();
        } else if (id == R.id.refreshMovies) {
            onRefreshMovies.onreFresh();
        } else if (id == R.id.refreshTvShows) {
            onRefreshTvShow.onreFresh();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled, so it is not passed to the superclass.
        return true;
    }
}
