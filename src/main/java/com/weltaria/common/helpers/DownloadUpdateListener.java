/*
 * Package-private subclass that adds nothing: a click still starts the download of the stored
 * update response.
 */
package com.weltaria.common.helpers;

import android.app.Activity;

import com.umeng.update.UpdateResponse;

class DownloadUpdateListener extends DirectUpdateListener {

	DownloadUpdateListener(Activity activity, UpdateResponse updateResponse) {
		super(activity, updateResponse);
	}
}
