package com.weltaria.common.utils;

import android.content.Context;

public class DensityUtil {

	/** dp to pixels by the display density, rounded. */
	public static int dip2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
