package com.weltaria.common.helpers;

import android.app.Activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;

/**
 * Shows the update prompt of the given type when the update service finds a newer version;
 * with showDialog, tells the user when there is none.
 */
public class UpdateAgentListener implements UmengUpdateListener {

	final Activity activity;
	final int type;
	final boolean showDialog;

	public UpdateAgentListener(Activity activity, int type, boolean showDialog) {
		this.activity = activity;
		this.type = type;
		this.showDialog = showDialog;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse updateResponse) {
		if (status == 0) {
			UpdateHelper.showUpdateDialog(updateResponse, activity, type);
		} else if (status == 1 && showDialog) {
			UserApp.showToast(activity, activity.getString(R.string.no_update));
		}
	}
}
