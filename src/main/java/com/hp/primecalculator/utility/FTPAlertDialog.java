/*
 * Shows a confirmation dialog before a documentation download starts. The message text comes from
 * the launching intent, and the title and button labels are picked from CalcApplication's
 * per-language arrays by the current language code. Confirming installs a handler that rebuilds
 * the settings list, then either warns that there is no network or records permission and starts
 * FTPService with the FTP settings. Cancelling records refusal instead.
 */
package com.hp.primecalculator.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.manager.setting.SettingExpandableListAdapter;
import com.hp.primecalculator.manager.setting.SettingItemListManager;
import com.hp.primecalculator.service.FTPService;

/**
 * Activity is used to show FTP alert to the user before download start on User
 * selected action.
 * 
 */
public class FTPAlertDialog extends Activity {

	/** Alert dialog. */
	AlertDialog alertDialog;

	/** The app pref. */
	CalcApplication appPref;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Every localized label below is indexed by appPref.getCurSelLangCode(), so appPref must
		// be assigned before the builder is set up.
		appPref = (CalcApplication) getApplication();
		/* Get alert message text */
		final String alertMessage = getIntent().getStringExtra(Constant.ALERT_INTENT);

		// The Holo light dialog theme is applied through a ContextThemeWrapper, so the dialog's
		// look does not depend on the activity's own theme.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth));

		/* Set alert title */
		alertDialogBuilder.setTitle(CalcApplication.help_download_title_arry[appPref.getCurSelLangCode()]);

		/* Set alert icon */
		alertDialogBuilder.setIcon(R.drawable.ic_info);

		/* set alert message */
		alertDialogBuilder
				.setMessage(alertMessage)
				.setCancelable(false)

				.setPositiveButton(
						CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
						new DialogInterface.OnClickListener() {
							// The dialog is not cancelable, so this OK handler and the cancel
							// handler are the only ways the user leaves it.
							public void onClick(DialogInterface dialog, int id) {

								// refreshes the settings list once the download reports back
								CalcApplication.refreshListHandler = new Handler() {

									@Override
									public void handleMessage(Message msg) {
										// Only message code 0 is acted on; any other code is
										// ignored.
										switch (msg.what) {
										case 0:
											
											// The list data is rebuilt for the current language
											// before the shared expandable list's adapter is told
											// to redraw; notifying without the rebuild would
											// redraw the old items.
											SettingItemListManager.prepareListData(appPref.getCurSelLangCode());
											SettingExpandableListAdapter listAdapter = (SettingExpandableListAdapter) CalcApplication.getmExpandableList()
													.getExpandableListAdapter();

											listAdapter.notifyDataSetChanged();

											
											break;

										}
									}

								};
								
								// The refresh handler is replaced on every OK press, even when the
								// network check then fails.
								if (! Utility.checkOnlineState(FTPAlertDialog.this)) {
									
									
									AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(FTPAlertDialog.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth)).create();
									alert.setTitle(CalcApplication.warning_title_arry[appPref.getCurSelLangCode()]);
									
									alert.setIcon(R.drawable.ic_warning);
								
									alert.setMessage(CalcApplication.no_network_message_arry[appPref.getCurSelLangCode()]);
	
									alert.setButton(CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
											new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													
													// Acknowledging the warning ends the activity with
													// no download started and permission left unchanged.
													finish();
												}
											});
	
									alert.show();
								} else {
									stopService(getIntent());

									dialog.cancel();

									// Permission is stored before the service starts.
									appPref.setDownloadPermission(true);

									Intent serviceIntent = new Intent(
											FTPAlertDialog.this, FTPService.class);

									serviceIntent
											.putExtra(
													"ftp.hp.com/pub/calculators/Prime/Documentation",
													appPref.getFTPDomain());
									serviceIntent.putExtra("anonymous",
											appPref.getFTPUser());
									serviceIntent.putExtra(
											"", appPref.getFTPPassword());

									// The domain, user and password from appPref travel to
									// FTPService as intent extras.
									startService(serviceIntent);

									finish();	
							}
							}
						})
				.setNeutralButton(
						CalcApplication.cancel_button_arry[appPref.getCurSelLangCode()],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The refusal is stored before the activity closes.
								appPref.setDownloadPermission(false);
								stopService(getIntent());
								finish();
								dialog.dismiss();
							}
						});

		alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The null check covers destruction before the dialog was created; dismissing keeps the
		// dialog window from outliving the activity.
		if (alertDialog != null)
			alertDialog.dismiss();
	}

}
