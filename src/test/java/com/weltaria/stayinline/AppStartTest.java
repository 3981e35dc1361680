/*
 * Robolectric tests of app start: welcome routing over two launches, and the language that GameAct
 * writes into the key-value table of its jsb.sqlite database. App data persists within one test,
 * so the second launch sees what the first one saved and goes to the game, not the guide.
 */
package com.weltaria.stayinline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.weltaria.common.act.GuideAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void welcomeOpensGuideOnFirstStartThenGame() {
        assertEquals(GuideAct.class.getName(), nextAfterWelcome());
        assertEquals(GameAct.class.getName(), nextAfterWelcome());
    }

    private static String nextAfterWelcome() {
        StartAct start = Robolectric.setupActivity(StartAct.class);
        // Three seconds of looper time cover the welcome's two-second delay before it picks the
        // next screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gameStoresAppLanguageByLocale() {
        assertEquals("en", appLanguageAfterGameStart());
        // Changing the qualifiers to zh-rCN changes the locale for the next activity, so the
        // stored value changes from en to zh.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("zh", appLanguageAfterGameStart());
    }

    private static String appLanguageAfterGameStart() {
        GameAct game = Robolectric.setupActivity(GameAct.class);
        // Opened read-only at the game's own database path; if the APP_LANGUAGE row is missing,
        // moveToFirst returns false and the test fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("jsb.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[] {"APP_LANGUAGE"})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }
}
