/*
 * Click handler that starts downloading the stored update response through the update agent, with
 * the stored activity as its context.
 */
package com.weltaria.common.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * Downloads the new version's file.
 */
public class DirectUpdateListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final UpdateResponse updateResponse;

	public DirectUpdateListener(Activity activity, UpdateResponse updateResponse) {
		this.activity = activity;
		this.updateResponse = updateResponse;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The button index is never read, so this listener can back any button of an update
		// prompt.
		UmengUpdateAgent.startDownload(activity, updateResponse);
	}
}
