/*
 * Runs the game on the Cocos2d-x activity, stores the device language in Cocos2d-x local storage,
 * and listens for broadcasts that ask it to share a screenshot or run a launcher action. onCreate
 * registers an ActionReceiver that is guarded by a package-scoped permission, and onDestroy
 * unregisters it and closes local storage. A share request copies the app-private screenshot into
 * a folder on external storage, chooses the share text from config params and the app language,
 * and passes the file URI to MainLauncher. Releasing the back key opens a quit dialog, and its
 * confirm button goes through finish, which also ends the process.
 */
package com.weltaria.stayinline;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weltaria.common.MainLauncher;
import com.weltaria.common.UserApp;
import com.weltaria.common.helpers.UpdateHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGameActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class GameAct extends Cocos2dxGameActivity {

    /**
     * Handles broadcasts whose extra "key" picks the branch and whose extra "value" is that
     * branch's argument. For example, key "share" with some text shares the screenshot with that
     * text, and key "action" forwards the value to MainLauncher.
     */
    class ActionReceiver extends BroadcastReceiver {
        String actionType = "";
        String actionValue = "";

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            if (intent.getAction().equals(GameAct.this.getPackageName()+StorageConfig.actionSuffix)) {
                Bundle bundle = intent.getExtras();
                actionType= bundle.getString("key");
                actionValue= bundle.getString("value");

                // The two checks are independent, so a key matching neither does nothing.
                if (actionType.equals("share")) {
                    shareScreenshot(actionValue);
                }

                if (actionType.equals("action")) {
                    MainLauncher.handleAction(GameAct.this, actionValue);
                }
            }
        }
    }

    /**
     * Stays null until onCreate registers it, which is why onDestroy checks for null before
     * unregistering.
     */
    private ActionReceiver receiver;

    /**
     * Set on back key down and cleared on key up, so the dialog opens only for a release that
     * followed a press this activity saw.
     */
    private boolean quitPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Setup below runs only when initApp returns true, which it always does in this class.
        if (initApp()) {
            Cocos2dxLocalStorage.context = this;
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName()+StorageConfig.actionSuffix);
            receiver = new ActionReceiver();
            // A broadcast is delivered only if its sender holds the permission named by the
            // package name plus ".permission.ACTION".
            this.registerReceiver(receiver, filter, getPackageName()+".permission.ACTION", null);

            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            UserApp.LogD("当前语言="+language);
            // Storage must be initialised before setItem. Only language "zh" stores "zh", and any
            // other language stores "en", so "fr" stores "en".
            Cocos2dxLocalStorage.init("jsb.sqlite", "data");
            if ("zh".equals(language)) {
                Cocos2dxLocalStorage.setItem("APP_LANGUAGE","zh");
            }
            else
            {
                Cocos2dxLocalStorage.setItem("APP_LANGUAGE","en");
            }
        }
    }

    /**
     * Starts the shared app object, records this activity as its main one, and runs an update
     * check with the given arguments.
     */
    protected boolean initApp(){
        UserApp.curApp().onAppStart();
        UserApp.curApp().setMainAct(this);
        UpdateHelper.checkUpdate(this, false, 2);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // MainLauncher is told before the superclass resumes here, and in onPause before the
        // superclass pauses.
        MainLauncher.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MainLauncher.onPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Closes the local storage opened in onCreate.
        Cocos2dxLocalStorage.destory();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // After the normal finish, the app's exit hook runs and System.exit(0) ends the whole
        // process.
        super.finish();
        UserApp.curApp().doAppExit();
        System.exit(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed by returning true, so the superclass never sees it,
        // while all other keys pass through.
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            if (event.getAction()==KeyEvent.ACTION_DOWN) {
                quitPending = true;
            } else if (event.getAction()==KeyEvent.ACTION_UP) {
                if (quitPending) {
                    quitPending = false;
                    // The positive button finishes the activity through QuitDialogListener, and
                    // the negative button has no listener, so it only closes the dialog.
                    new AlertDialog.Builder(this).setTitle(com.weltaria.common.R.string.quit).setMessage(com.weltaria.common.R.string.quit_hint)
                            .setPositiveButton(com.weltaria.common.R.string.yes, new QuitDialogListener(this))
                            .setNegativeButton(com.weltaria.common.R.string.no, null).show();
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Expects a screenshot already saved under fileName in the app's private files directory.
     */
    private void shareScreenshot(String shareText){
        // Copy the private screenshot to external storage
        String fileName = "stayinline_share.png";

        String dirPath = ensureDirectory(Environment.getExternalStorageDirectory(), "weltaria/stayinline/");
        String copyPath = createFile(new File(dirPath), fileName);

        // On any copy failure a toast is shown and nothing is shared.
        try {
            copyPrivateFile(fileName, copyPath);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.shareImagesfaild, 200).show();
            e.printStackTrace();
            return;
        }

        Uri screenshotUri = Uri.fromFile(new File(copyPath));
        String shareStr=getResources().getString(R.string.shareStr);
        // If the "ZhShare" param is empty or equals "EnShare", the string resource is kept.
        // Otherwise zh_CN or zh_TW uses ZhShare, and any other language uses the "EnShare" param,
        // so en_US gets the EnShare value.
        if(MainLauncher.getConfigParam(GameAct.this,"ZhShare").equals("")||MainLauncher.getConfigParam(GameAct.this,"ZhShare").equals("EnShare")) {
            shareStr = getResources().getString(R.string.shareStr);
        }else
        if(UserApp.getAppLanguage(this.getApplication()).equals("zh_CN")||UserApp.getAppLanguage(this.getApplication()).equals("zh_TW")) {
            shareStr=MainLauncher.getConfigParam(GameAct.this,"ZhShare");
        }else{
            shareStr=MainLauncher.getConfigParam(GameAct.this,"EnShare");
        }
        MainLauncher.shareContent(GameAct.this,shareStr,screenshotUri);
    }

    /**
     * Throws a plain Exception when external storage is not mounted. Otherwise it reads the source
     * into one buffer sized by available(), writes that buffer to the destination, and closes the
     * output before the input.
     */
    public void copyPrivateFile(String sourceFileName, String desFileName) throws Exception {
        if (!isExternalStorageMounted()) {
            throw new Exception();
        }

        FileInputStream inputStream = this.openFileInput(sourceFileName);
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            FileOutputStream outputStream= new FileOutputStream(desFileName);
            try {
                outputStream.write(buffer);
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Creates each segment in turn. "weltaria/stayinline/" splits into two names because split
     * drops the trailing empty string, and the absolute path of the last directory is returned;
     * existing directories are left as they are.
     */
    public String ensureDirectory(File parentDir, String path) {
        String[] dirs = path.split("/");
        File saveFile = parentDir;
        for (String string : dirs) {
            saveFile = new File(saveFile, string);
            saveFile.mkdir();
        }

        return saveFile.getAbsolutePath();
    }

    /**
     * Creates an empty file if none exists, prints any exception and still returns the path.
     */
    public String createFile(File parentDir, String fileName) {

        File file = null;

        try {
            file = new File(parentDir, fileName);
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * A read-only mount reports a different state, so it counts as not mounted.
     */
    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
