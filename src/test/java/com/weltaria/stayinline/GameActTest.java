/*
 * Robolectric tests of the game screen's bridge. Each test starts GameAct with external storage
 * mounted and sends broadcasts whose action is the package name followed by Cocos2dxLocalStorage,
 * with key and value extras, as broadcast() builds them. The tests cover the action key opening
 * links, the back-key quit dialog whose yes button exits through System.exit, the share dialog
 * built from a saved screenshot and the installed targets, and share text taken from the online
 * params by language. Helpers install fake packages, write a three-byte screenshot into private
 * files and click dialog buttons, idling the main looper so posted work runs.
 */
package com.weltaria.stayinline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActTest {

    private GameAct game;

    @Before
    public void startGame() {
        game = Robolectric.setupActivity(GameAct.class);
        // Share writes its copy to external storage, which the shadow treats as present only once
        // it is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void actionOpensLinkOrTellsNoApp() throws Exception {
        install("com.other.app");
        Intent fromOtherApp = new Intent(game.getPackageName() + "Cocos2dxLocalStorage")
                .putExtra("key", "action").putExtra("value", "market://details?id=com.other.app");
        // The same broadcast sent from another package's context must not be acted on, so no
        // activity starts.
        game.createPackageContext("com.other.app", 0).sendBroadcast(fromOtherApp);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());

        broadcast("action", "market://details?id=com.weltaria.stayinline");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.weltaria.stayinline"), view.getData());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // that nothing resolves, so the no-app toast path runs.
        shadowOf(game.getApplication()).checkActivities(true);
        broadcast("action", "nothing-opens://this");
        assertEquals(game.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToQuitNoKeepsPlayingYesExits() {
        // No closes the dialog and leaves the activity running.
        dialogButton(askToQuit(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        ExitTrap trap = new ExitTrap();
        // System.exit would end the whole test JVM; the trap records the status and throws
        // instead, and the finally block removes it.
        System.setSecurityManager(trap);
        try {
            dialogButton(askToQuit(), DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Yes must call System.exit with status 0 and also finish the activity.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(game.isFinishing());
    }

    private AlertDialog askToQuit() {
        // A down and an up of the back key make one press.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.quit), shadowOf(dialog).getTitle());
        assertEquals(game.getString(R.string.quit_hint), shadowOf(dialog).getMessage());
        return dialog;
    }

    /** Keeps System.exit from ending the test run and records its status. */
    static class ExitTrap extends SecurityManager {
        Integer status;

        /**
         * Allowing every other permission keeps normal test work, and the later removal of this
         * manager, from being refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // The throw is what stops the exit; the test catches it as the expected
            // SecurityException.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void shareCopiesScreenshotAndStartsChosenTarget() throws Exception {
        saveScreenshot();
        install("com.twitter.android");
        AlertDialog dialog = share();
        // Share copies the private screenshot to this path on external storage; a length of 3
        // matches the three bytes saveScreenshot writes.
        File copy = new File(Environment.getExternalStorageDirectory(), "weltaria/stayinline/stayinline_share.png");
        assertEquals(3, copy.length());
        assertEquals(game.getString(R.string.share_title), shadowOf(dialog).getTitle());
        assertEquals("Twitter", rowLabel(dialog, 0));
        // Two rows: the installed package at 0 and, at 1, a text-only share that carries the
        // shareStr string.
        assertEquals(2, dialog.getListView().getAdapter().getCount());

        shadowOf(dialog).clickOnItem(1);
        Intent more = shadowOf(game).getNextStartedActivity();
        assertEquals("text/plain", more.getType());
        assertEquals(game.getString(R.string.shareStr), more.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(dialog).clickOnItem(0);
        Intent twitter = shadowOf(game).getNextStartedActivity();
        assertEquals("image/*", twitter.getType());
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals(Uri.fromFile(copy), twitter.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFailsWithoutScreenshotOrRemovedApp() throws Exception {
        // With no saved screenshot, share only shows the failure toast and no dialog.
        share();
        assertEquals(game.getString(R.string.shareImagesfaild), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        saveScreenshot();
        install("com.twitter.android");
        AlertDialog dialog = share();
        // Removing the package after the dialog is built shows that the click itself checks the
        // target: it gives the no-app toast and starts nothing.
        shadowOf(game.getPackageManager()).deletePackage("com.twitter.android");
        shadowOf(dialog).clickOnItem(0);
        assertEquals(game.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void shareTextFollowsOnlineParamsAndLanguage() throws Exception {
        File params = File.createTempFile("online", ".properties");
        Files.writeString(params.toPath(), "ZhShare=zh text\nEnShare=en text\n");
        System.setProperty("umeng.online.url", params.toURI().toString());
        try {
            // The stub analytics agent reads the property only during this call, so it can be
            // cleared right after.
            UserApp.curApp().onAppStart();
        } finally {
            System.clearProperty("umeng.online.url");
        }
        saveScreenshot();
        // en-rUS picks EnShare while both zh-rCN and zh-rTW pick ZhShare, so the text follows the
        // language and not the country.
        String[][] cases = {{"en-rUS", "en text"}, {"zh-rCN", "zh text"}, {"zh-rTW", "zh text"}};
        for (String[] languageAndText : cases) {
            RuntimeEnvironment.setQualifiers(languageAndText[0]);
            shadowOf(share()).clickOnItem(0);
            // The text of the intent started from row 0 shows which param was used.
            assertEquals(languageAndText[1], shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    private void broadcast(String key, String value) {
        // The action is the package name with Cocos2dxLocalStorage appended directly, with no
        // separator.
        game.sendBroadcast(new Intent(game.getPackageName() + "Cocos2dxLocalStorage")
                .putExtra("key", key).putExtra("value", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog share() {
        broadcast("share", "");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void saveScreenshot() throws Exception {
        // Mode 0 is MODE_PRIVATE, so the file goes into the app's private files directory, where
        // the share tests expect it.
        try (FileOutputStream out = game.openFileOutput("stayinline_share.png", 0)) {
            out.write(new byte[] {1, 2, 3});
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    private static String rowLabel(AlertDialog dialog, int row) {
        ViewGroup view = (ViewGroup) dialog.getListView().getAdapter().getView(row, null, dialog.getListView());
        // Reads the row view's second child, at index 1, as the label text.
        return ((TextView) view.getChildAt(1)).getText().toString();
    }

    private static void dialogButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
