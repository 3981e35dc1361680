/*
 * Click handler that closes the dialog it belongs to, whatever button was pressed.
 */
package com.weltaria.common.helpers;

import android.content.DialogInterface;

/**
 * Closes the update prompt.
 */
public class DismissUpdateListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
