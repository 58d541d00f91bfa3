/*
 * Launches the app through AppRunner and checks what startup leaves behind. That covers the help
 * files copied from assets, the language code taken from the default locale, the skin bitmap
 * scaled to the display width with the LCD image placed over its screen rectangle, the saved
 * title-bar visibility, the landscape redraw and the end of the LCD refresh. One test changes the
 * default locale, so @After restores it.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.hp.primecalculator.activity.CalculatorFragment;
import com.hp.primecalculator.activity.MainActivity;
import com.hp.primecalculator.manager.SkinManager;
import com.hp.primecalculator.model.VlcdScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;

/** Launch and the calculator screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static final String HELP_FILE = "Quick_Start_Guide_EN_2024_01_15_1.pdf";
	/**
	 * Captured when the test instance is built, before any test changes it; JUnit builds a new
	 * instance for each test.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	@Test
	public void launchCopiesHelpFilesStoresLanguageAndOpensMainActivity() throws Exception {
		// A German default locale gives language code 2, which is checked below.
		Locale.setDefault(Locale.GERMANY);
		MainActivity main = AppRunner.launch().get();

		File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(new File(filesDir, "HPRoot").isDirectory());
		byte[] bundled;
		// The bundled copy is read from the assets so it can be compared byte for byte with the
		// stored copy.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("FTP Files/" + HELP_FILE)) {
			bundled = in.readAllBytes();
		}
		assertArrayEquals(bundled, Files.readAllBytes(new File(filesDir, "HPRoot/HPPrimeHelpFiles/" + HELP_FILE).toPath()));
		assertEquals(2, ((CalcApplication) main.getApplication()).getCurSelLangCode());
		assertFalse(main.isFinishing());
	}

	@Test
	public void skinIsScaledToTheDisplayAndTheLcdSitsOverItsScreenRectangle() throws Exception {
		MainActivity main = AppRunner.launch().get();
		ImageView skin = main.findViewById(R.id.skinImageView);
		ImageView lcd = main.findViewById(R.id.vLCDImageView);

		Bitmap skinBitmap = ((BitmapDrawable) skin.getDrawable()).getBitmap();
		int displayWidth = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(displayWidth, skinBitmap.getWidth());
		// The height keeps the 900:600 ratio in integer arithmetic; for example, a width of 480
		// gives 900 * 480 / 600 = 720.
		assertEquals(900 * displayWidth / 600, skinBitmap.getHeight());

		VlcdScreen screen = SkinManager.getSkinport().getVlcdScreen();
		// Each LCD offset is a screen-rectangle coordinate scaled by the x or y factor and
		// rounded, added to the skin view's own position.
		assertEquals(skin.getLeft() + Math.round(screen.getTopLeftX() * CalcApplication.getXScalFactor()), lcd.getLeft());
		assertEquals(skin.getTop() + Math.round(screen.getTopLeftY() * CalcApplication.getYScalFactor()), lcd.getTop());
		assertEquals(Math.round((screen.getBottomRightX() - screen.getTopLeftX()) * CalcApplication.getXScalFactor()), lcd.getWidth());

		// The LCD shows the engine's frame: 320 x 240 of the stand-in's LCD colour.
		Bitmap frame = ((BitmapDrawable) lcd.getDrawable()).getBitmap();
		assertEquals(320, frame.getWidth());
		assertEquals(240, frame.getHeight());
		assertEquals(0xFFC6DBC6, frame.getPixel(10, 200));

		assertEquals(View.VISIBLE, main.findViewById(R.id.titleBar).getVisibility());
	}

	@Test
	public void savedHiddenTitleHidesTheTitleBar() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("HpCalculatorPrefs", 0).edit()
				.putBoolean("title show/hide", false).commit();
		MainActivity main = AppRunner.launch().get();
		assertEquals(View.GONE, main.findViewById(R.id.titleBar).getVisibility());
	}

	@Test
	public void configurationChangeRedrawsTheSkinInLandscape() throws Exception {
		ActivityController<MainActivity> main = AppRunner.launch();
		// The +land qualifier switches the configuration to landscape. The change is then
		// delivered to the activity, and idling lets the redraw run.
		RuntimeEnvironment.setQualifiers("+land");
		main.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		AppRunner.idle(200);

		Bitmap skinBitmap = ((BitmapDrawable) ((ImageView) main.get().findViewById(R.id.skinImageView)).getDrawable()).getBitmap();
		int displayWidth = main.get().getResources().getDisplayMetrics().widthPixels;
		assertEquals(displayWidth, skinBitmap.getWidth());
		// In landscape the ratio flips; for example, a width of 800 gives 600 * 800 / 900 = 533
		// after integer division.
		assertEquals(600 * displayWidth / 900, skinBitmap.getHeight());
	}

	@Test
	public void lcdRefreshStopsWhenTheFragmentIsDestroyed() throws Exception {
		ActivityController<MainActivity> main = AppRunner.launch();
		// While the activity runs, screenThread is queued on the fragment's handler. After pause,
		// stop and destroy no such callback is left, so the refresh does not outlive the fragment.
		assertTrue(CalculatorFragment.handler.hasCallbacks(CalculatorFragment.screenThread));

		main.pause().stop().destroy();
		assertFalse(CalculatorFragment.handler.hasCallbacks(CalculatorFragment.screenThread));
	}
}
