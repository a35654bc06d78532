/*
 * Starts DownloadService through Robolectric's ServiceController against a local HttpServer, and
 * checks the file written, the state left on the DownloadItem and the "update" broadcasts. The
 * server serves a file held back after its first kilobyte, a whole or ranged file, a file with no
 * length, one that drops the connection, and a missing one. A receiver records every broadcast as
 * state:percent:currentSize, and these arrive only when the test runs the main looper. start sends
 * the item, then reads the service's private downloadThread, so a test can wait for the download
 * to finish.
 */
package com.torveria.gl.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torveria.gl.commons.DownloadState;
import com.torveria.gl.model.DownloadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Filled with i mod 256 in setUp, so bytes written out of place make the content checks fail.
     */
    private final byte[] body = new byte[4096];
    /**
     * Holds back the second part of /file until the test counts it down.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    private final List<String> updates = new ArrayList<>();
    private HttpServer server;
    private ServiceController<DownloadService> controller;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // The download folder must exist before any download starts, and the failure test counts
        // the files in it.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadItem data = intent.getParcelableExtra("data");
                updates.add(data.getState() + ":" + data.getPercent() + ":" + data.getCurrentSize());
            }
        }, new IntentFilter("update"));
        // Port 0 lets the system pick a free port, and item() reads it back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A pool of threads lets other requests through while the /file handler waits on the
        // latch.
        server.setExecutor(Executors.newCachedThreadPool());
        // Sends the first kilobyte, then the rest once the test lets it.
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, 1024);
                out.flush();
                rest.await();
                out.write(body, 1024, body.length - 1024);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Sends the whole file at once, or its rest from a requested range.
        server.createContext("/whole", exchange -> {
            // Every request here must carry a Range header. For example, "bytes=1000-" gives 1000,
            // so the answer is 206 with the last 3096 bytes, while "bytes=0-" gives 200 with all
            // 4096.
            int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.createContext("/nolength", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Sends a kilobyte and drops the connection.
        server.createContext("/drop", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body, 0, 1024);
            exchange.getResponseBody().flush();
            // Throwing after the first kilobyte aborts the exchange, so the client sees a cut-off
            // stream.
            throw new IOException("dropped");
        });
        server.createContext("/missing", exchange -> {
            // -1 means the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Thread start(DownloadItem item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("data", item);
        // Only the first call creates the service. Later calls send another start command to that
        // same instance, which the test of a start during a running download relies on.
        if (controller == null) {
            controller = Robolectric.buildService(DownloadService.class, intent).create();
        }
        DownloadService service = controller.withIntent(intent).startCommand(0, 1).get();
        // Read straight after startCommand, so it is the download thread as that start left it.
        Field thread = DownloadService.class.getDeclaredField("downloadThread");
        thread.setAccessible(true);
        return (Thread) thread.get(service);
    }

    private DownloadItem item(String path, int episode) {
        DownloadItem item = new DownloadItem();
        // Every item has the same id, and the episode number tells items apart.
        item.setId("7");
        item.setCurrentEpisode(episode);
        item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return item;
    }

    @Test
    public void downloadsWholeFileWithProgressBroadcasts() throws Exception {
        DownloadItem item = item("/file", 1);
        Thread thread = start(item);

        // Polls for up to four seconds (200 times 20 ms) until the first kilobyte has been counted
        // on the item.
        for (int i = 0; i < 200 && item.getCurrentSize() < 1024; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one progress broadcast is expected. 1024 of 4096 bytes is 25 percent.
        assertEquals(List.of(DownloadState.DOWNLOADING + ":25:1024"), updates);

        // A second item started meanwhile neither takes over nor mixes with the running one.
        DownloadItem other = item("/whole", 2);
        // The rest of /file is released only after the second start, so that start lands while the
        // first download is still running.
        start(other);
        rest.countDown();
        thread.join(10000);
        assertArrayEquals(body, Files.readAllBytes(new File(item.getFilePath()).toPath()));
        assertEquals(DownloadState.COMPLETE, item.getState());
        assertEquals(100, item.getPercent());
        assertEquals(4096, item.getTotalSize());
        // The second item was never fetched.
        assertEquals(0, other.getCurrentSize());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.COMPLETE + ":100:4096", updates.get(updates.size() - 1));

        // A start after the download ended downloads the next item, into a file of its own.
        start(other).join(10000);
        assertEquals(DownloadState.COMPLETE, other.getState());
        assertNotEquals(item.getFilePath(), other.getFilePath());
        assertArrayEquals(body, Files.readAllBytes(new File(other.getFilePath()).toPath()));
        assertArrayEquals(body, Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void resumeAppendsTheRestToTheSavedBytes() throws Exception {
        DownloadItem item = item("/whole", 1);
        start(item).join(10000);
        // Cutting the file to its first 1000 bytes and setting the size to match imitates an
        // interrupted download. The restart must ask for "bytes=1000-" and append the 3096 bytes
        // that come back.
        Files.write(new File(item.getFilePath()).toPath(), Arrays.copyOf(body, 1000));
        item.setCurrentSize(1000);
        start(item).join(10000);
        assertArrayEquals(body, Files.readAllBytes(new File(item.getFilePath()).toPath()));
        assertEquals(DownloadState.COMPLETE, item.getState());
        // The total counts the saved bytes plus the rest, not just the 3096 received.
        assertEquals(4096, item.getTotalSize());
    }

    @Test
    public void endOfAnswerWithoutLengthCompletes() throws Exception {
        DownloadItem item = item("/nolength", 1);
        // With no length sent, the end of the stream is what completes the download, and the
        // percent still reaches 100.
        start(item).join(10000);
        assertEquals(DownloadState.COMPLETE, item.getState());
        assertEquals(100, item.getPercent());
        assertArrayEquals(body, Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void failuresLeaveItemErrorAndSayIt() throws Exception {
        DownloadItem item = item("/missing", 1);
        start(item).join(10000);
        assertEquals(DownloadState.ERROR, item.getState());
        // A 404 leaves no file in the download folder, and gives a single ERROR broadcast with 0
        // percent and 0 bytes.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DownloadState.ERROR + ":0:0"), updates);

        DownloadItem dropped = item("/drop", 2);
        start(dropped).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.ERROR, dropped.getState());
        // The dropped connection leaves the item in ERROR, and the last broadcast reports whatever
        // size the item had reached.
        assertEquals(DownloadState.ERROR + ":0:" + dropped.getCurrentSize(), updates.get(updates.size() - 1));
    }
}
