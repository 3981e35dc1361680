/*
 * Application class that only defers to UserApp's onCreate.
 */
package com.weltaria.stayinline;

import com.weltaria.common.UserApp;

public class GameApp extends UserApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
