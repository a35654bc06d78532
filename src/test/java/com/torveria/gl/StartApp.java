/*
 * Starts the collection screen once under Robolectric, prints what both lists show, then draws the
 * window's decor view into a bitmap and saves it as target/screen.png. NATIVE graphics mode is
 * needed so that drawing produces real pixels.
 */
package com.torveria.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the stand-in server with the data file given as -Dcollection.data,
 * CollectionTraktActivity under Robolectric, what each list shows, and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The data file comes from the collection.data system property, and falls back to
        // stubs/collection.json.
        CollectionScreen screen = new CollectionScreen(new File(System.getProperty("collection.data", "stubs/collection.json")));
        System.out.println(screen.describe());
        View decor = screen.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // For PNG the quality value has no effect, because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        screen.server.stop();
    }
}
