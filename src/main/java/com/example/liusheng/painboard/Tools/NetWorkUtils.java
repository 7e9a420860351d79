/*
 * Checks on a worker thread whether a host answers over HTTP, then hands the boolean back on the
 * main thread through a Comparable that serves as the callback.
 */
package com.example.liusheng.painboard.Tools;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtils {
    /**
     * Requests http://address on a background thread; it is reachable when any HTTP answer comes
     * back. The callback's compareTo gets the answer on the main thread.
     */
    public static void isNetWorkAvailable(final String address, final Comparable<Boolean> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                boolean reachable;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address).openConnection();
                    // Five seconds each for connecting and for reading, so a silent host is
                    // reported as unreachable after at most about ten seconds.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status counts, 404 and 500 included. getResponseCode gives -1 only for a
                    // reply that is not valid HTTP, and a failed connection throws instead.
                    reachable = connection.getResponseCode() > 0;
                    connection.disconnect();
                } catch (IOException e) {
                    reachable = false;
                }
                final boolean available = reachable;
                // The Handler was created on the main looper, so the callback always runs on the
                // UI thread; the return value of compareTo is ignored.
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.compareTo(available);
                    }
                });
            }
        }).start();
    }
}
