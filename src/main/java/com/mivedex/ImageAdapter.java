/*
 * Supplies a Gallery with one square ImageView per drawable resource id in its array, so the
 * count, the items and the views all follow the array's order and length. The public constructor
 * fills seven bus-type images, and the package-level one lets ImageAdapter_Ordinary pass its own
 * array.
 */
package com.mivedex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The bus-type gallery of F1Activity. Position 0 switches to the number-range gallery; 1 to 6 are
 * Vayu Vajra, Pushpak/Volvo, Janapriya vahini/Chikka Circle, Atal Sarige, Mofussil/Trunk Route and
 * Big Circle/Big Connect/Big 10.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

	private final Context mContext;
	private final int[] mImages;

	public ImageAdapter(Context c) {
		this(c, new int[] { R.drawable.gallery_type_0, R.drawable.gallery_type_1,
				R.drawable.gallery_type_2, R.drawable.gallery_type_3, R.drawable.gallery_type_4,
				R.drawable.gallery_type_5, R.drawable.gallery_type_6 });
	}

	ImageAdapter(Context c, int[] images) {
		mContext = c;
		mImages = images;
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return Integer.valueOf(mImages[position]);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; anything else is replaced by a
		// new one.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		image.setImageResource(mImages[position]);
		// Gallery.LayoutParams sizes are in pixels, so each cell is 96 by 96 pixels on every
		// screen density.
		image.setLayoutParams(new Gallery.LayoutParams(96, 96));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return image;
	}
}
