/*
 * Reads a bitmap from the app's assets by folder and file name, and try-with-resources closes the
 * stream on every path.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageLoader {

	/**
	 * Decodes the asset folder/name; null when it cannot be read.
	 */
	public static Bitmap loadBitmap(String folder, String name, Context context) {
		try (InputStream in = context.getAssets().open(folder + "/" + name)) {
			// decodeStream returns null, with no exception, for data it cannot decode, so a null
			// result can also come from a file that is not an image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
