// Stand-in for the Umeng analytics SDK (its service can't be had): sessions are only logged;
// updateOnlineConfig loads the online params, a properties file, from the URL in the system
// property umeng.online.url (a local file or a server on this machine).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.common.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Properties;

public class MobclickAgent {

    public static final String SETTING = "umeng.online.url";
    private static final Properties params = new Properties();

    public static void updateOnlineConfig(Context context) {
        params.clear();
        try (Reader in = new InputStreamReader(new URL(System.getProperty(SETTING)).openStream(), "UTF-8")) {
            params.load(in);
        } catch (Exception e) {
            Log.d("MobclickAgent", "no online params: " + e);
        }
    }

    /** The loaded param, "" when there is none. */
    public static String getConfigParams(Context context, String key) {
        return params.getProperty(key, "");
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "session resumed: " + context);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "session paused: " + context);
    }

    public static void onKillProcess(Context context) {
        Log.d("MobclickAgent", "process ends");
    }
}
