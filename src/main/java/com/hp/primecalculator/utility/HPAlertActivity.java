/*
 * Shows a non-cancelable warning dialog whose title and message come from the launching intent's
 * extras. Only the OK label is localized, through the current language code. Pressing OK, the only
 * way out, passes the launching intent to stopService, closes the dialog and finishes the
 * activity.
 */
package com.hp.primecalculator.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;

public class HPAlertActivity extends Activity {

	CalcApplication appPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appPref = (CalcApplication) getApplication();
		final Intent i = getIntent();
		final String alertMessage = i.getStringExtra(Constant.ALERT_INTENT);
		final String alertTitle = i.getStringExtra(Constant.ALERT_TITLE);

		// Uses the same Holo light dialog theme wrapper as the other alert activities.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth));

		alertDialogBuilder.setTitle(alertTitle);

		// set dialog message
		alertDialogBuilder.setIcon(R.drawable.ic_warning);
		alertDialogBuilder
				.setMessage(alertMessage)
				.setCancelable(false)
				.setNeutralButton(CalcApplication.ok_button_arry[appPref.getCurSelLangCode()], new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// The launching intent is passed to stopService before the dialog closes
						// and the activity finishes.
						stopService(getIntent());
						dialog.cancel();

						finish();
					}

				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

}
