/*
 * Drives the help-file download path against a FakeFtpServer that listens on a free local port and
 * serves a small in-memory tree. FTPService is started either directly through Robolectric service
 * controllers or from the intents that the screens queue. The tests then check the files written
 * under the app's files dir, the metadata maps and flags kept on CalcApplication, and the alert
 * activities that were started. CalcApplication holds static state that outlives a test, so setUp
 * clears it. Service work runs on background threads, so tests pump the main looper through poll
 * and waitFor, and tearDown destroys every controller and joins the new worker threads before it
 * stops the server.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.hp.primecalculator.activity.FTPConfigDialog;
import com.hp.primecalculator.service.FTPService;
import com.hp.primecalculator.utility.FTPAlertDialog;
import com.hp.primecalculator.utility.HPAlertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** FTP settings, help download service and download question, against a local FTP server. */
@RunWith(RobolectricTestRunner.class)
public class FTPServiceTest {

	/**
	 * Intent extra key under which the server domain travels. The user and password use the other
	 * two keys seen in intent() and settings().
	 */
	private static final String DOMAIN_KEY = "ftp.hp.com/pub/calculators/Prime/Documentation";
	/**
	 * Server folder of the English calculator guides. The emulator help sits in a separate OS
	 * folder added in setUp.
	 */
	private static final String EN = "/docs/Calculator/EN/";
	/**
	 * Same base name and date as the quick start guide bundled with the app, but with a higher
	 * final number, so the download replaces the bundled copy.
	 */
	private static final String QUICK = "Quick_Start_Guide_EN_2024_01_15_2.pdf";
	private static final String USER = "User_Guide_EN_2024_02_01_1.pdf";
	private static final String EMULATOR = "Emulator_Help_EN_2024_01_01_1.pdf";

	/**
	 * Every controller a test starts, so that tearDown can destroy each one and end its worker
	 * thread even when the test fails partway.
	 */
	private final List<ServiceController<FTPService>> services = new ArrayList<>();
	private CalcApplication app;
	private FakeFtpServer server;
	private UnixFakeFileSystem files;
	private String domain;
	/**
	 * Threads alive before the test. joinServiceThreads waits only for matching threads that are
	 * not in this set, so threads left over from earlier tests are never joined.
	 */
	private Set<Thread> threadsBefore;

	@Before
	public void setUp() {
		app = (CalcApplication) RuntimeEnvironment.getApplication();
		threadsBefore = Thread.getAllStackTraces().keySet();
		// These statics survive from test to test in one JVM. Clearing the handlers, the alert
		// flag and both metadata maps keeps one test's results out of the next.
		CalcApplication.receiverHandler = null;
		CalcApplication.refreshListHandler = null;
		CalcApplication.showNetworkAlert = false;
		app.setGeneralHelpMetadata(null);
		app.setOSHelpMetadata(null);

		files = new UnixFakeFileSystem();
		// The newest of two files of one base name wins by date, whatever the version.
		files.add(new FileEntry(EN + "Quick_Start_Guide_EN_2023_12_01_5.pdf", "old"));
		files.add(new FileEntry(EN + QUICK, "quick start 2"));
		files.add(new FileEntry(EN + USER, "user guide"));
		files.add(new FileEntry("/docs/OS/Android/Emulator/EN/" + EMULATOR, "emulator"));
		// With no password required for login, the anonymous account can log in with the empty
		// password that the app sends.
		UserAccount anonymous = new UserAccount("anonymous", null, "/");
		anonymous.setPasswordRequiredForLogin(false);
		server = new FakeFtpServer();
		// Port 0 lets the server bind any free port. domain is built from the port the server
		// actually got, which is only known after start().
		server.setServerControlPort(0);
		server.setFileSystem(files);
		server.addUserAccount(anonymous);
		// A second account with a real password, used to provoke an invalid-login failure by
		// sending a wrong one.
		server.addUserAccount(new UserAccount("user", "secret", "/"));
		server.start();
		// The domain points at /docs, the folder that holds both the Calculator tree and the OS
		// tree.
		domain = "localhost:" + server.getServerControlPort() + "/docs";
	}

	@After
	public void tearDown() throws Exception {
		// Order matters. Destroying the services lets their threads end; the join then waits for
		// them, and the server stops only after no worker is left using it.
		services.forEach(ServiceController::destroy);
		joinServiceThreads();
		server.stop();
	}

	@Test
	public void launchAsksThenOkDownloadsMissingAndNewerHelpFilesAndRefreshesTheDrawer() throws Exception {
		// Stored settings that point the download launched by the app at the fake server with an
		// anonymous login.
		app.setFTPConfigDetails(domain, "anonymous", "");
		AppRunner.launch();
		File help = new File(app.getFilesDir(), "HPRoot/HPPrimeHelpFiles");
		// The bundled copy that launch placed in the help folder; QUICK has a higher final number
		// and later takes its place.
		assertTrue(new File(help, "Quick_Start_Guide_EN_2024_01_15_1.pdf").exists());
		// A local emulator help dated after the server's EMULATOR file. Because it is newer, the
		// download must leave it in place.
		write(new File(help, "Emulator_Help_EN_2024_06_01_1.pdf"), "local newer");

		// The first run, queued by launch, has no permission yet. It only lists the server, stores
		// the metadata and asks through FTPAlertDialog.
		run(nextService());
		Intent ask = poll(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(FTPAlertDialog.class.getName(), ask.getComponent().getClassName());
		assertEquals(CalcApplication.file_confirm_download_arry[0], ask.getStringExtra("alert"));
		// Metadata keys are the file names cut before the date. Of the two quick start files, only
		// the newer-dated one is kept, and the emulator help goes into the separate OS map.
		assertEquals(Map.of("Quick_Start_Guide_EN", QUICK, "User_Guide_EN", USER), CalcApplication.getGeneralHelpMetadata());
		assertEquals(Map.of("Emulator_Help_EN", EMULATOR), CalcApplication.getOSHelpMetadata());

		// setup() shows the question's dialog, which is then the latest AlertDialog that button()
		// clicks.
		FTPAlertDialog question = Robolectric.buildActivity(FTPAlertDialog.class, ask).setup().get();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.getDownloadPermission());
		assertTrue(question.isFinishing());
		// OK records the permission, finishes the question and queues a second service start that
		// carries the same settings.
		Intent download = nextService();
		assertEquals(Arrays.asList(domain, "anonymous", ""), settings(download));

		// A one-element array, because the anonymous observer can only change state that it
		// reaches through a final local variable.
		int[] drawerChanges = new int[1];
		// A change of the drawer adapter is the signal that the download run has ended and
		// refreshed the list, so the file checks wait for it.
		CalcApplication.getmExpandableList().getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				drawerChanges[0]++;
			}
		});
		run(download);
		waitFor(() -> drawerChanges[0] > 0);
		// The bundled Quick_Start_Guide_EN_2024_01_15_1 gave way to version 2; the newer local emulator help stays.
		assertEquals(Set.of(QUICK, USER, "Emulator_Help_EN_2024_06_01_1.pdf"), new TreeSet<>(Arrays.asList(help.list())));
		// Checking the content proves these files came from the server and not from the bundled
		// assets.
		assertEquals("quick start 2", read(new File(help, QUICK)));
		assertEquals("user guide", read(new File(help, USER)));
		// The download-state flag is cleared once the run has finished.
		assertFalse(app.getDownloadState());
	}

	@Test
	public void guideOfALanguagePickedAfterTheServiceRanIsOfferedForDownload() throws Exception {
		// A German guide that exists only on the server. The test shows that picking German after
		// the launch run still leads to a download offer for it.
		files.add(new FileEntry("/docs/Calculator/DEU/User_Guide_DEU_2024_02_01_1.pdf", "Benutzerhandbuch"));
		app.setFTPConfigDetails(domain, "anonymous", "");
		AppRunner.launch();
		run(nextService());
		// Discards the question the launch run started; only the drawer's own offer is checked
		// here.
		poll(() -> shadowOf(app).getNextStartedActivity());
		ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		// A PDF viewer is registered, as in HelpDocumentsTest's offer test, so the help click gets
		// past the no-reader check and reaches the download offer.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

		// Language > Deutsch, then Help > User Guide.
		ExpandableListView list = CalcApplication.getmExpandableList();
		// Each pair is {group, child}. The group is expanded first because getFlatListPosition
		// finds no position for a child of a collapsed group.
		for (int[] child : new int[][] {{3, 2}, {4, 1}}) {
			list.expandGroup(child[0]);
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(child[0], child[1])), 0);
		}
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The text arrays are indexed by language code. Index 2 is the code that LaunchTest links
		// to a German locale, so it matches the Deutsch choice.
		assertEquals(CalcApplication.file_confirm_download_arry[2], shadowOf(offer).getMessage());
	}

	@Test
	public void withoutPermissionTheServiceAsksOnlyOnceAndMissingFoldersAddNothing() throws Exception {
		// A server folder may hold names without an extension; they must not stop the service.
		files.add(new FileEntry(EN + "README", "read me"));
		// No permission is stored, so this run only asks. The prefs counter records that the
		// question was asked once.
		awaitStopped(run(intent(domain, "anonymous", "")));
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(FTPAlertDialog.class.getName(), ask.getComponent().getClassName());
		assertEquals(1, prefs().getInt("initial_download_control", 0));

		// With the counter at 1, a second run does not ask again and, still lacking permission,
		// downloads nothing.
		awaitStopped(run(intent(domain, "anonymous", "")));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(app.getFilesDir(), "HPRoot/HPPrimeHelpFiles/" + QUICK).exists());

		// Language code 2 selects folders that this server does not have, so the maps keep only
		// their English entries.
		CalcApplication.updateLanguageInSPref(2);
		awaitStopped(run(intent(domain, "anonymous", "")));
		assertEquals(Set.of("Quick_Start_Guide_EN", "User_Guide_EN"), CalcApplication.getGeneralHelpMetadata().keySet());
		assertEquals(Set.of("Emulator_Help_EN"), CalcApplication.getOSHelpMetadata().keySet());
	}

	@Test
	public void failuresAlertOnlyWhenSomeoneAskedForTheConnection() throws Exception {
		// Records the what value of every message the service sends to receiverHandler.
		List<Integer> replies = new ArrayList<>();
		CalcApplication.receiverHandler = recorder(replies);
		// A wrong password for the account that has a real one, so the login fails.
		awaitStopped(run(intent(domain, "user", "wrong")));
		// The invalid-login alert appears even though showNetworkAlert is false, because a handler
		// is waiting for the result.
		assertAlert(shadowOf(app).getNextStartedActivity(), CalcApplication.invalid_login_title_arry, CalcApplication.invalid_login_arry);
		// Exactly one message, with what 0, arrives; afterwards the handler reference is cleared,
		// so a later run has no one to notify.
		waitFor(() -> replies.equals(List.of(0)));
		assertNull(CalcApplication.receiverHandler);
		// The stored user is still anonymous, which shows that settings from a failed login are
		// not saved.
		assertEquals("anonymous", app.getFTPUser());

		// The help menu's download asks through showNetworkAlert.
		CalcApplication.showNetworkAlert = true;
		// closedPort returns a port that has no listener, so the connection fails and is reported
		// as an invalid host.
		awaitStopped(run(intent("localhost:" + closedPort(), "anonymous", "")));
		assertAlert(shadowOf(app).getNextStartedActivity(), CalcApplication.ftp_alert_title_arry, CalcApplication.invalid_host_name_arry);
		// The alert uses up the request, so the flag is reset.
		assertFalse(CalcApplication.showNetworkAlert);

		// A successful download from the help menu ends its request as well.
		CalcApplication.showNetworkAlert = true;
		// Permission is granted so this run downloads instead of asking.
		app.setDownloadPermission(true);
		awaitStopped(run(intent(domain, "anonymous", "")));
		assertTrue(new File(app.getFilesDir(), "HPRoot/HPPrimeHelpFiles/" + USER).exists());

		// At launch nobody waits: silent.
		awaitStopped(run(intent("localhost:" + closedPort(), "anonymous", "")));
		// Neither a handler nor the flag is set for this failing run, so no alert activity starts.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void stoppingTheServiceCancelsTheRunningDownload() throws Exception {
		String big = "User_Guide_EN_2024_03_01_1.pdf";
		// Keeps the transfer blocked until the test opens it, which happens only after the service
		// has been destroyed.
		CountDownLatch gate = new CountDownLatch(1);
		// The server holds this file's bytes back until the gate opens.
		files.add(new FileEntry(EN + big, "x") {
			@Override
			public InputStream createInputStream() {
				// The first stream's first read blocks until the gate opens or 10 s pass, then
				// reports end of stream. SequenceInputStream then moves on to 16 KiB of zeros, so
				// the transfer stays open while the temp file exists.
				return new SequenceInputStream(new InputStream() {
					@Override
					public int read() {
						try {
							gate.await(10, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							// Restores the interrupt flag, which catching InterruptedException
							// cleared.
							Thread.currentThread().interrupt();
						}
						return -1;
					}
				}, new ByteArrayInputStream(new byte[16 * 1024]));
			}
		});
		app.setDownloadPermission(true);
		ServiceController<FTPService> service = Robolectric.buildService(FTPService.class, intent(domain, "anonymous", ""));
		// Built here rather than through run() because the test needs the controller itself to
		// call destroy below. It is still added to services for tearDown.
		services.add(service.create().startCommand(0, 1));
		File temp = new File(app.getFilesDir(), "HPRoot/HP_Temp/" + big);
		// The temp file appears while the transfer is held back, and the download-state flag is
		// set by then.
		waitFor(temp::exists);
		assertTrue(app.getDownloadState());

		// The service is destroyed while blocked, then the gate is released so the worker's read
		// returns and it can handle the cancellation. The join waits for that handling to finish.
		service.destroy();
		gate.countDown();
		joinServiceThreads();
		// Cancelling deletes the partial temp file, moves nothing into the help folder and clears
		// the download state.
		assertFalse(temp.exists());
		assertFalse(new File(app.getFilesDir(), "HPRoot/HPPrimeHelpFiles/" + big).exists());
		assertFalse(app.getDownloadState());
	}

	@Test
	public void connectSendsAnonymousWithoutTheSchemeAndSuccessToastsAndCloses() throws Exception {
		FTPConfigDialog screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		Intent connect = connect(screen, "ftp://" + domain, "", "");
		assertEquals(Arrays.asList(domain, "anonymous", ""), settings(connect));
		// The progress dialog stays visible while the service is still to run.
		assertTrue(FTPConfigDialog.pDialog.isShowing());

		// On success the service closes the screen, shows the toast, hides the progress dialog and
		// stores the domain.
		run(connect);
		waitFor(screen::isFinishing);
		assertEquals("Successfully connected", ShadowToast.getTextOfLatestToast());
		assertFalse(FTPConfigDialog.pDialog.isShowing());
		assertEquals(domain, app.getFTPDomain());
	}

	@Test
	public void connectToABadHostHidesTheProgressAndKeepsTheScreen() throws Exception {
		FTPConfigDialog screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		// The port has no listener, so the connection fails before the user and password are
		// checked.
		run(connect(screen, "localhost:" + closedPort(), "user", "secret"));
		waitFor(() -> !FTPConfigDialog.pDialog.isShowing());
		// The screen stays open so the user can correct the host.
		assertFalse(screen.isFinishing());
		assertAlert(shadowOf(app).getNextStartedActivity(), CalcApplication.ftp_alert_title_arry, CalcApplication.invalid_host_name_arry);
	}

	@Test
	public void connectOfflineAlertsAndCloses() {
		// With no active network, Connect alerts and finishes the screen without starting a
		// service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FTPConfigDialog screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		type(screen, domain, "user", "secret");
		screen.findViewById(R.id.ftpconnect).performClick();
		assertAlert(shadowOf(screen).getNextStartedActivity(), CalcApplication.warning_title_arry, CalcApplication.no_network_message_arry);
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void connectDuringADownloadWarnsAndContinueRestartsTheService() throws Exception {
		// A download in progress makes Connect show a warning first.
		app.saveDownloadState(true);
		FTPConfigDialog screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		type(screen, domain, "user", "secret");
		screen.findViewById(R.id.ftpconnect).performClick();
		assertEquals(CalcApplication.ftp_config_warning_msg_arry[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Neutral dismisses the warning; the screen stays open and no service starts.
		button(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());

		screen.findViewById(R.id.ftpconnect).performClick();
		// Positive stops the running FTPService and then starts a new one with the typed settings.
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(FTPService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(Arrays.asList(domain, "user", "secret"), settings(nextService()));
	}

	@Test
	public void cancelAndBackKeepTheTypedValues() {
		FTPConfigDialog screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		type(screen, "host.test/docs", "someone", "pw");
		// Cancel finishes the screen but keeps the typed values, which the next screen opened here
		// shows again.
		screen.findViewById(R.id.ftpcancel).performClick();
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(FTPConfigDialog.class).setup().get();
		assertEquals("host.test/docs", text(screen, R.id.ftpdomain));
		assertEquals("someone", text(screen, R.id.ftpuser));
		type(screen, "other.test", "another", "");
		// Back also stores the typed domain and user in prefs, while the active FTP user stays at
		// its default.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals("other.test", prefs().getString("last ftp domain", null));
		assertEquals("another", prefs().getString("last ftp user", null));
		assertEquals("anonymous", app.getFTPUser());
	}

	@Test
	public void questionOfflineWarnsThenClosesAndCancelRefuses() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent ask = new Intent(app, FTPAlertDialog.class).putExtra("alert", "Download?");
		FTPAlertDialog question = Robolectric.buildActivity(FTPAlertDialog.class, ask).setup().get();
		assertEquals("Download?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// While offline, OK on the question shows a no-network warning in its place, and the
		// question stays open until that warning's OK is clicked.
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(CalcApplication.no_network_message_arry[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(question.isFinishing());
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(question.isFinishing());
		assertFalse(app.getDownloadPermission());
		assertNull(shadowOf(app).getNextStartedService());

		// Neutral withdraws even a permission that was granted earlier.
		app.setDownloadPermission(true);
		question = Robolectric.buildActivity(FTPAlertDialog.class, ask).setup().get();
		button(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(app.getDownloadPermission());
		assertTrue(question.isFinishing());
	}

	/**
	 * Fills the three fields, clicks Connect and returns the service intent it queues. poll throws
	 * AssertionError if none appears in time.
	 */
	private Intent connect(FTPConfigDialog screen, String domain, String user, String password) throws Exception {
		type(screen, domain, user, password);
		screen.findViewById(R.id.ftpconnect).performClick();
		return nextService();
	}

	private static void type(FTPConfigDialog screen, String domain, String user, String password) {
		((EditText) screen.findViewById(R.id.ftpdomain)).setText(domain);
		((EditText) screen.findViewById(R.id.ftpuser)).setText(user);
		((EditText) screen.findViewById(R.id.ftppassword)).setText(password);
	}

	private static String text(FTPConfigDialog screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a button of the most recent AlertDialog, then runs the pending main-looper work so
	 * its effects are visible to the next assertion.
	 */
	private static void button(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextService() throws Exception {
		return poll(() -> shadowOf(app).getNextStartedService());
	}

	/**
	 * Uses the same extra keys the screens use, so run() can start FTPService without going
	 * through them.
	 */
	private Intent intent(String domain, String user, String password) {
		return new Intent(app, FTPService.class).putExtra(DOMAIN_KEY, domain).putExtra("anonymous", user).putExtra("", password);
	}

	private static List<String> settings(Intent intent) {
		assertEquals(FTPService.class.getName(), intent.getComponent().getClassName());
		return Arrays.asList(intent.getStringExtra(DOMAIN_KEY), intent.getStringExtra("anonymous"), intent.getStringExtra(""));
	}

	/**
	 * Starts the service with start id 1 and records the controller for tearDown. It returns the
	 * service so that awaitStopped can watch it.
	 */
	private FTPService run(Intent intent) {
		ServiceController<FTPService> service = Robolectric.buildService(FTPService.class, intent).create().startCommand(0, 1);
		services.add(service);
		return service.get();
	}

	/**
	 * The service stops itself when its run ends. That is the only completion signal for runs that
	 * download nothing.
	 */
	private static void awaitStopped(FTPService service) throws Exception {
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Alert texts are indexed by the current language code, so the expected strings follow
	 * whichever language is selected.
	 */
	private void assertAlert(Intent alert, String[] titles, String[] messages) {
		int language = app.getCurSelLangCode();
		assertEquals(HPAlertActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals(titles[language], alert.getStringExtra("alert_title"));
		assertEquals(messages[language], alert.getStringExtra("alert"));
	}

	/**
	 * The handler is bound to the main looper, so its messages are delivered only when poll idles
	 * that looper.
	 */
	private static Handler recorder(List<Integer> whats) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("HpCalculatorPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Binds a free port and closes it straight away, so the returned port has no listener.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Waits for this test's service threads, which end once their service is destroyed. */
	private void joinServiceThreads() throws InterruptedException {
		// Joins only threads named ServiceStartArguments that did not exist at setUp. Each join
		// gives up after 10 s, so a stuck thread cannot hang the suite.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("ServiceStartArguments") && !threadsBefore.contains(thread)) {
				thread.join(10_000);
			}
		}
	}

	/** Runs the main looper until the condition holds (bounded to 10 s). */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// Maps true to a non-null value and false to null, which is the form poll expects.
		poll(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
	}

	/**
	 * Up to 2000 rounds of idling the main looper, reading the result and sleeping 5 ms, about 10
	 * s in total. Null means "not yet", so suppliers must return null rather than false while
	 * waiting.
	 */
	private static <T> T poll(Supplier<T> result) throws Exception {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("timed out waiting");
	}
}
