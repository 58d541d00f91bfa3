/*
 * Static helpers that start the virtual LCD refresh and place the LCD image using skin
 * coordinates. updateScreen builds a new ScreenThread, stores it in CalculatorFragment's static
 * field, then starts the refresh through ScreenThread's static updateScreen. The three position
 * getters pick the portrait or landscape skin from the current orientation, read one corner of its
 * virtual LCD rectangle and scale it by the application's X or Y factor, rounding to whole pixels.
 */
package com.hp.primecalculator.manager;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.activity.CalculatorFragment;

public class VirtualLcdManager {

	/**
	 * The thread argument is replaced rather than reused; Java passes references by value, so the
	 * caller's variable keeps the old thread and only the static field sees the new one.
	 */
	public static void updateScreen(Handler mHandler,
			NativeThreadHandler.ScreenThread mScreenThread, ImageView mLCDScreen) {
		// The fragment keeps the new thread, so that it can stop the refresh.
		mScreenThread = new NativeThreadHandler.ScreenThread(mHandler, mLCDScreen);
		CalculatorFragment.screenThread = mScreenThread;
		NativeThreadHandler.ScreenThread.updateScreen(mHandler, mScreenThread);
	}

	public static void loadVirtualLCD(final ImageView vLCDImageView,
			Bitmap lcdBmp) {
		vLCDImageView.setImageBitmap(lcdBmp);
	}

	// Portrait and reverse portrait use the portrait skin; all others use the landscape skin.
	public static int getLEDLeftMargin() {
		// Returns the skin's bottom-right X, not a left edge, scaled and rounded; for example 300
		// × 1.5 gives 450.
		int virLCDLeftMargin = 0;
		if (CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			virLCDLeftMargin = Math.round(SkinManager.getSkinport()
					.getVlcdScreen().getBottomRightX()
					* CalcApplication.getXScalFactor());
		} else {
			virLCDLeftMargin = Math.round(SkinManager.getSkinland()
					.getVlcdScreen().getBottomRightX()
					* CalcApplication.getXScalFactor());
		}
		return virLCDLeftMargin;
	}

	public static int getLEDTopMargin() {
		// Uses the top-left Y with the Y factor; for example 120 × 2.0 gives 240.
		int virLCDTopMargin = 0;
		if (CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			virLCDTopMargin = Math.round(SkinManager.getSkinport()
					.getVlcdScreen().getTopLeftY()
					* CalcApplication.getYScalFactor());
		} else {
			virLCDTopMargin = Math.round(SkinManager.getSkinland()
					.getVlcdScreen().getTopLeftY()
					* CalcApplication.getYScalFactor());
		}
		return virLCDTopMargin;
	}

	public static int getLEDLeftPosition() {
		// Same orientation test as the margins, but returns the top-left X scaled by the X factor.
		int virLCDLeftPosition = 0;
		if (CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			virLCDLeftPosition = Math.round(SkinManager.getSkinport()
					.getVlcdScreen().getTopLeftX()
					* CalcApplication.getXScalFactor());
		} else {
			virLCDLeftPosition = Math.round(SkinManager.getSkinland()
					.getVlcdScreen().getTopLeftX()
					* CalcApplication.getXScalFactor());
		}
		return virLCDLeftPosition;
	}

}
