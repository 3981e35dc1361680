/*
 * Click handler that sends the user to this app's own market page, using the activity it was built
 * with.
 */
package com.weltaria.common.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import com.weltaria.common.MainLauncher;

/**
 * Opens this app's page in the market.
 */
public class MarketUpdateListener implements DialogInterface.OnClickListener {

	final Activity activity;

	public MarketUpdateListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The market URI is built from the running package name, and handleAction shows the no-app
		// toast when no app can open it.
		MainLauncher.handleAction(activity,
				"market://details?id=" + activity.getPackageName());
	}
}
