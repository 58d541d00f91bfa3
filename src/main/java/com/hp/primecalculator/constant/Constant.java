/*
 * Holds the constants shared across the app: preference key strings, skin and key-mapping file
 * names, help-file server and local folder paths, per-language help document names, settings-menu
 * group and child positions, keyboard key codes, and display, LED and timing values. The language
 * tables are parallel and must stay in step. FTP_FOLDER_NAME, the four per-language document
 * arrays and the SETTINGS_CHILD_POS language values all follow the same eight-language order, so
 * one index picks the same language in each. Every field is a compile-time value except
 * isInMainActivity, the one mutable static field.
 */
package com.hp.primecalculator.constant;

import com.hp.primecalculator.R;

public class Constant {

	/**
	 * The only non-final field. It starts as true and, being public and static, any class can
	 * reassign it for the whole process.
	 */
	public static boolean isInMainActivity = true;

	// Application preference's name
	public static final String HP_CALC_PREFERENCES = "HpCalculatorPrefs";
	/**
	 * If these strings are used as stored preference keys, renaming one leaves values saved under
	 * the old string unreachable. Some contain spaces or a slash, so copy them exactly.
	 */
	public static final String PERMANENT_BITS = "permanent_bit";
	public static final String DOWNLOAD_PERMISION = "download_permision";
	public static final String TITLE_VISIBILITY_FLAG_KEY = "title show/hide";
	public static final String SEL_LANGUAGE = "selected language";
	public static final String FTP_USER_PREF = "ftp user";
	public static final String FTP_PASS_PREF = "ftp password";
	public static final String FTP_DOMAIN_PREF = "ftp domain";
	public static final String LAST_TYPED_FTP_USER_PREF = "last ftp user";
	public static final String LAST_TYPED_FTP_PASS_PREF = "last ftp password";
	public static final String LAST_TYPED_FTP_DOMAIN_PREF = "last ftp domain";
	public static final String FTP_CONFIG = "ftp config";
	public static final String INITIAL_CONTROL = "initial_control";
	public static final String INITIAL_DOWNLOAD_CONTROL = "initial_download_control";
	public static final String WAKE_LOCK_RE_DRAW = "wake_lock_redraw";

	// Number of keys in the key mapping and skin files
	public static final int ANDROID_KEY_ID_TO_KEYBOARD_CHAR_KEY_MAPPING_FILE_KEY_COUNT = 81;
	/**
	 * The external mapping file expects one more key (52) than the skin file (51), and the Android
	 * mapping file expects 81. These are separate counts and need not match.
	 */
	public static final int SKIN_FILE_KEY_COUNT = 51;
	public static final int EXTERNAL_TO_APP_KEY_MAPPING_FILE_KEY_COUNT = 52;

	public static final String COMMON_KEY_NAME = "key";
	/**
	 * Separate skin files for each orientation, both read with the same property names ("screen",
	 * "size") defined just below.
	 */
	public static final String SKIN_FILE_LANDSCAPE = "HPPrimeCalculator_Landscape.skin";
	public static final String SKIN_FILE_PORTRAIT = "HPPrimeCalculator_Portrait.skin";
	public static final String SKIN_PROPERTY_LCDSCREEN_KEY = "screen";
	public static final String SKIN_PROPERTY_SIZE_KEY = "size";
	/**
	 * Java-properties-format file names, each sized by the matching key count above.
	 */
	public static final String ANDROID_KEY_ID_TO_KEYBOARD_CHAR_KEY_MAPPING_FILE_NAME = "Android_Key_Id_To_Keyboard_Char_Key_Mapping.properties";
	public static final String EXTERNAL_TO_APP_KEY_MAPPING_FILE_NAME = "External_To_App_Key_Mapping.properties";

	public static final String SETTINGS_NO_FILE_AVAILABLE = "NO FILE AVAILABLE";

	// FTP server connection details

	public static final String FTP_HOST_NAME = "ftp.calc-docs.example/pub/calculators/Prime/Documentation";
	public static final String FTP_USER_NAME = "anonymous";
	public static final String FTP_PASSWORD = "";

	/**
	 * Repeats the path part that FTP_HOST_NAME ends with, as a path on its own.
	 */
	public static final String FTP_ROOT_PATH = "pub/calculators/Prime/Documentation";

	// time out of FTP client to connect server
	public static final int FTP_CONNECTION_TIMEOUT = 10 * 1000;

	// Local storage directories
	public static final String MAIN_DIRECTORY = "HPRoot/HPPrimeHelpFiles/";
	/**
	 * MAIN_DIRECTORY and TEMP_DIRECTORY both sit under this root. All three end with a slash, so a
	 * file name can be appended without a separator.
	 */
	public static final String ROOT_DIRECTORY = "HPRoot/";
	public static final String TEMP_DIRECTORY = "HPRoot/HP_Temp/";

	/**
	 * Includes the leading dot, so "User_Guide_EN" + PDF_EXTENSION gives "User_Guide_EN.pdf".
	 */
	public static final String PDF_EXTENSION = ".pdf";

	// asset folder holding the bundled help files
	public static final String FTP_ASSET_FOLDER_DIRECTORY = "FTP Files";

	// Number of elements we have in Navigation menu and settings menu.
	public static final int MAXIMUM_NO_OF_GROUP_HEADER = 8;

	/**
	 * Milliseconds, as are the other delay and timeout values in this class.
	 */
	public static final int TIME_DELAY_BEFORE_APP_EXIT = 1000;

	public static final String CONNECTING_FTP_MESSAGE = "Connecting to FTP server...";
	public static final String DOWNLOADING_STR = "Downloading help files..";

	/**
	 * Begins with a slash, unlike FTP_ROOT_PATH, so it can be appended directly after another
	 * path.
	 */
	public static final String FTP_OS_SPECIFIC_HELP_PATH = "/OS/Android";
	public static final String HTTPS = "https://";
	public static final String HTTP = "http://";

	// Drawable icon values in Settings menu
	public static final int[] ICON_ARRAY = { R.drawable.ic_nav_calculator,
			R.drawable.ic_nav_edit, R.drawable.ic_nav_language,
			R.drawable.ic_nav_help_icon_new, R.drawable.ic_nav_exit,
			R.drawable.ic_nav_ftp_config, R.drawable.ic_hp_main };

	// refer to the the online ftp site. following are the files present in
	// general help folder in online FTP site
	public static final String[] FTP_FOLDER_NAME = { "EN", "CHS", "DEU", "ESP",
			"FRA", "NLD", "PTB", "JPN" };
	/**
	 * Each entry is the prefix of one per-language array below. "User_Guide" plus "_" plus
	 * FTP_FOLDER_NAME[2] ("DEU") gives USER_GUIDE_DOC[2], "User_Guide_DEU".
	 */
	public static final String[] GENERAL_HELP_FILES = { "Quick_Start_Guide",
			"User_Guide" };
	public static final String FTP_GENERAL_HELP_PATH = "/Calculator";

	// refer to the the online ftp site. following are the files present in os
	// help folder in online FTP site
	public static final String[] OS_HELP_FILES = { "Emulator_Help",
			"Connectivity_Kit" };
	/**
	 * A SimpleDateFormat pattern with lowercase yyyy and dd and uppercase MM for month. Swapping
	 * the case would change the meaning.
	 */
	public static final String FTP_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Two entries, like OS_HELP_FILES.
	 */
	public static final String[] OS_FOLDER_NAME = { "Emulator", "Connkit" };

	// following are the files present in datastreamer help folder in online FTP
	// site

	public static final String[] DATASTREAMER_HELP_FILES = { "Datastreamer" };

	// preference for language based help files
	public static final String LANGUAGE_CHINESE = "zh";
	/**
	 * The seven codes follow the same order as FTP_FOLDER_NAME indices 1 to 7. For example "de"
	 * lines up with index 2, "DEU", and with SETTINGS_CHILD_POS_DEUTSCH = 2. English has no code
	 * here and uses index 0.
	 */
	public static final String LANGUAGE_DEUTSCH = "de";
	public static final String LANGUAGE_ESPANOL = "es";
	public static final String LANGUAGE_FRANCAIS = "fr";
	public static final String LANGUAGE_NEDERLANDS = "nl";
	public static final String LANGUAGE_PORTUGUESE = "pt";
	public static final String LANGUAGE_JAPANESE = "ja";

	// LanguageSpecific help files
	public static final String[] QUICKSTART_GUIDE_DOC = {
			"Quick_Start_Guide_EN", "Quick_Start_Guide_CHS",
			"Quick_Start_Guide_DEU", "Quick_Start_Guide_ESP",
			"Quick_Start_Guide_FRA", "Quick_Start_Guide_NLD",
			"Quick_Start_Guide_PTB", "Quick_Start_Guide_JPN" };
	/**
	 * Eight entries in FTP_FOLDER_NAME order. Adding a language means extending every parallel
	 * array and the SETTINGS_CHILD_POS language values together.
	 */
	public static final String[] USER_GUIDE_DOC = { "User_Guide_EN",
			"User_Guide_CHS", "User_Guide_DEU", "User_Guide_ESP",
			"User_Guide_FRA", "User_Guide_NLD", "User_Guide_PTB",
			"User_Guide_JPN" };
	/**
	 * Emulator help files in the same eight-language order. Their prefix matches OS_HELP_FILES[0].
	 */
	public static final String[] HELP_DOC = { "Emulator_Help_EN",
			"Emulator_Help_CHS", "Emulator_Help_DEU", "Emulator_Help_ESP",
			"Emulator_Help_FRA", "Emulator_Help_NLD", "Emulator_Help_PTB",
			"Emulator_Help_JPN" };

	/**
	 * Same eight-language order, with the OS_HELP_FILES[1] prefix.
	 */
	public static final String[] CONNECTIVITY_DOC = { "Connectivity_Kit_EN",
			"Connectivity_Kit_CHS", "Connectivity_Kit_DEU",
			"Connectivity_Kit_ESP", "Connectivity_Kit_FRA",
			"Connectivity_Kit_NLD", "Connectivity_Kit_PTB",
			"Connectivity_Kit_JPN" };

	// help file types
	public static final String PDF_MIME_TYPE = "application/pdf";
	public static final String HTML_MIME_TYPE = "text/html";

	/**
	 * Ends with "url=", so the document address is expected to follow directly.
	 */
	public static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "http://drive.google.com/viewer?url=";

	// devices display configuration values
	public static final int DISPLAY_DIAGONAL_INCHES_7 = 7;
	/**
	 * The virtual LCD is 320 by 240, a 4:3 ratio.
	 */
	public static final int VIRTUAL_LCD_WIDTH = 320;
	public static final int VIRTUAL_LCD_HEIGHT = 240;
	public static final int VIRTUAL_LCD_UPDATE_FREQUENCY = 62;

	// Menu alert dialog related flag values

	public static final String DIALOG_SUCCESS_STR = "success";
	public static final String DIALOG_SUCCESS_MESSAGE_STR = "Successfully connected";
	public static final String DIALOG_CLOSE_STR = "close_msg";

	/**
	 * Indices 0 to 7 into the language group, in the same order as FTP_FOLDER_NAME.
	 */
	public static final int SETTINGS_CHILD_POS_ENGLISH = 0;
	public static final int SETTINGS_CHILD_POS_CHINESE = 1;
	public static final int SETTINGS_CHILD_POS_DEUTSCH = 2;
	public static final int SETTINGS_CHILD_POS_ESPANOL = 3;
	public static final int SETTINGS_CHILD_POS_FRANCAIS = 4;
	public static final int SETTINGS_CHILD_POS_NEDERLANDS = 5;
	public static final int SETTINGS_CHILD_POS_PORTUGUESE = 6;
	public static final int SETTINGS_CHILD_POS_JAPANESE = 7;

	// settings first group position
	public static final int SETTINGS_GROUP_HEADER_FIRST_POS = 0;

	// help file download progress keys

	public static final String DOWNLOAD_HANDLER_STR = "ServiceStartArguments";
	public static final String DOWNLOAD_STATE = "download_state";

	/**
	 * Group positions: calculator 1, edit 2, language 3, help 4, exit 5, FTP config 6, with 0 as
	 * the first header. Child positions repeat across groups (0 is copy, reset, quick start guide
	 * and English), so a child value means something only together with its group.
	 */
	public static final int SETTINGS_GROUP_EDIT_POS = 2;

	public static final int SETTINGS_CHILD_POS_COPY = 0;
	public static final int SETTINGS_CHILD_POS_PASTE = 1;

	public static final int SETTINGS_CHILD_POS_CONNECTTO = 2;
	public static final int SETTINGS_CHILD_POS_DATA_STREAMER = 3;

	public static final int SETTINGS_GROUP_CALCULATOR_POS = 1;

	public static final int SETTINGS_CHILD_POS_RESET = 0;
	public static final int SETTINGS_CHILD_POS_HIDE = 1;

	public static final int SETTINGS_GROUP_HELP_POS = 4;
	public static final int SETTINGS_CHILD_POS_HELP = 2;

	public static final int SETTINGS_CHILD_POS_GO_TO_HP = 4;

	public static final int SETTINGS_GROUP_LANGUAGE_POS = 3;

	public static final int SETTINGS_CHILD_POS_ABOUT = 5;

	public static final int SETTINGS_CHILD_POS_QUICK_START_GUIDE = 0;
	public static final int SETTINGS_CHILD_POS_USER_GUIDE = 1;

	public static final int SETTINGS_GROUP_EXIT_POS = 5;

	public static final int SETTINGS_GROUP_FTP_CONFIG_POS = 6;

	public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

	public static final String DATE_FORMAT_FOR_NATIVE = "yyyy MM dd";

	public static final String SINGLE_DIGIT_DATE_STARTER = "0";

	/**
	 * These numbers are the standard Android KeyEvent codes: V = 50, C = 31, SPACE = 62,
	 * SHIFT_LEFT = 59, SHIFT_RIGHT = 60, ENTER = 66.
	 */
	public static final int BLUETOOTH_KEYBOARD_RIGHT_V_SMALL_KEY_CODE = 50;
	public static final int BLUETOOTH_KEYBOARD_RIGHT_C_SMALL_KEY_CODE = 31;
	public static final int BLUETOOTH_KEYBOARD_SPACE_KEY_CODE = 62;
	/**
	 * Equals the space code plus CAPS_SHIFT: 62 + 1000 = 1062.
	 */
	public static final int BLUETOOTH_KEYBOARD_SHIFT_SPACE_KEY_CODE = 1062;
	public static final int BLUETOOTH_KEYBOARD_LEFT_SHIFT_KEY_CODE = 59;
	public static final int BLUETOOTH_KEYBOARD_RIGHT_SHIFT_KEY_CODE = 60;
	public static final int BLUETOOTH_KEYBOARD_ENTER_KEY_CODE = 66;

	/**
	 * Android KeyEvent CTRL_LEFT = 113 and CTRL_RIGHT = 114.
	 */
	public static final int BLUETOOTH_KEYBOARD_LEFT_CTRL_KEY_CODE = 113;

	public static final int BLUETOOTH_KEYBOARD_RIGHT_CTRL_KEY_CODE = 114;

	/**
	 * Android KeyEvent NUMPAD_ENTER = 160, a second enter key beside code 66.
	 */
	public static final int BLUETOOTH_KEYBOARD_ENTER_ADDITIONAL_KEY_CODE = 160;

	public static final int BLUETOOTH_KEYBOARD_COMMA_KEY_CODE = 55;

	/**
	 * Android KeyEvent PAGE_UP = 92 and PAGE_DOWN = 93.
	 */
	public static final int BLUETOOTH_KEYBOARD_PAGE_UP_KEY_CODE = 92;
	public static final int BLUETOOTH_KEYBOARD_PAGE_DOWN_KEY_CODE = 93;

	public static final int CALCULATOR_KEY_DELETE_ID = 70;
	public static final int CALCULATOR_KEY_BACKSPACE_ID = 19;
	public static final int CALCULATOR_KEY_SHIFT_ID = 41;

	public static final int CALCULATOR_KEY_OFF_ID = 46;

	/**
	 * Status colours 0 red, 1 green, 2 blue. These are separate from LED_STATE_OFF/ON below, which
	 * reuse 0 and 1.
	 */
	public static final int LED_STATUS_BLUE = 2;
	public static final int LED_STATUS_GREEN = 1;
	public static final int LED_STATUS_RED = 0;

	/**
	 * Left and right bounds of the menu icon range, 10 to 80.
	 */
	public static final int MENU_ICON_LEFT_RANGE = 10;
	public static final int MENU_ICON_RIGHT_RANGE = 80;

	public static final int LED_WIDTH_PORTRAIT = 170;
	public static final int LED_WIDTH_PORTRAIT_TABLET = 150;
	public static final int LED_WIDTH_LANDSCAPE = 180;
	public static final int LED_ICON_HEIGHT = 24;

	public static final int TITLE_BAR_SPACE_NORMAL = 120;

	public static final int TITLE_BAR_TEXT_SIZE_LARGE = 20;

	public static final int TITLE_BAR_TEXT_SIZE_NORMAL = 12;

	/**
	 * Offset added to a key code to mark it as shifted. It is larger than the key codes above, so
	 * for those codes a shifted value cannot collide with an unshifted one.
	 */
	public static final int CAPS_SHIFT = 1000;

	/**
	 * 3000 ms allowed between taps and 5 taps needed for the test-mode switch.
	 */
	public static final int TEST_MODE_DELAY_BETWEEN_CONSECUTIVE_TAP = 3000;

	public static final int TEST_MODE_SWITCH_COUNT = 5;

	/**
	 * Content URI prefix ending in a slash, so a path segment can be appended directly.
	 */
	public static final String CONTENT_PROVIDER_PATH = "content://com.hp.primecalculator/";

	public static final int TOAST_DURATION = 2000;

	public static final int REFRESH_DELAY = 100;

	public static final String SKIN_FILE_FOLDER_NAME = "Skin Files";

	public static final int LED_STATE_OFF = 0;
	public static final int LED_STATE_ON = 1;

	// Splash screen delay
	public static final int SPLASH_SCREEN_TIMEOUT = 1000;

	// App identification objects
	public static final int APP_INITIALIZED = 1;
	/**
	 * Paired with APP_INITIALIZED = 1, giving a 0/1 flag.
	 */
	public static final int APP_NOT_INITIALIZED = 0;

	public static final int PENDING_INTENT_ID = 123456;
	public static final String LIBRARY_HP_PRIME = "HPPrimeCalculator";

	/**
	 * The standard Android main action string, the same value as Intent.ACTION_MAIN.
	 */
	public static final String RECIEVER_FILTER = "android.intent.action.MAIN";

	// Dialog tags
	public static final String ALERT_INTENT = "alert";

	public static final String ALERT_TITLE = "alert_title";

	/**
	 * Active is 1 and inactive is 0.
	 */
	public static final int FTP_CONFIG_MODE_ACTIVE = 1;
	public static final int FTP_CONFIG_MODE_INACTIVE = 0;

	/**
	 * Message and tag used together when the server socket cannot be set up on the port.
	 */
	public static final String WIFI_CONNECTFAILED = "Can not setup server on the port number";
	public static final String WIFI_CONNECTFAILED_TAG = "serverSocket";
}
