/*
 * Exercises the main activity's input paths under Robolectric: touches on the skin image, touches
 * on the LCD image and key events from an external keyboard. Pressed state is found from pixels
 * alone: launch draws the skin once with no key pressed, and pressedKey redraws it and finds the
 * one key whose centre pixel is inverted, failing if anything outside that key changed. Key
 * rectangles come from the skin's key list scaled by CalcApplication's factors, so launch must be
 * given the skin that matches the orientation. LCD touches are checked by where a black pixel
 * appears in the LCD image.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hp.primecalculator.activity.MainActivity;
import com.hp.primecalculator.manager.SkinManager;
import com.hp.primecalculator.model.CalculatorKey;
import com.hp.primecalculator.model.Skin;
import com.hp.primecalculator.model.VlcdScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keys on the skin, touch on the LCD and the external keyboard. */
@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {

	private MainActivity main;
	private View skinView;
	/**
	 * The skin as drawn right after launch, with no key pressed; every pressedKey call compares
	 * against it.
	 */
	private Bitmap normal;
	/**
	 * The skin model whose key and LCD coordinates are scaled into view pixels.
	 */
	private Skin skin;

	private void launch(Skin skinFile) throws InterruptedException {
		main = AppRunner.launch().get();
		skinView = main.findViewById(R.id.skinImageView);
		normal = draw(skinView);
		skin = skinFile;
	}

	@Test
	public void touchedKeyShowsPressedUntilReleasedAndTouchesOutsideKeysPressNothing() throws Exception {
		launch(SkinManager.getSkinport());
		RectF backspace = keyRect(19);
		// Tapping the centre of key 19 must press exactly that key and release it on up.
		tapSkin(backspace.centerX(), backspace.centerY(), 19);

		VlcdScreen screen = skin.getVlcdScreen();
		// The LCD's centre in view pixels is the midpoint of its skin coordinates times the scale
		// factors; the LCD is not a key, so nothing is pressed.
		tapSkin((screen.getTopLeftX() + screen.getBottomRightX()) / 2f * CalcApplication.getXScalFactor(),
				(screen.getTopLeftY() + screen.getBottomRightY()) / 2f * CalcApplication.getYScalFactor(), -1);

		// The LED area above the LCD opens the drawer; its animation moves only as frames are drawn.
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
		// 20 px right of the LCD's left edge at y 5 lies in the LED area.
		tapSkin(screen.getTopLeftX() * CalcApplication.getXScalFactor() + 20, 5, -1);
		Bitmap frame = Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888);
		// Ten draws 50 ms apart advance the drawer animation.
		for (int i = 0; i < 10; i++) {
			AppRunner.idle(50);
			main.getWindow().getDecorView().draw(new Canvas(frame));
		}
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void landscapeTouchesUseTheLandscapeKeys() throws Exception {
		// The qualifier must be set before launch, so the activity lays out in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		launch(SkinManager.getSkinland());
		RectF backspace = keyRect(19);
		tapSkin(backspace.centerX(), backspace.centerY(), 19);
	}

	@Test
	public void lcdTouchReachesTheEngineInLcdPixelsWhateverTheLcdSize() throws Exception {
		launch(SkinManager.getSkinport());
		ImageView lcd = main.findViewById(R.id.vLCDImageView);
		// The view is smaller than 320 by 240, so a touch must be scaled up; its centre maps to
		// (160, 120).
		assertTrue(lcd.getWidth() < 320 && lcd.getHeight() < 240);
		tapLcd(lcd, lcd.getWidth() / 2f, lcd.getHeight() / 2f, 160, 120);

		// Another size, with another aspect ratio than the LCD's.
		lcd.layout(lcd.getLeft(), lcd.getTop(), lcd.getLeft() + 400, lcd.getTop() + 100);
		tapLcd(lcd, 300, 25, 240, 60);
	}

	@Test
	public void mappedKeysPressTheirCalculatorKeyUntilKeyUpAndShiftAddsAThousand() throws Exception {
		launch(SkinManager.getSkinport());
		// With Shift held, 8 presses key 40 instead of the 33 it presses alone.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
		assertEquals("Shift+8 (1015) is Multiply", 40, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8);
		assertEquals(-1, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
		assertEquals(33, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8);
		assertEquals(-1, pressedKey());

		// Page Up is a whole tap of key 41 at key-down: nothing stays pressed.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP);
		assertEquals(-1, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP);

		// Ctrl released before Shift no longer holds back the keys pressed after both.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
		tap(KeyEvent.KEYCODE_C);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
		// Plain 8 must press 33 again, which proves no modifier is still held.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
		assertEquals(33, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8);
		assertEquals(-1, pressedKey());
	}

	@Test
	public void otherKeysPostTheirCharacterAndCtrlCopiesAndPastes() throws Exception {
		launch(SkinManager.getSkinport());
		// Ctrl+C copies the engine's current line; later copies are compared with it plus the
		// typed characters.
		String before = copy();
		tap(KeyEvent.KEYCODE_A);
		tap(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_B);
		tap(KeyEvent.KEYCODE_SPACE);
		tap(KeyEvent.KEYCODE_COMMA);
		// 7 presses a calculator key and adds no character, so the line still ends with the comma.
		tap(KeyEvent.KEYCODE_7);
		assertEquals(before + "aB ,", copy());

		clipboard().setPrimaryClip(ClipData.newPlainText("number", "12"));
		// Ctrl+V inserts the clip's text into the line.
		tap(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_V);
		assertEquals(before + "aB ,12", copy());
	}

	@Test
	public void numpadEnterPressesTheEnterKeyAsEnterDoes() throws Exception {
		launch(SkinManager.getSkinport());
		// Both Enter codes must press key 30 and release it on key-up.
		for (int code : new int[] {KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER}) {
			key(KeyEvent.ACTION_DOWN, code);
			assertEquals("key code " + code, 30, pressedKey());
			key(KeyEvent.ACTION_UP, code);
			assertEquals(-1, pressedKey());
		}
	}

	@Test
	public void heldKeyStaysPressedWhileItsKeyDownRepeats() throws Exception {
		launch(SkinManager.getSkinport());
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
		// A repeat count of 1 makes this an auto-repeat of the held 7, and key 32 must stay
		// pressed through it.
		main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7, 1));
		assertEquals(32, pressedKey());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7);
		assertEquals(-1, pressedKey());
	}

	private void tapSkin(float x, float y, int expectedKey) {
		touch(skinView, MotionEvent.ACTION_DOWN, x, y);
		// -1 is expected for touches that press no key.
		assertEquals(expectedKey, pressedKey());
		touch(skinView, MotionEvent.ACTION_UP, x, y);
		assertEquals(-1, pressedKey());
	}

	private static void tapLcd(ImageView lcd, float x, float y, int lcdX, int lcdY) {
		touch(lcd, MotionEvent.ACTION_DOWN, x, y);
		touch(lcd, MotionEvent.ACTION_UP, x, y);
		// Idling lets the redraw reach the LCD image.
		AppRunner.idle(100);
		Bitmap frame = ((BitmapDrawable) lcd.getDrawable()).getBitmap();
		// Black at the LCD coordinates and not at the raw view coordinates shows that the touch
		// was scaled.
		assertEquals(Color.BLACK, frame.getPixel(lcdX, lcdY));
		assertNotEquals(Color.BLACK, frame.getPixel((int) x, (int) y));
	}

	private void key(int action, int code) {
		main.dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** Presses the keys in order and releases them in reverse order. */
	private void tap(int... codes) {
		for (int code : codes) {
			key(KeyEvent.ACTION_DOWN, code);
		}
		// Keys are released in reverse order, so the modifiers are still down when the key they
		// modify comes up.
		for (int i = codes.length - 1; i >= 0; i--) {
			key(KeyEvent.ACTION_UP, codes[i]);
		}
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private String copy() {
		tap(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_C);
		return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is dispatched before it is recycled back to the pool.
		event.recycle();
	}

	private RectF keyRect(int index) {
		CalculatorKey key = skin.getCalculatorKeyList().get(index);
		// Skin coordinates times the X and Y factors give view pixels.
		return new RectF(key.getKeyXTopLeftCord() * CalcApplication.getXScalFactor(), key.getKeyYTopLeftCord() * CalcApplication.getYScalFactor(),
				key.getKeyXBottomRightCord() * CalcApplication.getXScalFactor(), key.getKeyYBottomRightCord() * CalcApplication.getYScalFactor());
	}

	/** The one key drawn inverted with nothing changed outside it, or -1 when the skin is drawn as before. */
	private int pressedKey() {
		Bitmap now = draw(skinView);
		// sameAs compares size, config and pixels; an unchanged skin means no key is pressed.
		if (now.sameAs(normal)) {
			return -1;
		}
		int width = now.getWidth(), height = now.getHeight();
		int[] pixels = new int[width * height], normalPixels = new int[width * height];
		now.getPixels(pixels, 0, width, 0, 0, width, height);
		normal.getPixels(normalPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < skin.getCalculatorKeyList().size(); i++) {
			RectF rect = keyRect(i);
			// Row-major index of the key's centre: y times width plus x.
			int centre = (int) rect.centerY() * width + (int) rect.centerX();
			// XOR with 0x00FFFFFF flips the RGB bits and keeps alpha, which is how a pressed key
			// must appear.
			if (pixels[centre] == (normalPixels[centre] ^ 0x00FFFFFF)) {
				for (int p = 0; p < pixels.length; p++) {
					int x = p % width, y = p / width;
					// Floor on left and top and ceil on right and bottom count partly covered edge
					// pixels as inside the key.
					boolean inside = x >= (int) rect.left && x < Math.ceil(rect.right) && y >= (int) rect.top && y < Math.ceil(rect.bottom);
					if (!inside && pixels[p] != normalPixels[p]) {
						fail("pixel " + x + "," + y + " outside the pressed key " + i + " changed");
					}
				}
				return i;
			}
		}
		fail("the skin changed but no key is drawn inverted");
		// fail throws, so this return is never reached.
		return -2;
	}
}
