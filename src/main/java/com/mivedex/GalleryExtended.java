/*
 * Subclasses Gallery without changing its behavior; the two-argument constructor is the one layout
 * inflation calls.
 */
package com.mivedex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The category strip of activity_f1 (gallery and gallery_detailed).
 */
@SuppressWarnings("deprecation")
public class GalleryExtended extends Gallery {

	public GalleryExtended(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
