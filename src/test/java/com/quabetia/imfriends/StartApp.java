/*
 * Builds MainActivity and waits until the wall has rows and the banner no longer reads "Rate Us!".
 * It then prints each shown non-empty text, depth first, and draws the whole window into a bitmap
 * written out as a PNG.
 */
package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetia.imfriends.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity against the StubServer, prints what the main screen
 * shows and saves a screenshot of it as target/main-screen.png (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView wall = (ListView) activity.findViewById(R.id.messageListView);
		final Button banner = (Button) activity.findViewById(R.id.bannerButton);
		// Both conditions must hold so that the output shows loaded data rather than the first
		// frame; waitFor fails after ten seconds.
		waitFor(() -> wall.getCount() > 0 && !"Rate Us!".equals(banner.getText().toString()));

		View screen = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getTitle() + " ===");
		print(screen);
		// The bitmap takes the laid-out window size, which follows from the qualifiers: 360 by 640
		// dp at the xhdpi density of 2.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are drawn only because of the NATIVE graphics mode.
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * If a view is not shown, itself or through an ancestor, its whole subtree is skipped. Buttons
	 * and edit texts are TextViews, so their text is printed too.
	 */
	private void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
