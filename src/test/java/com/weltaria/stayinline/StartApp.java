/*
 * Runs as a JUnit test but acts as a launcher. It follows the chain of started activities from the
 * launch intent, builds each one with Robolectric, prints its class name and visible texts, then
 * lets ten seconds of main-looper time pass so delayed starts fire. The loop ends when an activity
 * starts nothing further.
 */
package com.weltaria.stayinline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: starts the app as Android would and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; if it is null, nothing is
        // started and only the closing line prints.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // Resolving through the package manager names the target for implicit intents as well
            // as explicit ones.
            String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            // Passing the intent lets the new activity see the action and extras it was started
            // with.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
                    .setup().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("SCREEN " + name + texts);
            // Ten seconds outlast the welcome's two-second delay, so a delayed start is recorded
            // before the next lookup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The application's shadow returns the next activity that was started; null ends the
            // loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("waiting for the user");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Subtrees that are invisible or gone are skipped, so only what a user would see is
        // printed; buttons extend TextView, so their labels print too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
