// Stand-in for the Umeng update SDK (its server can't be had): update() reads the newest version
// (properties version_code, update_log, path) from the URL in the system property
// umeng.update.url in the background and calls the listener on the main thread. No popup of its
// own; any network.
package com.umeng.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.common.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Properties;

public class UmengUpdateAgent {

    public static final String SETTING = "umeng.update.url";
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                UpdateResponse response = null;
                try {
                    Properties newest = new Properties();
                    try (Reader in = new InputStreamReader(new URL(System.getProperty(SETTING)).openStream(), "UTF-8")) {
                        newest.load(in);
                    }
                    int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    response = new UpdateResponse();
                    response.updateLog = newest.getProperty("update_log");
                    response.path = newest.getProperty("path");
                    status = Integer.parseInt(newest.getProperty("version_code").trim()) > installed ? 0 : 1;
                } catch (Exception e) {
                    Log.d("UmengUpdateAgent", "no update description: " + e);
                }
                final int result = status;
                final UpdateResponse returned = status == 3 ? null : response;
                Log.d("UmengUpdateAgent", "update status " + result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(result, returned);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Ignores the flag, while the Umeng agent uses it to switch its own update popup on or off;
     * this stub never shows one.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * Ignores the flag and checks over any network, unlike the Umeng agent, which with true checks
     * only on Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Hands the new version's file to Android's DownloadManager. */
    public static void startDownload(Context context, UpdateResponse response) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(response.path)));
    }
}
