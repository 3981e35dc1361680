/*
 * Robolectric tests of the update prompt. The first sets the umeng.update.url property to a temp
 * properties file announcing version 2, starts GameAct and waits for the stub agent's prompt. The
 * others call UpdateAgentListener and UpdateHelper.showUpdateDialog directly. prompt builds a
 * response and returns the newest dialog, and the assert helpers click a button, run the main
 * looper, and check either the started market intent or the single queued DownloadManager request.
 * UpdateHelper.forceUpdate is static and shared, so reset clears it after each test.
 */
package com.weltaria.common.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.umeng.update.UpdateResponse;
import com.weltaria.common.R;
import com.weltaria.stayinline.GameAct;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String FILE = "http://localhost/stayinline-2.apk";

    @After
    public void reset() {
        UpdateHelper.forceUpdate = false;
    }

    @Test
    public void gameStartOffersNewerVersion() throws Exception {
        File newest = File.createTempFile("newest", ".properties");
        // version_code=2 has to be higher than the installed versionCode for the stub to report
        // status 0 and show a prompt; otherwise no dialog appears and the wait loop below runs
        // out.
        Files.writeString(newest.toPath(), "version_code=2\nupdate_log=New levels\npath=" + FILE + "\n");
        // The stub reads this property on its own background thread, so it must be set before the
        // activity starts and stay set until the wait is over.
        System.setProperty("umeng.update.url", newest.toURI().toString());
        GameAct game = Robolectric.setupActivity(GameAct.class);
        try {
            // Waits at most 500 × 10 ms, about 5 s, for the background read; idling the main
            // looper runs the listener callback that the stub posts there.
            for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("umeng.update.url");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.new_version_hint), shadowOf(dialog).getTitle());
        assertEquals("New levels", shadowOf(dialog).getMessage());
        // For a prompt started by the game, the positive button opens the market and the neutral
        // button downloads; negative only closes the dialog.
        assertOpensMarket(game, dialog, DialogInterface.BUTTON_POSITIVE);
        assertDownloads(game, dialog, DialogInterface.BUTTON_NEUTRAL);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateIsSilentUnlessAskedFor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Status 1 means no newer version: nothing is shown when showDialog is false, a no-update
        // toast when it is true, and a dialog in neither case.
        new UpdateAgentListener(activity, 2, false).onUpdateReturned(1, new UpdateResponse());
        assertNull(ShadowToast.getLatestToast());
        new UpdateAgentListener(activity, 2, true).onUpdateReturned(1, new UpdateResponse());
        assertEquals(activity.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void twoButtonPromptsOfTypesZeroAndOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A null response shows no dialog at all.
        UpdateHelper.showUpdateDialog(null, activity, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Type 0's positive button downloads; type 1's positive button opens the market.
        assertDownloads(activity, prompt(activity, 0), DialogInterface.BUTTON_POSITIVE);
        assertOpensMarket(activity, prompt(activity, 1), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void forceUpdateMakesEveryPromptNonCancelable() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A type-2 prompt can be cancelled while forceUpdate is false; once it is true, prompts of
        // types 0, 1 and 2 cannot.
        assertTrue(shadowOf(prompt(activity, 2)).isCancelable());
        UpdateHelper.forceUpdate = true;
        for (int type = 0; type < 3; type++) {
            assertFalse(shadowOf(prompt(activity, type)).isCancelable());
        }
    }

    private static AlertDialog prompt(Activity activity, int type) {
        // Only updateLog and path are set, the message and the download address these checks rely
        // on.
        UpdateResponse response = new UpdateResponse();
        response.updateLog = "New levels";
        response.path = FILE;
        UpdateHelper.showUpdateDialog(response, activity, type);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertOpensMarket(Activity activity, AlertDialog dialog, int button) {
        click(dialog, button);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The expected package is the app under test, because MarketUpdateListener builds the URI
        // from getPackageName.
        assertEquals(Uri.parse("market://details?id=com.weltaria.stayinline"), market.getData());
    }

    private static void assertDownloads(Activity activity, AlertDialog dialog, int button) {
        click(dialog, button);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Counts every queued request, so a test may use a download button only once; a second
        // click would raise the count to 2.
        try (Cursor requests = downloads.query(new DownloadManager.Query())) {
            assertEquals(1, requests.getCount());
            requests.moveToFirst();
            // The queued URI equals the response path unchanged, because the stub's startDownload
            // parses path as it is.
            assertEquals(FILE, requests.getString(requests.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the main looper before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
