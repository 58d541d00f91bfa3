package com.hp.primecalculator.utility;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Utility {

	static CalcApplication appPref;

	/** if url of a webpage is provided then corresponding webpage is opened */
	public static void goToHPWebUrl(String hpWebUrl, Context mContext) {
		String url;
		/*
		 * check that hpWebUrl starts with http,if it does't starts with it
		 * then add this in url
		 */
		if (hpWebUrl.startsWith(Constant.HTTP) || hpWebUrl.startsWith(Constant.HTTPS))
			url = hpWebUrl;
		else
			url = Constant.HTTP + hpWebUrl;
		// intent for open default browser is created and corresponding url is
		// passed to it
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		/* check if default browser is present on phone or not */
		PackageManager manager = mContext.getPackageManager();
		// startActivity with no matching activity would throw, so the resolver is queried first
		// and the dialog is shown instead.
		final List<ResolveInfo> infos = manager.queryIntentActivities(
				browserIntent, 0);
		/* if browser is present then corresponding is opened */
		if (infos.size() > 0) {
			mContext.startActivity(browserIntent);
		} else
		/*
		 * if browser is not present then error dialog is shown to inform user
		 * about this
		 */
		{
			appPref = new CalcApplication();
			AlertDialog.Builder builderNoReader = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							android.R.style.Theme_Holo_Light_Dialog_MinWidth));

			builderNoReader.setIcon(R.drawable.ic_error);

			// The title, message and button text are picked from per-language arrays indexed by
			// the stored language code.
			builderNoReader
					.setTitle(CalcApplication.unable_to_open_dialog_title_arry[appPref
							.getCurSelLangCode()]);

			builderNoReader
					.setMessage(CalcApplication.browser_not_available_dialog_question_arry[appPref
							.getCurSelLangCode()]);

			builderNoReader.setPositiveButton(
					CalcApplication.ok_button_arry[appPref.getCurSelLangCode()],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			// The dialog's message view exists only once the dialog is shown, so findViewById must
			// come after show().
			AlertDialog dialogNoReader = builderNoReader.show();

			TextView messageText = (TextView) dialogNoReader
					.findViewById(android.R.id.message);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) messageText
					.getLayoutParams();
			params.setMargins(20, 0, 10, 0); // left top right bottom
			messageText.setLayoutParams(params);

			messageText.setGravity(Gravity.LEFT);
			messageText.setGravity(Gravity.FILL_HORIZONTAL);
			messageText.setPadding(5, 5, 5, 5);

			messageText.setTextSize(18);

			dialogNoReader.show();

		}
	}

	/** load the properties for a particular skin */
	public static Properties getPropertiesFromFile(String skinFileName) {

		InputStream keyPropertiesInputStream = null;
		Properties properties = new Properties();
		try {
			// Read from the /assets directory

			try {
				// If opening fails, the trace is printed and an empty Properties is returned. If
				// loading fails, a RuntimeException is thrown. The stream is closed in either
				// case.
				keyPropertiesInputStream = CalcApplication.getContext()
						.getAssets().open(Constant.SKIN_FILE_FOLDER_NAME + "/" + skinFileName);
				try {
					if (keyPropertiesInputStream == null)
						throw new RuntimeException(
								"no resource with name SKIN_FILE_NAME is found");
					else {

						properties.load(keyPropertiesInputStream);
					}
				} catch (IOException e) {

					e.printStackTrace();
					throw new RuntimeException(
							"problem while loading Skin key properties");
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		finally {
			if (keyPropertiesInputStream != null)
				try {
					keyPropertiesInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return properties;
	}

	/** check whether a network connection is available or being established */
	public static boolean checkOnlineState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// No active network gives null, which is reported as offline.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/** map the default locale language to the app language code and store it */
	public static int setCurrentLangCode() {
		// Any language not listed maps to 0. Codes 1..7 follow the order below and are persisted
		// before returning.
		int cLangCode = 0;
		String language = Locale.getDefault().getLanguage();
		if (language.equals(Constant.LANGUAGE_CHINESE)) {
			cLangCode = 1;
		} else if (language.equals(Constant.LANGUAGE_DEUTSCH)) {
			cLangCode = 2;
		} else if (language.equals(Constant.LANGUAGE_ESPANOL)) {
			cLangCode = 3;
		} else if (language.equals(Constant.LANGUAGE_FRANCAIS)) {
			cLangCode = 4;
		} else if (language.equals(Constant.LANGUAGE_NEDERLANDS)) {
			cLangCode = 5;
		} else if (language.equals(Constant.LANGUAGE_PORTUGUESE)) {
			cLangCode = 6;
		} else if (language.equals(Constant.LANGUAGE_JAPANESE)) {
			cLangCode = 7;
		}
		CalcApplication.updateLanguageInSPref(cLangCode);
		return cLangCode;
	}

	/** check app is sent background - true else false */
	public static boolean isApplicationSentToBackground(final Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
			// Blocks the calling thread for 1.2 s before reading the task list. On the UI thread,
			// the UI stalls for that long.
			try {
				Thread.sleep(1200);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
	
		// Only the topmost task is requested; true means another package is in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		/** returns true if running task is other than our app otherwise false */
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the status bar height for differnt type of android devices
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = CalcApplication.getContext().getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		// 0 is returned when the platform has no such dimension.
		if (resourceId > 0) {
			result = CalcApplication.getContext().getResources()
					.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** initialize the mapped hash map for external keys and app keys */
	public static Map<Integer, Integer> initializeExternalKeyboardKeyTOAppKeyMap() {

		Map<Integer, Integer> externalKeyboardKeyTOAppKeyMap = new HashMap<Integer, Integer>();
		Properties properties = Utility
				.getPropertiesFromFile(Constant.EXTERNAL_TO_APP_KEY_MAPPING_FILE_NAME);

		// Requires entries key0..key51, each with at least three comma-separated fields. Field 0
		// is ignored, field 1 is the Android key code and field 2 is the app key id, so "x,29,7"
		// maps 29 to 7. A missing entry throws NullPointerException and a non-integer throws
		// NumberFormatException. A repeated key code keeps the later mapping.
		for (int i = 0; i < Constant.EXTERNAL_TO_APP_KEY_MAPPING_FILE_KEY_COUNT; i++) {
			String[] keyPropertArry = properties.getProperty(Constant.COMMON_KEY_NAME + i).split(
					",");
			int keyIdInAndroid = Integer.parseInt(keyPropertArry[1]);
			int keyIdInCalcApp = Integer.parseInt(keyPropertArry[2]);
			externalKeyboardKeyTOAppKeyMap.put(keyIdInAndroid, keyIdInCalcApp);
		}
		return externalKeyboardKeyTOAppKeyMap;
	}

	/** returns arraylist of all files which are stored locally */
	public static ArrayList<String> getLocalFilesList() {
		ArrayList<String> localfileDetail = new ArrayList<String>();
		// The storage path is concatenated without a separator, so it must end with one.
		File mainfile = new File(CalcApplication.getInternalStoragePath()
				+ Constant.MAIN_DIRECTORY);
		// listFiles returns null when the directory is absent or not a directory; the list is then
		// empty.
		File[] list = mainfile.listFiles();
		// /if list is not null the populate the files which are in local memory
		if (list != null) {

			for (int i = 0; i < list.length; i++) {
				String[] local = splitFileName(list[i].getName());
				// Only names that splitFileName accepts are listed, and only by their base name.
				if (local != null)
					localfileDetail.add(local[0]);
			}

			/** else return empty */
		} else {
			return localfileDetail;
		}

		return localfileDetail;

	}

	/** find out name, date and version of a file */
	public static String[] splitFileName(String name) {
		// A name without a '.' is not a help file.
		int index = name.lastIndexOf('.');
		if (index == -1) {
			return null;
		}
		String nameWithoutExtension = name.substring(0, index);
		String[] splitArray = new String[3];
		// Expects name_YEAR_MONTH_DAY_VERSION.ext; "a_b_10_5_7_3.txt" gives {"a_b", "10-5-7",
		// "3"}. The -1 limit keeps empty trailing fields, so the field count is not shortened.
		String[] fileNameParts = nameWithoutExtension.split("\\_", -1);
		if (fileNameParts.length < 4) {
			return null;
		}

		String version = fileNameParts[fileNameParts.length - 1];
		// Version, day and month are range-checked only when numeric; non-numeric values are
		// passed through. Only a non-numeric year rejects the name.
		if (isNumeric(version)) {
			if (Integer.parseInt(version) < 0) {
				return null;
			}

		}
		String day = fileNameParts[fileNameParts.length - 2];
		if (isNumeric(day)) {
			if ((Integer.parseInt(day)) < 0
					|| (Integer.parseInt(day) > 31)) {
				return null;
			}
		}
		String month = fileNameParts[fileNameParts.length - 3];
		if (isNumeric(month)) {
			if ((Integer.parseInt(month) < 0)
					|| (Integer.parseInt(month) > 12)) {
				return null;
			}
		}

		String year = fileNameParts[fileNameParts.length - 4];
		if (isNumeric(year)) {
			String baseName = "";
			for (int i = 0; i < fileNameParts.length - 4; i++) {
				if (i == 0) {
					baseName = fileNameParts[i];
				} else {
					baseName = baseName + "_" + fileNameParts[i];
				}
			}
			splitArray[0] = baseName;// fileName
			splitArray[1] = year + "-" + month + "-" + day;// publish date
			splitArray[2] = version;// version
			return splitArray;// name,date,version
		} else {
			return null;
		}
	}

	public static boolean isNumeric(String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		// True only when the parser consumed the whole string, so "12a" is rejected. It uses the
		// default locale's format, so grouping separators such as "1,000" may count as numeric.
		return str.length() == pos.getIndex();
	}

	/**
	 * initialize the map which maps the keyboard character with android key id
	 */

	public static Map<Integer, String> initializeAndroidKeyIdTOKeyboardCharacterKey() {

		Map<Integer, String> androidKeyIdTOkeyboardCharKeyMap = new HashMap<Integer, String>();
		Properties properties = Utility
				.getPropertiesFromFile(Constant.ANDROID_KEY_ID_TO_KEYBOARD_CHAR_KEY_MAPPING_FILE_NAME);

		// Requires key0..key80; field 0 is the Android key id and field 1 is the character key.
		for (int i = 0; i < Constant.ANDROID_KEY_ID_TO_KEYBOARD_CHAR_KEY_MAPPING_FILE_KEY_COUNT; i++) {
			String[] keyPropertArry = properties.getProperty(Constant.COMMON_KEY_NAME + i).split(
					",");
			int keyIdInAndroid = Integer.parseInt(keyPropertArry[0]);
			String keyboardCharacterKey = keyPropertArry[1];
			androidKeyIdTOkeyboardCharKeyMap.put(keyIdInAndroid,
					keyboardCharacterKey);
		}
		return androidKeyIdTOkeyboardCharKeyMap;
	}

	/**
	 * copy an inputstream to an outputstream
	 */
	public static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		// Copies in 1024-byte chunks until end of stream. Neither stream is closed here; the
		// caller owns them.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/** check for current device orientation and set value of variable */
	public static int getScreenOrientation() {

		int rotation = CalcApplication.getCurrentActivity().getWindowManager()
				.getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		CalcApplication.getCurrentActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;

		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}

		// The result is stored in CalcApplication as well as returned.
		CalcApplication.setOrientation(orientation);
		return orientation;
	}

}
