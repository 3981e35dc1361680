/*
 * Checks for app updates through UmengUpdateAgent and shows a new-version dialog in one of three
 * layouts. checkUpdate turns off the agent's automatic popup and registers an UpdateAgentListener
 * built from the activity, type and showDialog. showUpdateDialog takes a response and builds the
 * dialog by type, and each button hands off to its own listener class. The static forceUpdate
 * flag, shared by all three layouts, makes the dialog non-cancelable.
 */
package com.weltaria.common.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import com.weltaria.common.R;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateHelper {

	/**
	 * Global and mutable; it is read each time a dialog is built, so it must be set before
	 * showUpdateDialog runs.
	 */
	public static boolean forceUpdate = false;

	/**
	 * 检查升级
	 * 
	 * @param activity
	 *            Activity实例
	 * @param showDialog
	 *            是否显示对话框
	 * @param type
	 *            对话框类型
	 */
	public static void checkUpdate(Activity activity, boolean showDialog,
			int type) {
		Log.LOG = true;
		UmengUpdateAgent.update(activity);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UpdateAgentListener(activity,
				type, showDialog));
	}

	/**
	 * 显示升级提示框
	 * 
	 * @param type
	 *            对话框类型
	 */
	public static void showUpdateDialog(UpdateResponse updateResponse,
			Activity activity, int type) {
		// A null response shows nothing.
		if (updateResponse != null) {
			// For type 0, update-now passes the response to DownloadUpdateListener, and not-now
			// goes to SkipUpdateListener.
			if (type == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getResources().getString(
						R.string.new_version_hint));
				builder.setMessage(updateResponse.updateLog);
				builder.setPositiveButton(
						activity.getResources().getString(
								R.string.UMUpdateNow),
						new DownloadUpdateListener(activity, updateResponse));
				builder.setNegativeButton(
						activity.getResources().getString(R.string.UMNotNow),
						new SkipUpdateListener());
				if (forceUpdate) {
					// Blocks dismissal by back or by touching outside; the buttons still close the
					// dialog.
					builder.setCancelable(false);
				}
				builder.show();
			} else if (type == 1) {
				// Type 1 builds the same dialog, but update-now goes to UpdateNowListener with
				// only the activity, and not-now goes to PostponeUpdateListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getResources().getString(
						R.string.new_version_hint));
				builder.setMessage(updateResponse.updateLog);
				builder.setPositiveButton(
						activity.getResources().getString(
								R.string.UMUpdateNow),
						new UpdateNowListener(activity));
				builder.setNegativeButton(
						activity.getResources().getString(R.string.UMNotNow),
						new PostponeUpdateListener());
				if (forceUpdate) {
					builder.setCancelable(false);
				}
				builder.show();
			} else {
				// Any other type shows three buttons: market, direct (which gets the response) and
				// not now.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getResources().getString(
						R.string.new_version_hint));
				builder.setMessage(updateResponse.updateLog);
				builder.setPositiveButton(
						activity.getResources().getString(R.string.marketupdate),
						new MarketUpdateListener(activity));
				builder.setNeutralButton(
						activity.getResources().getString(R.string.directupdate),
						new DirectUpdateListener(activity, updateResponse));
				builder.setNegativeButton(
						activity.getResources().getString(R.string.UMNotNow),
						new DismissUpdateListener());
				if (forceUpdate) {
					builder.setCancelable(false);
				}
				builder.show();
			}
		}
	}

}
