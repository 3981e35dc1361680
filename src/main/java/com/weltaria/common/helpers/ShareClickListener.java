/*
 * Forwards a tapped share-list row to the owning ShareDialog, passing the row index received as
 * which to shareTo.
 */
package com.weltaria.common.helpers;

import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener {

	final ShareDialog shareDialog;

	ShareClickListener(ShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		shareDialog.shareTo(which);
	}
}
