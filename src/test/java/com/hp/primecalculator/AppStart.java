/*
 * Runs the app from its launcher activity to the main screen under Robolectric and saves a PNG of
 * each window. The splash is captured before AppRunner moves on from it, and the main screen only
 * after idling, so its LCD has been drawn.
 */
package com.hp.primecalculator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part of a phone. It starts the manifest's launcher activity as a
 * launcher does, lets the splash run until it starts MainActivity, brings that up, lets the LCD
 * refresh and writes screenshots of both screens to target/screens/.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity splash = AppRunner.startLauncherActivity();
		screenshot(splash, "splash.png");

		Activity main = AppRunner.bringUpNextActivity(splash).get();
		AppRunner.idle(500);
		screenshot(main, "main.png");
	}

	/**
	 * Draws the whole decor view into an ARGB_8888 bitmap of the view's current size. A view that
	 * has not been laid out has width or height zero, and Bitmap.createBitmap rejects that.
	 */
	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the folder already exists; the result is ignored, so later
		// runs overwrite the same file names.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
