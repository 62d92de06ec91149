/*
 * Reuses ImageAdapter's views and counting with sixteen number-range images instead of seven, so
 * getCount gives 16 and positions 0 to 15 map to gallery_range_0 through gallery_range_15 in
 * order.
 */
package com.mivedex;

import android.content.Context;

/**
 * The number-range gallery of F1Activity. Position 0 switches back to the bus-type gallery; 1 to 15
 * are the ranges "1-25" to "500-600".
 */
public class ImageAdapter_Ordinary extends ImageAdapter {

	public ImageAdapter_Ordinary(Context c) {
		super(c, new int[] { R.drawable.gallery_range_0, R.drawable.gallery_range_1,
				R.drawable.gallery_range_2, R.drawable.gallery_range_3, R.drawable.gallery_range_4,
				R.drawable.gallery_range_5, R.drawable.gallery_range_6, R.drawable.gallery_range_7,
				R.drawable.gallery_range_8, R.drawable.gallery_range_9, R.drawable.gallery_range_10,
				R.drawable.gallery_range_11, R.drawable.gallery_range_12, R.drawable.gallery_range_13,
				R.drawable.gallery_range_14, R.drawable.gallery_range_15 });
	}
}
