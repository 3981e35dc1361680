// Stand-in for the Umeng SDKs' shared log switch: when LOG is true the stand-ins log what they do.
package com.umeng.common;

public class Log {

    public static boolean LOG = false;

    public static void d(String tag, String msg) {
        if (LOG) {
            android.util.Log.d(tag, msg);
        }
    }
}
