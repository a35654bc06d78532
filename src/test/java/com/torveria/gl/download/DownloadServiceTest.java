package com.torveria.gl.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final byte[] body = new byte[4096];
    private final CountDownLatch rest = new CountDownLatch(1);
    private HttpServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        file = new File(folder, "filedownload111");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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
        server.createContext("/missing", exchange -> {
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
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        Field thread = DownloadService.class.getDeclaredField("downloadThread");
        thread.setAccessible(true);
        return (Thread) thread.get(service);
    }

    private DownloadItem item(String path) {
        DownloadItem item = new DownloadItem();
        item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return item;
    }

    @Test
    public void downloadsWholeFileWithProgressBroadcasts() throws Exception {
        final List<String> updates = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadItem data = intent.getParcelableExtra("data");
                updates.add(data.getState() + ":" + data.getPercent() + ":" + data.getCurrentSize());
            }
        }, new IntentFilter("update"));
        DownloadItem item = item("/file");
        Thread thread = start(item);

        for (int i = 0; i < 200 && item.getCurrentSize() < 1024; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(DownloadState.DOWNLOADING + ":25:1024"), updates);

        rest.countDown();
        thread.join(10000);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(DownloadState.COMPLETE, item.getState());
        assertEquals(100, item.getPercent());
        assertEquals(4096, item.getTotalSize());
    }

    @Test
    public void errorAnswerLeavesItemErrorAndWritesNothing() throws Exception {
        DownloadItem item = item("/missing");
        start(item).join(10000);
        assertEquals(DownloadState.ERROR, item.getState());
        assertFalse(file.exists());
        assertTrue(file.getParentFile().exists());
    }
}
