/*
 * Adds nothing to MarketUpdateListener, so a click opens this app's market page.
 */
package com.weltaria.common.helpers;

import android.app.Activity;

class UpdateNowListener extends MarketUpdateListener {

	UpdateNowListener(Activity activity) {
		super(activity);
	}
}
