/*
 * Acts as a process-wide store of static state for the calculator app. onCreate reads flags and
 * the socket port from resources and opens the preferences file with one shared editor. It also
 * records the storage path, the OS release, a build-date label, two unmodifiable key lookup maps,
 * a localized help-title map and many string arrays, which other code then reads through static
 * getters. Each preference setter writes through that shared editor and commits, and each
 * preference getter returns a fixed default for a key never written. View and bitmap references
 * are only held here: they stay null until a caller sets them.
 */
package com.hp.primecalculator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.hp.primecalculator.activity.CalculatorFragment;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.utility.LogHandler;
import com.hp.primecalculator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CalcApplication extends Application {

	/**
	 * Changed only through setAspectRatio; it reads as 0f until a caller sets it.
	 */
	private static float aspectRatio;
	/**
	 * Holds this Application instance. onCreate assigns it first because the later steps reach
	 * resources through it, directly and through getContext.
	 */
	private static Context appContext;
	private static Activity mCurrentActivity;
	private static CalculatorFragment mCalculatorFragment;
	/**
	 * onCreate wraps this in Collections.unmodifiableMap, so lookups cannot alter the table
	 * through this field.
	 */
	private static Map<Integer, Integer> externalKeyboardKeyTOAppKeyMap;
	private static String appVersion;
	/**
	 * This flag and the next are boxed and stay null until onCreate reads them, so unboxing them
	 * before then throws NullPointerException.
	 */
	private static Boolean debugOn;
	private static Boolean debugLoggingOn;
	private static Integer sPortNo;
	private static DrawerLayout mDrawerLayout;
	private static ExpandableListView mExpListView;
	/**
	 * Maps each localized help child title to a list position from 0 to 5. Every language uses the
	 * same six positions.
	 */
	private static Map<String, Integer> helpChildListMap;
	private static HashMap<String, String> helpOSMap;
	private static HashMap<String, String> helpGeneralMap;
	private static SharedPreferences appSharedPrefs;
	/**
	 * The single editor created in onCreate. Every preference setter reuses it and commits right
	 * after its puts.
	 */
	private static SharedPreferences.Editor prefsEditor;
	private static Map<Integer, String> androidKeyIdTOkeyboardCharKeyMap;
	/**
	 * No code here derives this value; it is 0 until setOrientation is called. The scale factors
	 * below work the same way and are 0f until set.
	 */
	private static int orientation;
	private static float xScalFac , yScalFac;

	/**
	 * Public handlers and strings that this class never assigns, apart from those set in onCreate.
	 */
	public static Handler refreshListHandler;
	public static String androidOSVersion;
	public static String[] cancel_button_arry;
	public static String[] ok_button_arry;
	public static String[] yes_button_arry;
	public static String[] no_button_arry;
	public static String[] continue_button_arry;
	public static String[] file_confirm_download_arry;
	public static String[] download_progress_msg_arry;
	public static String[] no_network_message_arry;
	public static String[] invalid_host_name_arry;
	public static String[] warning_title_arry;
	public static String[] download_progress_title_arry;
	public static String[] invalid_login_arry;
	public static String[] ftp_alert_title_arry;
	public static String[] invalid_login_title_arry;
	public static String[] help_download_title_arry;
	public static String androidBuildDate;
	/**
	 * Always ends in "/" once onCreate runs, so callers can append a file name directly.
	 */
	public static String internalStoragePath ;
	public static Handler receiverHandler ;
	public static String[] help_not_available_title_arry;
	public static String[] help_not_in_server_message_arry;
	public static String[] pdf_show_online_dialog_question_arry;
	public static String[] unable_to_open_dialog_title_arry;
	public static String[] browser_not_available_dialog_question_arry;
	public static String[] ftp_config_warning_msg_arry;
	private static DisplayMetrics displayMetrics;
	/**
	 * These public flags and mIsOpAvailable start as false and are changed only by code outside
	 * this class.
	 */
	public static Boolean mSendSkip = false;
	public static Boolean showNetworkAlert = false;

	private static ImageButton redLed;
	private static ImageButton greenLed;
	private static ImageButton blueLed;
	
	/**
	 * Null until setCachedSkinImage is called. The bitmap is kept by reference.
	 */
	private static Bitmap mCachedSkinImage = null;
	
	public static Boolean mIsOpAvailable = false;
	
	@Override
	public void onCreate() {

		// Must run before populateHelpChildListMap and the getContext calls below, which read
		// appContext and would otherwise hit null.
		appContext = this;
		debugOn = appContext.getResources().getBoolean(R.bool.test_app_debug_on);
		debugLoggingOn = appContext.getResources().getBoolean(R.bool.debug_logging_on);
		sPortNo = appContext.getResources().getInteger(R.integer.socket_port);
		// MODE_PRIVATE restricts the preferences file to this app. Every getter and setter in the
		// class goes through this one file.
		appSharedPrefs = appContext.getSharedPreferences(Constant.HP_CALC_PREFERENCES,Context.MODE_PRIVATE);
		// Created once; the setters below share this editor instead of calling edit() each time.
		prefsEditor = appSharedPrefs.edit();
		// getFilesDir is the app's private internal directory. The "/" is appended here so that
		// file names can be concatenated.
		internalStoragePath = getFilesDir().toString() + "/";

		androidOSVersion = android.os.Build.VERSION.RELEASE;
		// A failure anywhere in this block is only logged. androidBuildDate then stays null and
		// the rest of onCreate still runs.
		try
		{
			//get BUILD DATE and version
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String pinfoVer= pinfo.versionName;
			ApplicationInfo ainfo= getPackageManager().getApplicationInfo(getPackageName(), 0);
			// sourceDir is the path of the installed package file, which is a zip archive. The
			// date comes from the timestamp of its classes.dex entry.
			java.util.zip.ZipFile zf= new java.util.zip.ZipFile(ainfo.sourceDir);
			// getEntry returns null when there is no classes.dex entry. The getTime call then
			// throws, and the catch leaves androidBuildDate null. The entry keeps its time after
			// the archive is closed.
			java.util.zip.ZipEntry ze = zf.getEntry("classes.dex");
			zf.close();
			long time = ze.getTime();
			java.util.Date buildDate= new java.util.Date(time);
			// Formats the entry time with Constant.DATE_FORMAT_FOR_NATIVE. SimpleDateFormat uses
			// the default locale and time zone here.
			SimpleDateFormat sdf = new SimpleDateFormat(Constant.DATE_FORMAT_FOR_NATIVE);
			String dateStr = sdf.format(buildDate );

			// Builds the label as the formatted date, a space, and the versionName in parentheses.
			// For example, date text D and version V give "D (V)".
			androidBuildDate = dateStr + " (" + pinfoVer + ")";
		}catch (Exception e) {LogHandler.logMessage(getClass().getName(), e.toString());}

		// Captured once here; nothing in this class refreshes it after a configuration change.
		displayMetrics = appContext.getResources().getDisplayMetrics();

		// Both tables are built by Utility and wrapped read-only, so later lookups only read them.
		externalKeyboardKeyTOAppKeyMap = Collections.unmodifiableMap(Utility.initializeExternalKeyboardKeyTOAppKeyMap());
		androidKeyIdTOkeyboardCharKeyMap = Collections.unmodifiableMap(Utility.initializeAndroidKeyIdTOKeyboardCharacterKey()); 

		// Depends on appContext, which was set at the top of onCreate.
		populateHelpChildListMap();

		// getContext returns this Application, so each array comes from the app's own resources.
		// Each array is read once per process, and the public fields can be reassigned by any
		// caller.
		file_confirm_download_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.file_confirm_download);	
		warning_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.no_network_warning_title);
		no_network_message_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.no_network_message);	
		ftp_alert_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.ftp_alert_title);
		invalid_host_name_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.invalid_host_name);
		invalid_login_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.invalid_login_title);
		invalid_login_arry= getContext().getApplicationContext().getResources().getStringArray(R.array.invalid_login_details);		
		continue_button_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.continue_button);	
		ok_button_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.ok_button);	
		cancel_button_arry= getContext().getApplicationContext().getResources().getStringArray(R.array.cancel_button);
		yes_button_arry= getContext().getApplicationContext().getResources().getStringArray(R.array.yes_button);	
		no_button_arry= getContext().getApplicationContext().getResources().getStringArray(R.array.no_button);	
		help_download_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.help_download_title);
		download_progress_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.download_progress_title);
		download_progress_msg_arry= getContext().getApplicationContext().getResources().getStringArray(R.array.download_progress_msg);
		help_not_available_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.help_not_in_available_title);
		help_not_in_server_message_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.help_not_in_server_message);
		pdf_show_online_dialog_question_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.pdf_reader_not_available_message);
		unable_to_open_dialog_title_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.unable_to_open_dialog_title);
		browser_not_available_dialog_question_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.browser_show_online_dialog_question);
		ftp_config_warning_msg_arry = getContext().getApplicationContext().getResources().getStringArray(R.array.ftp_config_warning_msg);
	}

	/**
	 * commit writes synchronously on the calling thread. Its boolean result is ignored here and by
	 * every other setter in this class.
	 */
	public void saveDownloadState(boolean state)
	{
		prefsEditor.putBoolean(Constant.DOWNLOAD_STATE, state);
		prefsEditor.commit();
	}

	public boolean getDownloadState()
	{
		// Returns false when no download state was ever saved.
		return appSharedPrefs.getBoolean(Constant.DOWNLOAD_STATE, false);
	}
	
	public void setFTPConfigMode(int configmode)
	{
		prefsEditor.putInt(Constant.FTP_CONFIG, configmode);
		prefsEditor.commit();
	}

	public int getFTPConfigMode()
	{
		// Falls back to Constant.FTP_CONFIG_MODE_INACTIVE until setFTPConfigMode stores a mode.
		return appSharedPrefs.getInt(Constant.FTP_CONFIG, Constant.FTP_CONFIG_MODE_INACTIVE);
	}
	
	public void setInitialState(int counter)
	{
		prefsEditor.putInt(Constant.INITIAL_CONTROL, counter);
		prefsEditor.commit();
	}

	public int getInitialState()
	{
		// Returns Constant.APP_NOT_INITIALIZED until setInitialState writes a value.
		return appSharedPrefs.getInt(Constant.INITIAL_CONTROL, Constant.APP_NOT_INITIALIZED);
	}

	public void setFirstDownloadState(int counter)
	{
		prefsEditor.putInt(Constant.INITIAL_DOWNLOAD_CONTROL, counter);
		prefsEditor.commit();
	}

	public int getFirstDownloadState()
	{
		// Returns 0 until setFirstDownloadState writes a value.
		return appSharedPrefs.getInt(Constant.INITIAL_DOWNLOAD_CONTROL, 0);
	}

	public static int getOrientation() {
		return orientation;
	}

	public static void setOrientation(int aorientation) {
		orientation = aorientation;
	}

	public static float getXScalFactor() {
		return xScalFac;
	}

	public static void setXScalFactor(float aXScalFac) {
		xScalFac =  aXScalFac;
	}
	
	public static float getYScalFactor() {
		return yScalFac;
	}

	public static void setYScalFactor(float aYScalFac) {
		yScalFac =  aYScalFac;
	}

	public static DisplayMetrics getDisplayMetrics()
	{
		return displayMetrics;
	}
	
	
	/**
	 * The LED getters are static but their setters are instance methods. Setting an LED therefore
	 * needs the CalcApplication instance, while any code can read it. Each getter returns null
	 * until its setter runs.
	 */
	public static ImageButton getRedLED() {
		return redLed;
	}

	public void setRedLED(ImageButton redled) {
		redLed =  redled;
	}

	
	public static ImageButton getGreenLED() {
		return greenLed;
	}

	public void setGreenLED(ImageButton greenled) {
		greenLed =  greenled;
	}

	public static ImageButton getBlueLED() {
		return blueLed;
	}

	public void setBlueLED(ImageButton blueled) {
		blueLed =  blueled;
	}
	
	/**
	 * All three values go into one commit, so domain, user and password are stored together.
	 */
	public void setFTPConfigDetails(String domain, String username, String password)
	{
		prefsEditor.putString(Constant.FTP_DOMAIN_PREF, domain);
		prefsEditor.putString(Constant.FTP_USER_PREF, username);
		prefsEditor.putString(Constant.FTP_PASS_PREF, password);
		prefsEditor.commit();
	}

	public String getFTPDomain()
	{
		// When no domain was saved, returns a built-in FTP path string instead.
		return appSharedPrefs.getString(Constant.FTP_DOMAIN_PREF, "ftp.vendor.example/pub/calculators/Prime/Documentation");
	}

	public String getFTPUser()
	{
		// The user and password getters default to the Constant values until setFTPConfigDetails
		// stores others.
		return appSharedPrefs.getString(Constant.FTP_USER_PREF, Constant.FTP_USER_NAME);
	}

	public String getFTPPassword()
	{
		return appSharedPrefs.getString(Constant.FTP_PASS_PREF, Constant.FTP_PASSWORD);
	}
	
	/**
	 * Uses keys separate from setFTPConfigDetails, so last-typed values are stored apart from the
	 * active FTP details.
	 */
	public void setLastTypedFTPConfigDetails(String domain, String username, String password)
	{
		prefsEditor.putString(Constant.LAST_TYPED_FTP_DOMAIN_PREF, domain);
		prefsEditor.putString(Constant.LAST_TYPED_FTP_USER_PREF, username);
		prefsEditor.putString(Constant.LAST_TYPED_FTP_PASS_PREF, password);
		prefsEditor.commit();
	}

	/**
	 * Uses the same fallback as getFTPDomain, so both read alike before anything is saved.
	 */
	public String getLastFTPDomain()
	{
		return appSharedPrefs.getString(Constant.LAST_TYPED_FTP_DOMAIN_PREF, "ftp.vendor.example/pub/calculators/Prime/Documentation");
	}

	public String getLastFTPUser()
	{
		return appSharedPrefs.getString(Constant.LAST_TYPED_FTP_USER_PREF, Constant.FTP_USER_NAME);
	}

	public String getLastFTPPassword()
	{
		return appSharedPrefs.getString(Constant.LAST_TYPED_FTP_PASS_PREF, Constant.FTP_PASSWORD);
	}

	public void setDownloadPermission(boolean permission)
	{
		
		// Stored under Constant.DOWNLOAD_PERMISION and read back by getDownloadPermission, which
		// defaults to false.
		prefsEditor.putBoolean(Constant.DOWNLOAD_PERMISION, permission);
		prefsEditor.commit();
	}

	public boolean getDownloadPermission()
	{
		return appSharedPrefs.getBoolean(Constant.DOWNLOAD_PERMISION, false);
	}
	
	/**
	 * Static, unlike most setters here. The Boolean is unboxed for putBoolean, so passing null
	 * throws NullPointerException.
	 */
	public static void updateTitleVisibilityFlagInSPref(Boolean titleVisibilityFlag) {
		prefsEditor.putBoolean(Constant.TITLE_VISIBILITY_FLAG_KEY, titleVisibilityFlag);
		prefsEditor.commit();
	}

	public static Boolean getTitleVisibilityFlag() {
		// Returns true when the flag has never been stored.
		return appSharedPrefs.getBoolean(Constant.TITLE_VISIBILITY_FLAG_KEY, true);
	}
	
	/**
	 * Returns null for a key id with no entry in the table. A caller that unboxes the result to
	 * int then throws NullPointerException.
	 */
	public static Integer getAppKeyIndexForExternalKeyboardKeyId(int keyIdInAndroid){
		return externalKeyboardKeyTOAppKeyMap.get(keyIdInAndroid);
	}

	/**
	 * Returns the live HashMap, not a copy or read-only view, so a caller's changes affect every
	 * later lookup.
	 */
	public static Map<String, Integer> getHelpChildListMap()
	{
		return helpChildListMap;
	}
	
	/**
	 * Keys are the localized titles, so lookups map whichever language's title is shown to one
	 * position. If two languages share an identical title string for the same child, the later put
	 * replaces the earlier one with the same value. For example, the German "about" title and the
	 * English one both map to 5. If two different positions ever shared one string, the last put
	 * would win.
	 */
	private static void populateHelpChildListMap() {
		helpChildListMap = new HashMap<String, Integer>();

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_english), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_english), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_english), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_english), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_english), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_english), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_chinese), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_chinese), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_chinese), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_chinese), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_chinese), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_chinese), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_deutsch), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_deutsch), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_deutsch), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_deutsch), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_deutsch), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_deutsch), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_espanol), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_espanol), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_espanol), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_espanol), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_espanol), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_espanol), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_francais), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_francais), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_francais), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_francais), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_francais), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_francais), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_nederlands), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_nederlands), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_nederlands), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_nederlands), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_nederlands), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_nederlands), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_portuguese), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_portuguese), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_portuguese), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_portuguese), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_portuguese), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_portuguese), 5);

		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_quick_start_guide_in_japanese), 0);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_user_guide_in_japanese), 1);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_help_in_japanese), 2);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_data_streamer_in_japanese), 3);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_go_to_hp_in_japanese), 4);
		helpChildListMap.put(appContext.getResources().getString(R.string.settings_child_title_about_in_japanese), 5);
	}

	/**
	 * Returns null when the Android key id has no character mapping.
	 */
	public static String getKeyCharKeyForAndroidKeyId(int keyIdInAndroid){
		return androidKeyIdTOkeyboardCharKeyMap.get(keyIdInAndroid);
	}

	/**
	 * Only stores the value. onCreate reads versionName separately for the build-date label, and
	 * nothing in this class sets appVersion.
	 */
	public static void setAppVersion(final String pAppVer)
	{
		appVersion = pAppVer;
	}

	public static String getAppVersion()
	{
		return appVersion;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Keeps whatever activity reference was last passed; getCurrentActivity returns it, or null if
	 * never set.
	 */
	public static void setCurrentActivity(Activity currAct){
		mCurrentActivity = currAct;
	}

	public static Activity getCurrentActivity(){
		return mCurrentActivity;
	}

	public static float getAspectRatio() { 
		return aspectRatio;
	}

	public static void	setAspectRatio( float aVal ) {
		aspectRatio=aVal;
	}

	/**
	 * Returns the boxed resource flag from onCreate, or null if onCreate has not run.
	 */
	public static Boolean getTestAPPDebugFlag() {
		return debugOn;
	}

	public static Boolean getDebugLoggingFlag() {
		return debugLoggingOn;
	}
	
	/**
	 * The port comes from R.integer.socket_port and is read once in onCreate.
	 */
	public static Integer getSocketPortNo() {
		return sPortNo;
	}

	public static DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	/**
	 * This and the other drawer, list and help-metadata setters are instance methods, while their
	 * getters are static.
	 */
	public void setmExpandableList( ExpandableListView mExpandList) {
		mExpListView = mExpandList;
	}

	public static HashMap<String, String> getOSHelpMetadata() {
		return helpOSMap;
	}

	/**
	 * Stores the caller's map by reference, so later changes by the caller show through
	 * getOSHelpMetadata.
	 */
	public void setOSHelpMetadata ( HashMap<String, String> osHelpMap) {
		helpOSMap = osHelpMap; 
	}

	public static HashMap<String, String> getGeneralHelpMetadata() {
		return helpGeneralMap;
	}
	
	public void setGeneralHelpMetadata ( HashMap<String, String> helpMap) {
		helpGeneralMap = helpMap; 
	}

	public static ExpandableListView getmExpandableList() {
		return mExpListView;
	}

	public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
		CalcApplication.mDrawerLayout = mDrawerLayout;
	}

	/**
	 * Static, while getCurSelLangCode needs an instance; both use the Constant.SEL_LANGUAGE key.
	 */
	public static void updateLanguageInSPref(int selLangCode)
	{
		prefsEditor.putInt(Constant.SEL_LANGUAGE, selLangCode);
		prefsEditor.commit();
	}	

	public int getCurSelLangCode()
	{
		// Defaults to Constant.SETTINGS_CHILD_POS_ENGLISH when no language code was saved.
		return appSharedPrefs.getInt(Constant.SEL_LANGUAGE, Constant.SETTINGS_CHILD_POS_ENGLISH);
	}	

	public static String getInternalStoragePath()
	{
		return internalStoragePath;
	}

	public static String getOSVersion()
	{
		return androidOSVersion;
	}

	/**
	 * Null if the build-date block in onCreate threw.
	 */
	public static String getBuildDate()
	{
		return androidBuildDate;
	}

	public static CalculatorFragment getmCalculatorFragment() {
		return mCalculatorFragment;
	}

	/**
	 * Holds the fragment by reference until it is replaced.
	 */
	public static void setmCalculatorFragment(
			CalculatorFragment mCalculatorFragment) {
		CalcApplication.mCalculatorFragment = mCalculatorFragment;
	}
	
	public static Bitmap getCachedSkinImage() {
		return mCachedSkinImage;
	}

	public static void setCachedSkinImage(
			Bitmap cachedSkinImage) {
		CalcApplication.mCachedSkinImage = cachedSkinImage;
	}
	
	/**
	 * Stores the whole int under PERMANENT_BITS, replacing earlier bits. For example, to add bit
	 * value 2 to a stored 1, a caller passes 1 | 2 = 3.
	 */
	public static void setPermanentBit(int param) {
		prefsEditor.putInt(Constant.PERMANENT_BITS, param);
		prefsEditor.commit();
	}

	public static int  getPermanentBit() {
		// Returns 0 when no bits were ever stored.
		return appSharedPrefs.getInt(Constant.PERMANENT_BITS, 0);
}
}
