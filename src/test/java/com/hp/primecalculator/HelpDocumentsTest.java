/*
 * Tests the Help group (group 4) of the drawer in a launched MainActivity: opening a stored guide,
 * offering a missing one for download, and going to the web, each with and without an app that can
 * handle the intent. PDF viewers and browsers are provided by registering intent filters with
 * Robolectric's package manager. Dialogs are read through ShadowAlertDialog and compared with
 * entry 0 of their string arrays. setUp clears the alert flag and the metadata, and setMetadata
 * then sets what a finished listing would have left.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.hp.primecalculator.activity.MainActivity;
import com.hp.primecalculator.service.FTPService;
import com.hp.primecalculator.utility.HPAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Help documents, go to web and warnings (HPAlertActivity). */
@RunWith(RobolectricTestRunner.class)
public class HelpDocumentsTest {

	/**
	 * A guide that launch copies from the bundled assets, so it is present without any download.
	 */
	private static final String GUIDE = "Quick_Start_Guide_EN_2024_01_15_1.pdf";
	/**
	 * Child positions in the Help group: the quick start guide first, the user guide second.
	 */
	private static final int QUICK_START = 0, USER_GUIDE = 1;

	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CalcApplication.showNetworkAlert = false;
		// Null metadata means the server has not been listed yet.
		setMetadata(null);
	}

	@Test
	public void storedGuideOpensThroughTheFileProviderInAViewerOrAlertsWithoutOne() throws Exception {
		launch();
		clickHelp(QUICK_START);
		// Without a registered PDF handler, even after idling no activity starts, and the
		// cannot-open dialog appears instead.
		AppRunner.idle(300);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertDialog(R.array.unable_to_open_dialog_title, R.array.pdf_reader_not_available_message);

		register("org.example.pdf", filter("application/pdf", null));
		clickHelp(QUICK_START);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The viewer start is delayed: nothing has started before idling, and the intent is there
		// afterwards.
		AppRunner.idle(300);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The data is a content URI under the app's authority with the file name as its path. The
		// type is set explicitly, so a filter for application/pdf matches.
		assertEquals(Uri.parse("content://com.hp.primecalculator/" + GUIDE), view.getData());
		assertEquals("application/pdf", view.getType());
		// The manifest's provider serves the URI. The stream is left open: closing a
		// ParcelFileDescriptor under Robolectric needs --add-opens java.base/java.io.
		InputStream in = app.getContentResolver().openInputStream(view.getData());
		// Reading through the resolver and comparing with the stored file shows that the provider
		// serves that file's bytes.
		assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "HPRoot/HPPrimeHelpFiles/" + GUIDE).toPath()),
				in.readAllBytes());
	}

	@Test
	public void missingGuideIsOfferedWhenListedOnTheServerAndYesStartsTheDownload() throws Exception {
		launch();
		register("org.example.pdf", filter("application/pdf", null));
		// The server listing names the user guide, which is not stored locally.
		setMetadata("User_Guide_EN");
		clickHelp(USER_GUIDE);
		// The offer is only a question; no service starts until Yes is clicked.
		AlertDialog offer = assertDialog(R.array.help_not_in_available_title, R.array.file_confirm_download);
		assertNull(shadowOf(app).getNextStartedService());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes stores the download permission, sets showNetworkAlert so that failures are reported,
		// and starts FTPService with the default server settings.
		AppRunner.idle(10);
		assertTrue(prefs().getBoolean("download_permision", false));
		assertTrue(CalcApplication.showNetworkAlert);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(FTPService.class.getName(), service.getComponent().getClassName());
		assertEquals("ftp.vendor.example/pub/calculators/Prime/Documentation",
				service.getStringExtra("ftp.hp.com/pub/calculators/Prime/Documentation"));
		assertEquals("anonymous", service.getStringExtra("anonymous"));
		assertEquals("", service.getStringExtra(""));

		// The listing lacks the user guide, so the dialog reports that it is not on the server.
		setMetadata("Quick_Start_Guide_EN");
		clickHelp(USER_GUIDE);
		assertDialog(R.array.help_not_in_available_title, R.array.help_not_in_server_message);

		// While a download is running, the click only reports progress and starts nothing.
		prefs().edit().putBoolean("download_state", true).commit();
		setMetadata("User_Guide_EN");
		clickHelp(USER_GUIDE);
		assertDialog(R.array.download_progress_title, R.array.download_progress_msg);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void goToWebOpensTheSiteInABrowserOrAlertsWithoutOne() throws Exception {
		launch();
		// Go to web is the second-to-last child of the Help group. Counting from the adapter keeps
		// the position right if entries are added.
		int goToWeb = CalcApplication.getmExpandableList().getExpandableListAdapter().getChildrenCount(4) - 2;
		clickHelp(goToWeb);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertDialog(R.array.unable_to_open_dialog_title, R.array.browser_show_online_dialog_question);

		register("org.example.browser", filter(null, "http"));
		clickHelp(goToWeb);
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("http://" + app.getString(R.string.go_to_hp_web_url)), browse.getData());
	}

	@Test
	public void offlineGoToWebShowsTheWarningActivityWhoseOkClosesIt() throws Exception {
		launch();
		// Offline, the warning comes from an HPAlertActivity that starts only after idling, not
		// from a dialog in MainActivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickHelp(CalcApplication.getmExpandableList().getExpandableListAdapter().getChildrenCount(4) - 2);
		assertNull(shadowOf(main).getNextStartedActivity());
		AppRunner.idle(500);
		Intent warning = shadowOf(main).getNextStartedActivity();
		assertEquals(HPAlertActivity.class.getName(), warning.getComponent().getClassName());
		String title = app.getResources().getStringArray(R.array.no_network_warning_title)[0];
		String message = app.getResources().getStringArray(R.array.no_network_message)[0];
		assertEquals(title, warning.getStringExtra("alert_title"));
		assertEquals(message, warning.getStringExtra("alert"));

		HPAlertActivity alert = Robolectric.buildActivity(HPAlertActivity.class, warning).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Only the neutral OK button is shown, and clicking it finishes the alert activity.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(app.getResources().getStringArray(R.array.ok_button)[0],
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppRunner.idle(10);
		assertTrue(alert.isFinishing());
	}

	/** Launches the app and takes the service start that launch makes when online. */
	private void launch() throws InterruptedException {
		main = AppRunner.launch().get();
		// Launch queues a service start when online. Waiting up to about 2 s consumes it, so later
		// getNextStartedService checks see only the starts the test itself causes.
		for (int i = 0; i < 400 && shadowOf(app).getNextStartedService() == null; i++) {
			Thread.sleep(5);
		}
	}

	private void clickHelp(int child) {
		ExpandableListView list = CalcApplication.getmExpandableList();
		// Expands the group first, because getFlatListPosition gives no valid position for a child
		// of a collapsed group.
		list.expandGroup(4);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, child)), 0);
	}

	private AlertDialog assertDialog(int titles, int messages) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(app.getResources().getStringArray(titles)[0], shadowOf(dialog).getTitle().toString());
		assertEquals(app.getResources().getStringArray(messages)[0], shadowOf(dialog).getMessage().toString());
		// Dismissed so that a later isShowing check cannot pass because of this dialog.
		dialog.dismiss();
		return dialog;
	}

	/** Metadata as FTPService leaves it: both maps set, the general one holding the given key. */
	private void setMetadata(String listed) {
		CalcApplication calc = (CalcApplication) app;
		HashMap<String, String> general = null;
		if (listed != null) {
			// The single entry maps the base name to a file name built from it, the way the
			// service pairs base names with server file names.
			general = new HashMap<>(Map.of(listed, listed + "_2024_01_15_1.pdf"));
		}
		calc.setGeneralHelpMetadata(general);
		// Both maps are set when a key is given and both are null otherwise.
		calc.setOSHelpMetadata(listed == null ? null : new HashMap<>());
	}

	/**
	 * DEFAULT and BROWSABLE are added so the filter matches implicit VIEW intents. The type or
	 * scheme is added only when one is given.
	 */
	private static IntentFilter filter(String type, String scheme) throws Exception {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		if (type != null) {
			filter.addDataType(type);
		}
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		return filter;
	}

	private void register(String pkg, IntentFilter filter) {
		ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("HpCalculatorPrefs", Context.MODE_PRIVATE);
	}
}
