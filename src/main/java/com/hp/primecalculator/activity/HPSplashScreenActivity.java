/*
 * Shows the splash layout while a background task prepares the calculator, then hands off to
 * MainActivity. On the first launch, InitApplication marks the app as initialized, creates the
 * root directory, copies the bundled asset files into internal storage, scales the skin bitmaps
 * for the display and sets the current language. On later launches the root directory is created
 * on the UI thread and InitSkinBitmapTask only scales the skin bitmaps. Both tasks start
 * MainActivity and finish this activity once their background work is done.
 */
package com.hp.primecalculator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.manager.SkinManager;
import com.hp.primecalculator.utility.LogHandler;
import com.hp.primecalculator.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HPSplashScreenActivity extends Activity {

    private CalcApplication appPref;

    File dir;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        appPref = (CalcApplication) getApplication();

        CalcApplication.setCurrentActivity(this);

        // When the title-visibility flag is true the status bar stays visible; otherwise the
        // window is made fullscreen.
        if (CalcApplication.getTitleVisibilityFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Once InitApplication has set the state to initialized, later launches take the else
        // branch, which skips the asset copy and the language setup.
        if (appPref.getInitialState() == Constant.APP_NOT_INITIALIZED) {
            new InitApplication().execute();
        } else {
            // The root directory is created here because InitSkinBitmapTask does not create it.
            createRootDirectory();
            new InitSkinBitmapTask().execute();
        }
    }

    /**
     * Create the root directory into internal storage path.
     */
    private void createRootDirectory() {

        // mkdir creates only the last path segment, so the internal storage path must already
        // exist; its result is not checked.
        File dir = new File(CalcApplication.getInternalStoragePath() + Constant.ROOT_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }


    /**
     * Initialize the appplication
     */

    private class InitApplication extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The state is set before the copy, so a failure in the later steps still leaves the
            // app marked as initialized.
            appPref.setInitialState(Constant.APP_INITIALIZED);

            createRootDirectory();

            copyAssets();

            initializeSkin();

            Utility.setCurrentLangCode();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            Intent i = new Intent(HPSplashScreenActivity.this, MainActivity.class);

            startActivity(i);

            // Finishing removes the splash screen, so Back from MainActivity does not return here.
            finish();
        }
    }


    /**
     * Used on non-first launches, where the files are already in place and only the scaled skin
     * bitmaps must be rebuilt.
     */
    private class InitSkinBitmapTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            initializeSkin();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            Intent i = new Intent(HPSplashScreenActivity.this, MainActivity.class);

            startActivity(i);

            finish();
        }
    }

    /**
     * Initialize the skin
     */
    private void initializeSkin() {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The skin bitmaps are scaled to the size of the default display.
        SkinManager.initScaledSkinBitmaps(display);

    }

    /**
     * Copy the files form Asset into phone storage.
     */
    private void copyAssets() {

        AssetManager assetManager = this.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(Constant.FTP_ASSET_FOLDER_DIRECTORY);
            // The main directory is kept in the dir field because it is read again after the try
            // block.
            dir = new File(CalcApplication.getInternalStoragePath() + Constant.MAIN_DIRECTORY);
            if (!dir.exists())
                dir.mkdir();
        } catch (IOException e) {
            LogHandler.logMessage(this.getClass().getName(), e.getMessage());
        }

        File[] doc_list = dir.listFiles();

        // Copying happens only when the main directory is empty or cannot be listed; if it holds
        // even one file, none of the assets are copied.
        if (doc_list == null || doc_list.length == 0) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(Constant.FTP_ASSET_FOLDER_DIRECTORY + "/" + filename);
                    // The destination path is built by plain concatenation, while the asset path
                    // inserts a '/' between the folder and the file name.
                    out = new FileOutputStream(CalcApplication.getInternalStoragePath()
                            + Constant.MAIN_DIRECTORY + filename);

                    if (in != null && out != null) {
                        Utility.copyFile(in, out);
                        in.close();
                        out.flush();
                        out.close();
                    }
                } catch (Exception e) {
                    // A failure on one file is logged, and the loop goes on to the next file.
                    LogHandler.logMessage(this.getClass().getName(), e.getMessage());
                }
            }
        }
    }


}
