/*
 * Writes a debug log line only when CalcApplication's debug flag is on and both tag and message
 * are non-null.
 */
package com.hp.primecalculator.utility;

import android.util.Log;

import com.hp.primecalculator.CalcApplication;

public class LogHandler {

	public static void logMessage(String TAG, String Message) {

		if (CalcApplication.getDebugLoggingFlag() && (TAG != null) && (Message != null)) {
			Log.d(TAG, Message);
		}

	}

}
