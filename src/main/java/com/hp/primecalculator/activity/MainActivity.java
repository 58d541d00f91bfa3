package com.hp.primecalculator.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.constant.ExternalKeyboardEvent;
import com.hp.primecalculator.manager.AndroidAbstractionLayer;
import com.hp.primecalculator.manager.NativeThreadHandler;
import com.hp.primecalculator.manager.TouchHandler;
import com.hp.primecalculator.manager.setting.SettingsItemClickListener;
import com.hp.primecalculator.service.FTPService;
import com.hp.primecalculator.utility.LogHandler;
import com.hp.primecalculator.utility.Utility;

/**
 * The main Activity class for Calculator application, which hosts a fragment of
 * type {@link CalculatorFragment}
 */

public class MainActivity extends Activity {

    private static final int FIRST_START = 0;

    static {
        // The library is loaded once per process, before any native call; nativeInit then takes
        // the storage path, OS version and build date from CalcApplication, so those must be ready
        // before this class is first used.
        System.loadLibrary("HPPrimeCalculator");
        nativeInit(CalcApplication.getInternalStoragePath(), CalcApplication.getOSVersion(), CalcApplication.getBuildDate());
    }

    PackageInfo pInfo;
    private CalcApplication appPref;
    private CalculatorFragment mCalculatorFragment;
    private ClipboardManager mClipboard;
    private DrawerLayout mDrawerLayout;
    private int externalKeyboardKeyCount;
    private boolean mExternalKeyboardShiftKeyPressed = false;
    private boolean mExternalKeyboardCtrlKeyPressed = false;

    /**
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /**
         *  Add {@link CalculatorFragment} into framelayout and set the current activity.
         */
        mCalculatorFragment = new CalculatorFragment();
        // Published before the commit, which only schedules the add; the key handlers below reach
        // the skin view through this fragment.
        CalcApplication.setmCalculatorFragment(mCalculatorFragment);
        getFragmentManager().beginTransaction().add(R.id.container, mCalculatorFragment).commit();

        CalcApplication.setCurrentActivity(this);

        appPref = (CalcApplication) getApplication();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        mDrawerLayout.setOnDragListener(new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                // Returning false declines every drag, so the drawer never accepts dropped
                // content.
                return false;
            }
        });

        /*
        * Retrieve the Application version
        * */
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            CalcApplication.setAppVersion(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogHandler.logMessage(this.getClass().getName(), e.getMessage());
        }

        appPref.setmDrawerLayout(mDrawerLayout);

        // server connection not allowed to establish in RELEASE mode of
        // application.
        if (appPref.getFTPConfigMode() == Constant.FTP_CONFIG_MODE_ACTIVE && CalcApplication.getTestAPPDebugFlag()) {
            // Switched on only when FTP config mode is 1 and the test debug flag is set; onDestroy
            // switches it off under the same test.
            AndroidAbstractionLayer.serverConnectionSwitch(true);
        }

        new StartFTPTask().execute();

        /*
        *  Starting calculation thread.
        */
        new Thread(new NativeThreadHandler.CalculationThread()).start();

    }


    @Override
    protected void onResume() {

        // Resets TouchHandler's key-down flag each time the activity comes back to the foreground.
        TouchHandler.setKeyDownFlagFalse();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // server connection not allowed to establish in RELEASE mode of
        // application.
        if (appPref.getFTPConfigMode() == Constant.FTP_CONFIG_MODE_ACTIVE && CalcApplication.getTestAPPDebugFlag()) {
            AndroidAbstractionLayer.serverConnectionSwitch(false);
        }

        // Ending the process also stops the calculation thread and native state, so the next
        // launch reloads the library and runs nativeInit again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onUserLeaveHint() {

        // Saves state whenever the user leaves, for example with the home button.
        SettingsItemClickListener.saveAppState();
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {

        SettingsItemClickListener.exitApplication();
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
            }

            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                mExternalKeyboardShiftKeyPressed = true;
            } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                mExternalKeyboardCtrlKeyPressed = true;
            } else {

                if (mExternalKeyboardShiftKeyPressed) {
                    // Shift moves the code into a separate 1000+ range: C (31) becomes 1031, V
                    // (50) becomes 1050 and space (62) becomes 1062, so the lookups below treat
                    // shifted keys as distinct keys.
                    keyCode = keyCode + Constant.CAPS_SHIFT;
                }

                if (mExternalKeyboardCtrlKeyPressed) {
                    if (keyCode == KeyEvent.KEYCODE_C || keyCode == 1031) {
                        SettingsItemClickListener.copyClickManager();
                    } else if (keyCode == KeyEvent.KEYCODE_V || keyCode == 1050) {
                        SettingsItemClickListener.pasteClickManager();
                    }
                }

                // For Page_up and Page_down keyObject we need to map it with other keyId that why unlike other AndroidKeycode keyObject
                // we simulate its click event explicitly.
                if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                    // For Page_up and Page_down keyObject we need to map it with other keyId we specify here.
                    TouchHandler.handleExternalKeyBoardTouch(Constant.CALCULATOR_KEY_SHIFT_ID, mCalculatorFragment.getSkinImageView(), ExternalKeyboardEvent.KEYDOWN);
                    // Down and up for key index 41 are sent together, so Page Up or Page Down acts
                    // as one complete tap at key-down. With Shift held the code is already offset
                    // and does not match.
                    TouchHandler.handleExternalKeyBoardTouch(Constant.CALCULATOR_KEY_SHIFT_ID, mCalculatorFragment.getSkinImageView(), ExternalKeyboardEvent.KEYUP);
                }

                // Extracting index from key press.
                Integer calcAppKeyIndex = CalcApplication.getAppKeyIndexForExternalKeyboardKeyId(keyCode);

                // While Ctrl is held, keys reach neither the calculator nor postText; only the
                // copy and paste checks above apply, for both Ctrl and Ctrl+Shift.
                if (!mExternalKeyboardCtrlKeyPressed) {
                    if (calcAppKeyIndex != null) {
                        // We get only index for those key which are visible on application interface.
                        TouchHandler.handleExternalKeyBoardTouch(calcAppKeyIndex, mCalculatorFragment.getSkinImageView(), ExternalKeyboardEvent.KEYDOWN);
                    } else {

                        // For other key which don't have menu on the screen and still left to get handled.
                        String charKey = CalcApplication.getKeyCharKeyForAndroidKeyId(keyCode);

                        // Space, with or without Shift, and comma always post these characters,
                        // overriding the map's result.
                        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == Constant.BLUETOOTH_KEYBOARD_SHIFT_SPACE_KEY_CODE) {
                            charKey = " ";
                        } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
                            charKey = ",";
                        }

                        if (charKey != null) {
                            postText(charKey);
                        }
                    }
                }
            }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Modifier flags stay set from key-down until the modifier's own release, so they apply to
        // every key pressed meanwhile. Ctrl's release clears its flag whether or not Shift is held.
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            mExternalKeyboardCtrlKeyPressed = false;
        }
        if (mExternalKeyboardShiftKeyPressed) {
            // not adding 1000 if only key pressed is shift.
            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                mExternalKeyboardShiftKeyPressed = false;
            } else {
                // Same offset as in onKeyDown, so the up event looks up the same index as its down
                // event.
                keyCode = keyCode + Constant.CAPS_SHIFT;
            }
        }

        // Map numpad enter key into enter key.
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            keyCode = KeyEvent.KEYCODE_ENTER;
        }

        // Extracting index from key press.
        Integer calcAppKeyIndex = CalcApplication.getAppKeyIndexForExternalKeyboardKeyId(keyCode);

        // We get only index for those key which are visible on application interface.
        if (calcAppKeyIndex != null) {
            TouchHandler.handleExternalKeyBoardTouch(calcAppKeyIndex, mCalculatorFragment.getSkinImageView(), ExternalKeyboardEvent.KEYUP);
        }


        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            mExternalKeyboardShiftKeyPressed = false;
        }

        // Every key-up is consumed here and never passed to the superclass.
        return true;
    }

    //-------------------- Native method implementation ---------------//
    private static native void nativeInit(String filesDir, String osVersion, String buildDate);

    private static native void postText(String str);

    /**
     * Starts the FTP service when the device is online.
     */
    public class StartFTPTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; the service starts only if the device is online at launch.
            if (Utility.checkOnlineState(MainActivity.this)) {

                Intent serviceIntent = new Intent(MainActivity.this, FTPService.class);
                serviceIntent.putExtra(
                        "ftp.hp.com/pub/calculators/Prime/Documentation",
                        appPref.getFTPDomain());
                serviceIntent.putExtra("anonymous", appPref.getFTPUser());
                serviceIntent.putExtra("", appPref.getFTPPassword());
                startService(serviceIntent);
            }
            return null;
        }
    }

}
