package com.torveria.gl.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torveria.gl.commons.DownloadState;
import com.torveria.gl.model.DownloadItem;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A started, not bound, service. It downloads the item passed as the "data" extra on a background
 * thread and broadcasts its progress with the action "update".
 */
public class DownloadService extends Service {
    private volatile DownloadItem downloadItem;
    private Intent updateIntent;
    private Handler handler = new Handler();
    private Thread downloadThread;

    public void download() {
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            int count = 0;
            String path = Environment.getExternalStorageDirectory().toString();

            URL url = new URL(downloadItem.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            long currentLength = downloadItem.getCurrentSize();
            // Asks the server to resume from the byte count already recorded in currentSize.
            urlConnection.setRequestProperty("Range", "bytes=" + currentLength + "-");
            urlConnection.connect();

            int status = urlConnection.getResponseCode();
            if (downloadItem.getState() != DownloadState.PAUSE) {
                // Any 2xx code counts as success, e.g. 200, or 206 for a honoured range.
                if (status / 100 != 2) {
                    // A paused item keeps its state, so the read loop below never starts.
                    downloadItem.setState(DownloadState.ERROR);
                } else {
                    downloadItem.setState(DownloadState.DOWNLOADING);
                }
            }

            // A 206 answer sends only the rest, which is added to the bytes already saved.
            long total = status == HttpURLConnection.HTTP_PARTIAL ? currentLength : 0;
            // HttpURLConnection returns -1 here when the server sends no length.
            int lenghtOfFile = urlConnection.getContentLength();
            if (lenghtOfFile >= 0) {
                lenghtOfFile += total;
            }
            downloadItem.setTotalSize(lenghtOfFile);
            // Integer division rounds down: 5,000,000 bytes shows as "4Mb".
            downloadItem.setTotalSizeMb((lenghtOfFile / (1024 * 1024)) + "Mb");
            // download the file
            input = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            // Output stream: each film or episode has its own file, which a resumed download
            // appends to.
            downloadItem.setFilePath(path + "/Download/filedownload" + downloadItem.getId() + "_"
                    + downloadItem.getCurrentSeason() + "_" + downloadItem.getCurrentEpisode());
            output = new FileOutputStream(downloadItem.getFilePath(), total > 0);
            byte data[] = new byte[1024];
            // The loop runs only while the state is DOWNLOADING. Setting any other state stops it
            // after the current chunk.
            while (downloadItem.getState() == DownloadState.DOWNLOADING) {
                count = input.read(data);
                if (count == -1) {
                    // The whole answer is read. With no length sent, that completes the item; a
                    // stream that ends short of its length failed.
                    if (total < lenghtOfFile) {
                        downloadItem.setState(DownloadState.ERROR);
                    } else {
                        downloadItem.setPercent(100);
                        downloadItem.setState(DownloadState.COMPLETE);
                    }
                    handler.post(delaySendDataRunnable);
                    break;
                }
                // writing data to file
                output.write(data, 0, count);
                // total incremented by the number of bytes read from the
                // stream
                total += count;
                downloadItem.setCurrentSize(total);
                // The float cast keeps the ratio from truncating to 0: 524,288 of 1,048,576 bytes
                // gives 50.
                int percent = lenghtOfFile < 0 ? 0 : (int) ((total / (float) lenghtOfFile) * 100);
                downloadItem.setPercent(percent);
                downloadItem.setCurrentSizeMb((total / (1024 * 1024)) + "Mb");
                downloadItem.setState(DownloadState.DOWNLOADING);
                downloadItem.setPercent(percent);
                // Each chunk queues one more broadcast on the handler, sent one second later.
                handler.postDelayed(delaySendDataRunnable, 1000);
                // At 100 the pending broadcasts give way to one that sends the COMPLETE state,
                // which also ends the loop.
                if (percent == 100) {
                    downloadItem.setState(DownloadState.COMPLETE);
                    handler.removeCallbacks(delaySendDataRunnable);
                    handler.post(delaySendDataRunnable);
                    if (downloadThread != null && !downloadThread.isInterrupted()) {
                        downloadThread.interrupt();
                    }
                }
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            downloadItem.setState(DownloadState.ERROR);
            handler.post(delaySendDataRunnable);
        } finally {
            // Closing again after the closes above does nothing.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean running = downloadThread != null && downloadThread.isAlive();
        DownloadItem item = intent == null ? null : intent.getParcelableExtra("data");
        // While a download runs, only the same item (e.g. paused) replaces it, and its loop reads
        // the new state. Another item is left for a start command after it ends.
        if (!running || (item != null && item.getUrl().equals(downloadItem.getUrl()))) {
            downloadItem = item;
        }
        updateIntent = new Intent();
        // Only one download thread runs at a time. A sticky restart brings no item, and starts
        // none.
        if (!running && downloadItem != null) {
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });
            downloadThread.start();
        }
        return START_STICKY;
    }

    /**
     * Sends the item as it is at send time, not as it was when the broadcast was queued.
     */
    public void sendData() {
        updateIntent.putExtra("data", downloadItem);
        updateIntent.setAction("update");
        sendBroadcast(updateIntent);

    }

    Runnable delaySendDataRunnable = new Runnable() {
        @Override
        public void run() {
            sendData();
        }
    };
}
