/*
 * Turns a touch on the skin or an external key into a key press or release for the native engine,
 * and draws the pressed key on the skin image. Both paths meet in keyDown and keyUp. keyDown finds
 * the key in the current orientation's skin, draws it inverted and sends the press. keyUp sends
 * the release of the key that keyDown remembered and draws the skin plain again. The two statics
 * carry the held key from the down call to the up call, so a keyUp with no keyDown before it only
 * redraws. Touches on the LCD skip the keys and go to the engine scaled to LCD pixels.
 */
package com.hp.primecalculator.manager;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.constant.ExternalKeyboardEvent;
import com.hp.primecalculator.model.CalculatorKey;
import com.hp.primecalculator.model.Skin;
import com.hp.primecalculator.utility.SkinImageView;

import java.util.List;

/**
 * This class turns touches on the skin and the virtual LCD, and keys of an
 * external keyboard, into key presses of the native engine.
 *
 */
public class TouchHandler 
{
	/**
	 * Set while a key of the skin is held down. The held key is handed to the
	 * engine as released only while this is set.
	 */
	private static boolean mKeyDownFlag = false;
	/**
	 * The key that keyDown last sent as pressed. keyUp sends the release for this key rather than
	 * looking the key up again.
	 */
	private static CalculatorKey mPressedKey = null;

	public static void setKeyDownFlagFalse()
	{
		// Makes the next keyUp skip the release event; the skin is still redrawn plain.
		mKeyDownFlag = false;
	}

	/** This function handles a touch on the skin image.
	 */
	public static void touchEvent(float x, float y, int mEventType, SkinImageView skinImageView)
	{
		if (mEventType == MotionEvent.ACTION_DOWN)
		{
			// A touch outside every key does nothing.
			int keyIndex = getKeyIndex(x, y);
			if (keyIndex != -1)
			{
				keyDown(keyIndex, skinImageView);
			}
		}
		else if (mEventType == MotionEvent.ACTION_UP)
		{
			// An up anywhere releases the held key, even outside its rectangle. Move and other
			// actions are ignored.
			keyUp(skinImageView);
		}
	}

	/** This function hands a touch on the virtual LCD to the engine in LCD pixels.
	 */
	public static void vLCDtouchEvent(MotionEvent event, float x, float y, float width, float height)
	{
		// The LCD image may have any size on screen; the engine works on 320 x 240 pixels.
		int lcdX = (int) (x * Constant.VIRTUAL_LCD_WIDTH / width);
		// With the LCD image 640 by 480 on screen, a touch at (100, 50) becomes (50, 25). The int
		// cast truncates the fraction.
		int lcdY = (int) (y * Constant.VIRTUAL_LCD_HEIGHT / height);
		// The raw action code is passed on, so the engine also receives move events.
		OnLCDTouchEvent(event.getAction(), lcdX, lcdY);
	}

	/** This function presses or releases the key at keyIndex of the skin's key list.
	 */
	public static void handleExternalKeyBoardTouch(int keyIndex, SkinImageView skinImageView, ExternalKeyboardEvent event)
	{
		if (event == ExternalKeyboardEvent.KEYDOWN)
		{
			// keyIndex must be a valid position in the current skin's key list. Unlike a touch, it
			// is not tested against -1.
			keyDown(keyIndex, skinImageView);
		}
		else
		{
			keyUp(skinImageView);
		}
	}

	// Portrait and reverse portrait use the portrait skin; all others use the landscape skin.
	private static Skin getCurrentSkin()
	{
		if (CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
			return SkinManager.getSkinport();
		}
		return SkinManager.getSkinland();
	}

	// The key rectangle in skin coordinates, scaled to the skin image on screen.
	private static RectF getScaledKeyRect(CalculatorKey key)
	{
		// Key coordinates are in the skin's own units, and the application's scale factors map
		// them onto the drawn image. With a factor of 1.5, a key spanning x 10 to 50 covers 15 to
		// 75 on screen.
		return new RectF(key.getKeyXTopLeftCord() * CalcApplication.getXScalFactor(),
				key.getKeyYTopLeftCord() * CalcApplication.getYScalFactor(),
				key.getKeyXBottomRightCord() * CalcApplication.getXScalFactor(),
				key.getKeyYBottomRightCord() * CalcApplication.getYScalFactor());
	}

	/** Returns the position in the skin's key list of the key holding the point, or -1.
	 */
	private static int getKeyIndex(float x, float y)
	{
		List<CalculatorKey> calculatorKeyList = getCurrentSkin().getCalculatorKeyList();
		// Keys are tested in list order, so where rectangles overlap, the first one in the list
		// wins.
		for (int i = 0; i < calculatorKeyList.size(); i++)
		{
			if (getScaledKeyRect(calculatorKeyList.get(i)).contains(x, y))
			{
				return i;
			}
		}
		return -1;
	}

	private static void keyDown(int keyIndex, SkinImageView skinImageView)
	{
		// The key is read from the skin of the current orientation, so the index must come from
		// that same skin.
		CalculatorKey calculatorKey = getCurrentSkin().getCalculatorKeyList().get(keyIndex);

		// A key shown pressed (a held key repeats its down) is drawn normally first, so that the
		// drawing cache the pressed key is cut from shows the plain skin.
		skinImageView.invertSkinRectOFF();
		skinImageView.invalidate();
		// The cached skin image is dropped whenever the skin changes, so it is taken again from
		// the view's drawing cache.
		if (CalcApplication.getCachedSkinImage() == null)
		{
			CalcApplication.setCachedSkinImage(skinImageView.getDrawingCache(true));
		}
		// The key is shown pressed until it is released.
		skinImageView.invertSkinRect(getScaledKeyRect(calculatorKey), true, CalcApplication.getCachedSkinImage());
		skinImageView.invalidate();

		// The press is sent after the redraw is queued; the view repaints later on the main
		// thread.
		OnKeyEvent(calculatorKey.getId(), true);
		mPressedKey = calculatorKey;
		// A second keyDown without a keyUp replaces the held key, and only the last one gets a
		// release.
		mKeyDownFlag = true;
	}

	private static void keyUp(SkinImageView skinImageView)
	{
		if (mKeyDownFlag)
		{
			OnKeyEvent(mPressedKey.getId(), false);
			mKeyDownFlag = false;
		}
		skinImageView.invertSkinRectOFF();
		skinImageView.invalidate();
	}

	// native method(s).
	private static native void OnKeyEvent(int keyId, boolean isPressed);

	private static native void OnLCDTouchEvent(int action, int x, int y);
}
