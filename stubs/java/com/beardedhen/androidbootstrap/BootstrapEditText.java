// Stand-in for Android-Bootstrap's BootstrapEditText (the served 2.x has no setDefault()): an EditText
// whose setDefault() puts it back to the look it was inflated with.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class BootstrapEditText extends EditText {

	private final Drawable mDefaultBackground;

	public BootstrapEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefaultBackground = getBackground();
	}

	public void setDefault() {
		setError(null);
		setBackground(mDefaultBackground);
	}
}
