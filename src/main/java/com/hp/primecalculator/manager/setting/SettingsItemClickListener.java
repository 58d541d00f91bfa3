/*
 * Handles taps in the settings drawer's expandable list: child rows run calculator, edit, language
 * and help actions, and group headers handle exiting the app and switching an FTP configuration
 * mode. Calculator state, copy/paste text, language changes and factory reset go through native
 * methods, while preferences and shared list data live in CalcApplication and
 * SettingItemListManager. A language change or FTP toggle edits that shared list data and then
 * tells the adapter to refresh. After any child click the drawer closes and the group collapses,
 * and the drawer reference is cached on first use.
 */
package com.hp.primecalculator.manager.setting;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.activity.FTPConfigDialog;
import com.hp.primecalculator.activity.HPSplashScreenActivity;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.manager.AndroidAbstractionLayer;
import com.hp.primecalculator.utility.HPAlertActivity;
import com.hp.primecalculator.utility.LogHandler;
import com.hp.primecalculator.utility.PDFTools;
import com.hp.primecalculator.utility.Utility;

import java.io.File;

public class SettingsItemClickListener implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener
{
	/**
	 * Tap counter for the hidden FTP toggle. It is kept per listener instance, so it resets if a
	 * new listener is created.
	 */
	private int count = 0;
	/**
	 * Time of the first tap in the current run, not of the latest tap. Zero means no run has
	 * started.
	 */
	private long startMillis = 0;

	private final Context mContext;
	private ExpandableListView mExpListView;
	/**
	 * Shared by the static copy and paste handlers and fetched lazily from the current activity on
	 * first use.
	 */
	private static ClipboardManager mClipboard;
	private CalcApplication appPref;
	private DrawerLayout mDrawerLayout;

	/**
	 * Written only by the help branch and used there to index the per-language document name
	 * arrays.
	 */
	private static int language;

	public SettingsItemClickListener(Context context,
			ExpandableListView listView)
	{
		mContext = context;
		mExpListView = listView;
		// The cast needs the application class to be CalcApplication, or construction throws
		// ClassCastException.
		appPref = (CalcApplication) mContext.getApplicationContext();
	}

	/**
	 * Returns false, so the click is not reported as consumed even though it has been acted on.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		switch (groupPosition)
		{
		case Constant.SETTINGS_GROUP_HEADER_FIRST_POS:
			break;

		case Constant.SETTINGS_GROUP_CALCULATOR_POS:
		{
			switch (childPosition)
			{
			case Constant.SETTINGS_CHILD_POS_RESET:
			{
				reset();
				break;
			}
			case Constant.SETTINGS_CHILD_POS_HIDE:
			{
				// Flips the stored title-visibility flag, redraws the calculator skin, and then
				// rebuilds the list data in the current language.
				CalcApplication
						.updateTitleVisibilityFlagInSPref(!CalcApplication
								.getTitleVisibilityFlag());

				CalcApplication.getmCalculatorFragment().setSkinImage();

				SettingItemListManager.prepareListData(appPref
						.getCurSelLangCode());

				break;
			}
			default:
			{
				break;
			}
			}
			break;
		}
		case Constant.SETTINGS_GROUP_EDIT_POS:
		{
			switch (childPosition)
			{
			case Constant.SETTINGS_CHILD_POS_COPY:
			{
				copyClickManager();
				break;
			}
			case Constant.SETTINGS_CHILD_POS_PASTE:
			{
				pasteClickManager();
				break;
			}
			default:
			{
				break;
			}
			}
			break;
		}
		case Constant.SETTINGS_GROUP_LANGUAGE_POS:
		{
			// Picking the language already in use does nothing: no preference write, no native
			// call and no refresh. For any other row, the child position is the language code
			// itself, from 0 to 7. A position above 7 changes nothing but still refreshes the
			// adapter.
			if (appPref.getCurSelLangCode() != childPosition)
			{
				switch (childPosition)
				{
				// Each case runs the same three steps: store the code, rebuild the labels in that
				// language, then tell native code through startLoader.
				case 0: // English
				{
					CalcApplication.updateLanguageInSPref(0);
					SettingItemListManager.prepareListData(0);
					startLoader(0);
					break;
				}

				case 1: // Chinese
				{
					CalcApplication.updateLanguageInSPref(1);
					SettingItemListManager.prepareListData(1);
					startLoader(1);
					break;
				}

				case 2: // Deutsch
				{
					CalcApplication.updateLanguageInSPref(2);
					SettingItemListManager.prepareListData(2);
					startLoader(2);
					break;
				}

				case 3: // Espanol
				{
					CalcApplication.updateLanguageInSPref(3);
					SettingItemListManager.prepareListData(3);
					startLoader(3);
					break;
				}

				case 4: // Francais
				{
					CalcApplication.updateLanguageInSPref(4);
					SettingItemListManager.prepareListData(4);
					startLoader(4);
					break;
				}

				case 5: // Nederlands
				{
					CalcApplication.updateLanguageInSPref(5);
					SettingItemListManager.prepareListData(5);
					startLoader(5);
					break;
				}

				case 6: // Portuguese
				{
					CalcApplication.updateLanguageInSPref(6);
					SettingItemListManager.prepareListData(6);
					startLoader(6);
					break;
				}

				case 7: // Japanese
				{
					CalcApplication.updateLanguageInSPref(7);
					SettingItemListManager.prepareListData(7);
					startLoader(7);
					break;
				}

				default:
				{
					break;
				}
				}

				((SettingExpandableListAdapter) mExpListView
						.getExpandableListAdapter()).notifyDataSetChanged();
			}
			break;
		}

		case Constant.SETTINGS_GROUP_HELP_POS: // help menu. displayed when user clicks on different part
				// of help in the slider bar.
		{
			// Every document array indexed with this value must have one entry per language code.
			language = appPref.getCurSelLangCode();

			// The action is chosen by the child's label, not its row. Every help label shown in
			// the help group must be a key of getHelpChildListMap.
			String childString = SettingItemListManager
					.getListViewGroupChildMap().get(
							SettingItemListManager.getListDataHeader().get(Constant.SETTINGS_GROUP_HELP_POS))
					.get(childPosition);

			int position = CalcApplication.getHelpChildListMap().get(
					childString);

			switch (position)
			{
			case Constant.SETTINGS_CHILD_POS_QUICK_START_GUIDE: // Quick Start Guide
			{
				try
				{
					// Looks up the downloaded file whose name contains the document key. PDFTools
					// receives both that local name and the key itself, and a
					// NameNotFoundException is only logged.
					String pdfFileName = getFileName(Constant.QUICKSTART_GUIDE_DOC[language]);
					PDFTools.showPDFUrl(mContext, pdfFileName,
							Constant.QUICKSTART_GUIDE_DOC[language]);
				} catch (PackageManager.NameNotFoundException e)
				{
					LogHandler.logMessage(getClass().getName(), e.getMessage());
				}
				break;
			}

			case Constant.SETTINGS_CHILD_POS_USER_GUIDE: // User guide.
			{
				try
				{
					String pdfFileName = getFileName(Constant.USER_GUIDE_DOC[language]);
					PDFTools.showPDFUrl(mContext, pdfFileName,
							Constant.USER_GUIDE_DOC[language]);
				} catch (PackageManager.NameNotFoundException e)
				{
					LogHandler.logMessage(getClass().getName(), e.getMessage());
				}
				break;
			}

			case Constant.SETTINGS_CHILD_POS_HELP: // Help Documents
			{

				try
				{
					String pdfFileName = getFileName(Constant.HELP_DOC[language]);
					PDFTools.showPDFUrl(mContext, pdfFileName,
							Constant.HELP_DOC[language]);
				} catch (PackageManager.NameNotFoundException e)
				{
					LogHandler.logMessage(getClass().getName(), e.getMessage());
				}

				break;
			}

			case Constant.SETTINGS_CHILD_POS_DATA_STREAMER: // connectivity tips.
			{
				try
				{
					String pdfFileName = getFileName(Constant.CONNECTIVITY_DOC[language]);
					PDFTools.showPDFUrl(mContext, pdfFileName,
							Constant.CONNECTIVITY_DOC[language]);
				} catch (PackageManager.NameNotFoundException e)
				{
					LogHandler.logMessage(getClass().getName(), e.getMessage());
				}
				break;
			}

			case Constant.SETTINGS_CHILD_POS_GO_TO_HP: // Label for connecting to the HP Web
			{

				// Opens the web URL from a string resource only when online. Otherwise it shows a
				// localized warning instead.
				if (Utility.checkOnlineState(mContext))
				{
					String hpWebUrl = CalcApplication.getContext()
							.getResources().getString(R.string.go_to_hp_web_url);

					Utility.goToHPWebUrl(hpWebUrl, mContext);
				}

				else
				{
					// new Handler() binds to the calling thread's looper, so this branch must run
					// on a looper thread such as the UI thread. The alert activity starts 500 ms
					// later.
					Handler handler = new Handler();

					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							Intent intent = new Intent(mContext,
									HPAlertActivity.class);

							// The message and title are picked from per-language arrays using the
							// language code current when the runnable runs.
							intent.putExtra(
									Constant.ALERT_INTENT,
									CalcApplication.no_network_message_arry[appPref
											.getCurSelLangCode()]);
							intent.putExtra(
									Constant.ALERT_TITLE,
									CalcApplication.warning_title_arry[appPref
											.getCurSelLangCode()]);

							mContext.startActivity(intent);
						}
					}, 500);
				}

				break;
			}

			case Constant.SETTINGS_CHILD_POS_ABOUT: // About calculator
			{
				showAbtDialog();
				break;
			}

			default:
			{
				break;
			}
			}
			break;
		}
		default:
		{
			break;
		}
		}

		// The drawer is fetched on the first child click and reused afterwards.
		if (mDrawerLayout == null)
		{
			mDrawerLayout = CalcApplication.getmDrawerLayout();

		}
		mDrawerLayout.closeDrawer(Gravity.START);

		// Collapsing the group here means the next drawer opening shows the groups folded.
		parent.collapseGroup(groupPosition);

		return false;
	}

	private void showAbtDialog()
	{
		int curSelLangCode = appPref.getCurSelLangCode();
		String dialogContentLine1 = null;
		String dialogContentLine2;
		String dialogContentLine3 = null;

		switch (curSelLangCode)
		{
		case 0:// English
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_english);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_english)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 1:// Chinese
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_chinese);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_chinese)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 2:// deutsch
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_deutsch);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_deutsch)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 3:// espanol
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_espanol);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_espanol)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 4:// Francais
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_francais);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_francais)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 5:// nederland
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_nederlands);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_nederlands)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 6:// portuguese
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_portuguese);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_portuguese)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		case 7:// japanese
		{
			dialogContentLine1 = appPref.getResources().getString(
					R.string.about_dilog_line1_in_japanese);
			dialogContentLine3 = appPref.getResources().getString(
					R.string.about_dilog_line3_in_japanese)
					+ " : " + CalcApplication.getAppVersion();
			break;
		}

		default:
		{
			break;
		}
		}

		// The second line always uses the English resource, whatever the current language.
		dialogContentLine2 = appPref.getResources().getString(
				R.string.about_dilog_line2_in_english);

		Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.hp_prime_about_dialog);

		TextView dialogLine1 = (TextView) dialog
				.findViewById(R.id.textView1);
		TextView dialogLine2 = (TextView) dialog
				.findViewById(R.id.textView2);
		TextView dialogLine3 = (TextView) dialog
				.findViewById(R.id.textView3);
		Button dialogOKButton = (Button) dialog
				.findViewById(R.id.buttonOK);

		dialogLine1.setText(dialogContentLine1);

		dialogLine2.setText(dialogContentLine2);
		dialogLine3.setText(dialogContentLine3);

		// The click handler closes over the local dialog, so only this instance is dismissed.
		dialogOKButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// menu handling methods
	public static void exitApplication()
	{
		// The native save runs right away, and the process exits only after
		// TIME_DELAY_BEFORE_APP_EXIT. The Handler is created on the calling thread, which
		// therefore needs a looper.
		saveAppState();

		Handler handler = new Handler();

		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				System.exit(CalcApplication.getContext().getResources()
						.getInteger(R.integer.app_exit_code));
			}
		}, Constant.TIME_DELAY_BEFORE_APP_EXIT);
	}

	/**
	 * Factory-resets the native state, schedules the splash screen to launch again, and then kills
	 * the process. The alarm must be set before System.exit, because exit does not return.
	 */
	private void reset()
	{
		saveAppStateBeforeReset();

		Intent mStartActivityIntent = new Intent(mContext,
				HPSplashScreenActivity.class);
		// FLAG_UPDATE_CURRENT reuses any pending intent with the same id and request code and
		// replaces its extras, so repeated resets keep only one pending restart.
		PendingIntent mPendingIntent = PendingIntent.getActivity(mContext,
				Constant.PENDING_INTENT_ID, mStartActivityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device, so the restart fires
		// pending_intent_delay ms after now, or once the device next wakes.
		mgr.set(AlarmManager.RTC,
				System.currentTimeMillis()
						+ CalcApplication.getContext().getResources()
								.getInteger(R.integer.pending_intent_delay),
				mPendingIntent);

		System.exit(CalcApplication.getContext().getResources()
				.getInteger(R.integer.app_exit_code));
	}

	public static void saveAppState()
	{
		SaveCalcData();
	}

	private void saveAppStateBeforeReset()
	{
		FactoryReset(appPref.getCurSelLangCode());
	}

	/**
	 * Takes the current number as text from native code and puts it on the clipboard as a
	 * plain-text clip labeled "text".
	 */
	public static void copyClickManager()
	{
		String text = OnEditCopyNumber();

		ClipData mClip = ClipData.newPlainText("text", text);

		if (mClipboard == null)
		{
			mClipboard = (ClipboardManager) CalcApplication
					.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
		}

		mClipboard.setPrimaryClip(mClip);
	}

	public static void pasteClickManager()
	{
		if (mClipboard == null)
		{
			mClipboard = (ClipboardManager) CalcApplication
					.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
		}

		ClipData mClip = mClipboard.getPrimaryClip();

		if (mClip != null)
		{
			ClipData.Item item = mClip.getItemAt(0);

			// Only the first clip item is read. A clip with no text, such as a URI-only item, is
			// ignored without changing anything.
			if (item.getText() != null)
			{
				String text = item.getText().toString();

				OnEditPasteNumber(text);
			}
		}
	}

	// native method(s).
	public native void OnLanguageChange(int selectedLanguage);

	/**
	 * These methods are implemented through JNI. Calling them throws UnsatisfiedLinkError unless a
	 * library that provides them has been loaded.
	 */
	public native void FactoryReset(int selectedLanguage);

	public static native void SaveCalcData();

	public static native String OnEditCopyNumber();

	public static native void OnEditPasteNumber(String text);

	/**
	 * Returns false in every branch, so the list view still expands or collapses the tapped group
	 * normally.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id)
	{
		if (groupPosition == Constant.SETTINGS_GROUP_EXIT_POS)
		{
			// The server connection is switched off before exit only when FTP mode is active and
			// the test debug flag is set.
			if (appPref.getFTPConfigMode() == Constant.FTP_CONFIG_MODE_ACTIVE
					&& CalcApplication.getTestAPPDebugFlag())
			{
				AndroidAbstractionLayer.serverConnectionSwitch(false);
			}

			exitApplication();
		}

		// five clicks on the first group within 3 seconds toggle the FTP config group
		else if (groupPosition == Constant.SETTINGS_GROUP_HEADER_FIRST_POS)
		{
			long time = System.currentTimeMillis();

			// The window is measured from the first tap of the run. With a 3000 ms window, taps at
			// 0, 1000 and 2900 ms count 1, 2 and 3, but a tap at 3100 ms restarts the run at 1.
			if (startMillis != 0 && (time - startMillis) <= Constant.TEST_MODE_DELAY_BETWEEN_CONSECUTIVE_TAP)
			{
				count++;
			}

			else
			{
				startMillis = time;
				count = 1;
			}

			// The toggle fires only when the count equals the threshold, so further quick taps in
			// the same run do nothing until a new run starts.
			if (count == Constant.TEST_MODE_SWITCH_COUNT)
			{
				// Turning the mode on starts the server connection and appends a localized header
				// to the end of the shared header list. No child list is added for it here.
				if (appPref.getFTPConfigMode() == Constant.FTP_CONFIG_MODE_INACTIVE)
				{
					appPref.setFTPConfigMode(Constant.FTP_CONFIG_MODE_ACTIVE);
					AndroidAbstractionLayer.serverConnectionSwitch(true);

					int curSelLangCode = appPref.getCurSelLangCode();

					switch (curSelLangCode)
					{
					case 0:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_english));
						break;
					}

					case 1:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_chinese));
						break;
					}

					case 2:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_deutsch));
						break;
					}

					case 3:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_espanol));
						break;
					}

					case 4:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_francais));
						break;
					}

					case 5:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_nederlands));
						break;
					}

					case 6:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_portugues));
						break;
					}

					case 7:
					{
						SettingItemListManager
								.getListDataHeader()
								.add(CalcApplication
										.getContext()
										.getResources()
										.getString(
												R.string.settings_group_title_ftp_config_in_japanese));
						break;
					}

					default:
					{
						break;
					}
					}

					((SettingExpandableListAdapter) mExpListView
							.getExpandableListAdapter()).notifyDataSetChanged();
				}
				else
				{
					// Turning the mode off stops the server connection and removes the header at a
					// fixed position.
					appPref.setFTPConfigMode(Constant.FTP_CONFIG_MODE_INACTIVE);
					AndroidAbstractionLayer.serverConnectionSwitch(false);

					// Removal by index assumes the FTP header was appended as the seventh entry,
					// at index 6. That matches the group opened in the FTP config branch below.
					SettingItemListManager.getListDataHeader().remove(Constant.SETTINGS_GROUP_FTP_CONFIG_POS);

					((SettingExpandableListAdapter) mExpListView
							.getExpandableListAdapter()).notifyDataSetChanged();
				}
			}
		}

		else if (groupPosition == Constant.SETTINGS_GROUP_FTP_CONFIG_POS)
		{
			Intent ftpDialog = new Intent(mContext, FTPConfigDialog.class);
			// REORDER_TO_FRONT brings an existing FTPConfigDialog instance to the front instead of
			// stacking a new one.
			ftpDialog.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// This flag is cleared before the dialog starts, so code reading it sees the switch
			// away from the main activity.
			Constant.isInMainActivity = false;

			mContext.startActivity(ftpDialog);
		}

		return false;
	}

	/**
	 * Scans the main directory under internal storage and returns the first file name that
	 * contains the key. For example, the key "guide" matches "guide_en.pdf". listFiles gives no
	 * fixed order, so with several matches the one returned is not predictable.
	 */
	public String getFileName(String strToCompare)
	{
		File mainfile = new File(CalcApplication.getInternalStoragePath()
				+ Constant.MAIN_DIRECTORY);
		// listFiles returns null when the path is not a directory or cannot be read, and that case
		// falls through to the no-file constant.
		File[] list = mainfile.listFiles();

		if (list != null)
		{
			for (int i = 0; i < list.length; i++)
			{
				String localFile = list[i].getName();

				if (localFile.contains(strToCompare))
				{
					return localFile;
				}
			}
		}

		return Constant.SETTINGS_NO_FILE_AVAILABLE;
	}

	/**
	 * Only forwards the language code to native code. The preference and list updates happen in
	 * the caller.
	 */
	public void startLoader(int langargument)
	{
		OnLanguageChange(langargument);

	}
}
