package com.weltaria.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;
import com.weltaria.common.helpers.ShareDialog;

/**
 * Entry points that the game's screens call: the main activity, game actions, sharing, the
 * online params and the analytics sessions.
 */
public class MainLauncher {

	/**
	 * Starts the activity that answers the action "<package>.MAIN" in this package.
	 */
	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".MAIN");
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);
	}

	/**
	 * Opens the value as a link, e.g. a market or web page.
	 */
	public static void handleAction(Activity activity, String value) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
		} catch (ActivityNotFoundException e) {
			UserApp.showToast(activity, activity.getString(R.string.no_app));
		}
	}

	public static void shareContent(Activity activity, String text, Uri uri) {
		new ShareDialog().show(activity, text, uri);
	}

	/**
	 * The online config param of that name, "" when there is none.
	 */
	public static String getConfigParam(Context context, String key) {
		return MobclickAgent.getConfigParams(context, key);
	}

	public static void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}
}
