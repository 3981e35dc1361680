package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * The maker's shared application: keeps itself for curApp() and holds the helpers that the
 * screens share.
 */
public class UserApp extends Application {

	private static UserApp app;
	private Activity mainAct;

	public static UserApp curApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	/** Asks the analytics service for the online config params. */
	public void onAppStart() {
		MobclickAgent.updateOnlineConfig(this);
	}

	public void setMainAct(Activity mainAct) {
		this.mainAct = mainAct;
	}

	/** Tells the analytics service that the process ends. */
	public void doAppExit() {
		MobclickAgent.onKillProcess(this);
	}

	public static void LogD(String msg) {
		Log.d("UserApp", msg);
	}

	/** Language and country of the current locale, e.g. zh_CN. */
	public static String getAppLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	public static void startActivity(Activity from, Class<?> to,
			boolean finishFrom, Bundle extras) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivity(intent);
		if (finishFrom) {
			from.finish();
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(String text) {
		Toast.makeText(app, text, Toast.LENGTH_LONG).show();
	}

	/** Whether the package is installed; a null context means this app's own. */
	public static boolean checkInstallPkg(Context context, String packageName) {
		try {
			(context == null ? app : context).getPackageManager()
					.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
