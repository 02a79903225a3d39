// Stand-in for net.londatiga.android.CropOption (not served): one crop app the user may pick.
package net.londatiga.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
