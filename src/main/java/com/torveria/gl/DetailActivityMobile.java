/*
 * Shows the title, year and description passed as Key extras on the launching intent. A missing
 * extra gives null, which leaves that TextView blank.
 */
package com.torveria.gl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torveria.gl.commons.Key;

/**
 * An item's details, from the extras that the collection passes.
 */
public class DetailActivityMobile extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(Key.MOVIE_TITLE));
        ((TextView) findViewById(R.id.tvYear)).setText(getIntent().getStringExtra(Key.MOVIE_YEAR));
        ((TextView) findViewById(R.id.tvDescription)).setText(getIntent().getStringExtra(Key.MOVIE_DESCRIPTION));
    }
}
