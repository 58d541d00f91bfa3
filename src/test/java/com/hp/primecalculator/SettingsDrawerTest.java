/*
 * Drives the main activity's settings drawer through its expandable list under Robolectric,
 * checking the menu in several languages, reset, hiding the title, copy and paste, switching
 * language, the about dialog, exit and the hidden FTP toggle. Each test first calls launch, which
 * seeds the preference file and then starts the activity; it also fetches the list through
 * CalcApplication's static accessor. The row, title and click helpers turn group and child indexes
 * into flat list positions and idle the looper so rows are laid out before they are read or
 * clicked. Every launch replaces main and list, so the helpers work only after one.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.primecalculator.activity.HPSplashScreenActivity;
import com.hp.primecalculator.activity.MainActivity;
import com.hp.primecalculator.manager.VirtualLcdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings drawer and its actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

	private MainActivity main;
	/**
	 * The drawer's list as held statically by CalcApplication; a relaunch within one test must
	 * refresh it so the helpers act on the new activity's list.
	 */
	private ExpandableListView list;

	@Test
	public void drawerShowsTheSavedLanguageAndOpensFromTheNavIconAndTheLedArea() throws Exception {
		// Language 4 is French, as the titles asserted below show.
		launch(4);
		// Six groups: group 0 is the logo header row and groups 1 to 5 are the menu entries.
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		assertEquals(R.id.logo, row(0).getId());
		List<String> titles = Arrays.asList("Calculatrice", "Édition", "Langue", "Aide", "Quitter");
		int[] icons = { R.drawable.ic_nav_calculator, R.drawable.ic_nav_edit, R.drawable.ic_nav_language,
				R.drawable.ic_nav_help_icon_new, R.drawable.ic_nav_exit };
		for (int g = 1; g <= 5; g++) {
			assertEquals(titles.get(g - 1), title(g));
			ImageView icon = row(g).findViewById(R.id.icon_indicator);
			// getCreatedFromResId proves the icon was inflated from that exact drawable resource,
			// not merely from a similar-looking image.
			assertEquals(icons[g - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(Arrays.asList("Réinitialiser", "Masquer le titre"), children(1));
		assertEquals(Arrays.asList("Copier", "Coller"), children(2));
		assertEquals(Arrays.asList("Anglais", "Chinois simplifié", "Allemand", "Espagnol", "Français",
				"Néerlandais", "Portugais", "Japonais"), children(3));
		List<String> help = children(4);
		assertEquals(Arrays.asList("Guide de démarrage rapide", "Guide de l'utilisateur"), help.subList(0, 2));
		// Only the first two and last two Help items are fixed; the ones between come from help
		// files on disk, as the Japanese case shows.
		assertEquals(Arrays.asList("Aller sur le site Web", "À propos"), help.subList(help.size() - 2, help.size()));
		assertTrue(children(5).isEmpty());

		// The nav icon must open the drawer; drawerOpened then closes it again, so the LED touches
		// below start from a closed drawer.
		main.findViewById(R.id.navIcon).performClick();
		assertTrue(drawerOpened());

		View skin = main.findViewById(R.id.skinImageView);
		int ledX = VirtualLcdManager.getLEDLeftPosition();
		// Half the LED top margin puts the touch vertically within the strip above the LCD.
		int ledY = VirtualLcdManager.getLEDTopMargin() / 2;
		// 120 px right of the LED's left edge lies outside the area that opens the drawer, while
		// 20 px lies inside it.
		touch(skin, ledX + 120, ledY);
		assertFalse(drawerOpened());
		touch(skin, ledX + 20, ledY);
		assertTrue(drawerOpened());
	}

	@Test
	public void resetClearsTheEngineSchedulesTheSplashAndExits() throws Exception {
		launch(0);
		// Something is pasted into the engine so that the reset has content to clear.
		paste("7");
		// before and after bracket the click, so the alarm can be checked as click time plus
		// pending_intent_delay without knowing the exact instant.
		long before = System.currentTimeMillis();
		// trapExit runs the click and returns the exit code it caught, or null when there was no
		// exit.
		assertEquals(Integer.valueOf(integer(R.integer.app_exit_code)), AppRunner.trapExit(() -> clickChild(1, 0)));
		long after = System.currentTimeMillis();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		int delay = integer(R.integer.pending_intent_delay);
		assertTrue(alarm.triggerAtTime >= before + delay && alarm.triggerAtTime <= after + delay);
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		// The alarm must hold an activity PendingIntent aimed at the splash screen, so the app
		// starts again from there.
		assertTrue(shadowOf(alarm.operation).isActivityIntent());
		assertEquals(HPSplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());

		// Copy after the reset gives an empty line, which proves the pasted 7 was cleared.
		clickChild(2, 0);
		assertEquals("", clipText());
	}

	@Test
	public void hideAndShowFlipTheSavedFlagTheTitleBarAndTheLabel() throws Exception {
		launch(0);
		View titleBar = main.findViewById(R.id.titleBar);
		// Child 1 of group 1 is the toggle, and its label names the action it will take next.
		assertEquals("Hide title", childLabel(1, 1));

		clickChild(1, 1);
		// The read defaults to true, so a missing key cannot pass; the flag must really have been
		// written false.
		assertFalse(prefs().getBoolean("title show/hide", true));
		assertEquals(View.GONE, titleBar.getVisibility());
		// Hiding also sets FLAG_FULLSCREEN on the window, and showing clears it again.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Show title", childLabel(1, 1));

		clickChild(1, 1);
		// The default is false here for the same reason: the flag must now be stored as true.
		assertTrue(prefs().getBoolean("title show/hide", false));
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals("Hide title", childLabel(1, 1));
	}

	@Test
	public void pastePutsTheClipIntoTheEngineCopyTakesItBackAndNoTextChangesNothing() throws Exception {
		launch(0);
		paste("12.5");
		// The clip is overwritten first, so the following Copy must write a fresh clip; the stale
		// text "other" could never end with 12.5.
		clipboard().setPrimaryClip(ClipData.newPlainText("text", "other"));
		clickChild(2, 0);
		String line = clipText();
		// endsWith is used because the copied line may hold more than the pasted number.
		assertTrue(line, line.endsWith("12.5"));

		// An empty clipboard and a clip holding only an intent must both leave the engine
		// untouched, so the final Copy returns the same line.
		clipboard().clearPrimaryClip();
		clickChild(2, 1);
		clipboard().setPrimaryClip(ClipData.newIntent("intent", new Intent("x")));
		clickChild(2, 1);
		clickChild(2, 0);
		assertEquals(line, clipText());
	}

	@Test
	public void choosingALanguageSavesItAndRebuildsTheMenuButTheCurrentOneDoesNothing() throws Exception {
		launch(0);
		// A one-element array lets the anonymous observer increment the count.
		int[] changes = new int[1];
		list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});

		// Child 2 of Language is German; it must be saved, and the adapter must notify exactly
		// once.
		clickChild(3, 2);
		assertEquals(2, prefs().getInt("selected language", 0));
		assertEquals(1, changes[0]);
		List<String> german = Arrays.asList("Rechner", "Bearbeiten", "Sprache", "Hilfe", "Beenden");
		for (int g = 1; g <= 5; g++) {
			assertEquals(german.get(g - 1), title(g));
		}
		// The language names are relabelled in the chosen language, and only the selected one
		// shows its checkbox.
		assertEquals("Deutsch", childLabel(3, 2));
		assertEquals(View.VISIBLE, childRow(3, 2).findViewById(R.id.checkbox).getVisibility());
		assertEquals(View.GONE, childRow(3, 0).findViewById(R.id.checkbox).getVisibility());

		// Choosing the current language again neither notifies nor changes the saved value.
		clickChild(3, 2);
		assertEquals(1, changes[0]);
		assertEquals(2, prefs().getInt("selected language", 0));

		// Japanese lists the Help and Data streamer items of the Japanese help files.
		File helpFolder = new File(main.getFilesDir(), "HPRoot/HPPrimeHelpFiles");
		// The files are created before the switch, because the switch rebuilds the menu.
		helpFolder.mkdirs();
		new File(helpFolder, "Emulator_Help_JPN_2024_01_15_1.pdf").createNewFile();
		new File(helpFolder, "Datastreamer_JPN_2024_01_15_1.pdf").createNewFile();
		clickChild(3, 7);
		// The Japanese items land at Help positions 2 and 3, right after the two guides.
		assertEquals(Arrays.asList(main.getString(R.string.settings_child_title_help_in_japanese),
				main.getString(R.string.settings_child_title_data_streamer_in_japanese)), children(4).subList(2, 4));
	}

	@Test
	public void aboutShowsTheLocalizedLinesWithTheVersionAndOkClosesIt() throws Exception {
		// Language 6 is Portuguese; the asserted second line stays in English.
		launch(6);
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		// About is the last Help child, so its index is the child count minus one.
		clickChild(4, list.getExpandableListAdapter().getChildrenCount(4) - 1);

		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("Aplicativo de calculadora gráfica para Android", text(about, R.id.textView1));
		assertEquals("Calculator engine and skin", text(about, R.id.textView2));
		assertEquals("Versão : " + version, text(about, R.id.textView3));
		about.findViewById(R.id.buttonOK).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void exitAndTheBackKeyExitAfterOneSecond() throws Exception {
		launch(0);
		// The code is boxed so it compares equal to trapExit's Integer result.
		Integer exitCode = integer(R.integer.app_exit_code);
		// clickGroup returns the uptime from before the click, because the click itself moves the
		// clock on.
		long clickedAt = clickGroup(5);
		// No exit at 999 ms and an exit at 1000 ms pin the delay to exactly one second after the
		// click.
		assertNull(AppRunner.trapExit(() -> idleUntil(clickedAt + 999)));
		assertEquals(exitCode, AppRunner.trapExit(() -> idleUntil(clickedAt + 1000)));

		long pressedAt = SystemClock.uptimeMillis();
		// Back needs both down and up, and the delay is measured from before the key events.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(AppRunner.trapExit(() -> idleUntil(pressedAt + 999)));
		assertEquals(exitCode, AppRunner.trapExit(() -> idleUntil(pressedAt + 1000)));
	}

	@Test
	public void fiveHeaderTapsWithinThreeSecondsToggleTheFtpConfigGroup() throws Exception {
		launch(0);
		// Four taps, a wait past the three-second window, then one more tap: five taps never fall
		// within one window, so nothing toggles.
		tapHeader(4);
		// The taps read the wall clock (app classes are not instrumented), so only real time spreads them.
		Thread.sleep(3100);
		tapHeader(1);
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		assertEquals(0, prefs().getInt("ftp config", 0));

		// These four taps follow the lone tap within the window, making five, so group 6 appears
		// and the flag is saved as 1.
		tapHeader(4);
		assertEquals(7, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, prefs().getInt("ftp config", 0));
		assertEquals("FTP configuration", title(6));

		// Taps inside the window of the run that toggled are not counted again: a new launch starts afresh.
		launch(0);
		// The relaunched menu reads the saved flag and still shows the FTP group.
		assertEquals("FTP configuration", title(6));
		// Five fresh taps turn it off again; the read defaults to 1, so a missing key would fail.
		tapHeader(5);
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Exit", title(5));
		assertEquals(0, prefs().getInt("ftp config", 1));
	}

	private void launch(int language) throws InterruptedException {
		// Both values must be written before launch, and commit writes synchronously.
		prefs().edit().putInt("initial_control", 1).putInt("selected language", language).commit();
		main = AppRunner.launch().get();
		list = CalcApplication.getmExpandableList();
	}

	private static SharedPreferences prefs() {
		// The preference file that the tests seed and check.
		return RuntimeEnvironment.getApplication().getSharedPreferences("HpCalculatorPrefs", Context.MODE_PRIVATE);
	}

	private int integer(int id) {
		return main.getResources().getInteger(id);
	}

	/** The list's row at a flat position, laid out as shown (null when scrolled off). */
	private View row(int flat) {
		// Idling 20 ms lets pending layout passes run before the row is read.
		AppRunner.idle(20);
		// getChildAt counts only laid-out rows, so the flat position is offset by the first
		// visible one; for example, flat 7 with first visible 3 gives child 3.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static void idleUntil(long uptime) {
		// Idles for the gap between the target uptime and now; for example, a target of 5999 at
		// now 5000 idles 999 ms.
		AppRunner.idle(uptime - SystemClock.uptimeMillis());
	}

	private String title(int group) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		return ((TextView) row(flat).findViewById(R.id.listTitle)).getText().toString();
	}

	private View childRow(int group, int child) {
		// The group is expanded only long enough to lay out the row and is collapsed afterwards,
		// so later flat positions are unaffected.
		list.expandGroup(group);
		View row = row(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
		list.collapseGroup(group);
		return row;
	}

	private String childLabel(int group, int child) {
		return ((TextView) childRow(group, child).findViewById(R.id.expandedListItem)).getText().toString();
	}

	private List<String> children(int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> result = new ArrayList<>();
		// Reading through the adapter counts every child, including those that were never laid
		// out.
		for (int c = 0; c < adapter.getChildrenCount(group); c++) {
			result.add((String) adapter.getChild(group, c));
		}
		return result;
	}

	/** Clicks a group row; returns the clock at the click (the click itself moves the clock on). */
	private long clickGroup(int group) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		View row = row(flat);
		long clickedAt = SystemClock.uptimeMillis();
		// Passing the group as the id drives the list's own group-click handling.
		list.performItemClick(row, flat, group);
		return clickedAt;
	}

	private void clickChild(int group, int child) {
		// A child has a flat position only while its group is expanded; the group is left
		// expanded.
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(row(flat), flat, child);
	}

	private void tapHeader(int times) {
		for (int i = 0; i < times; i++) {
			// Group 0 is the logo header whose taps are counted.
			clickGroup(0);
		}
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private String clipText() {
		return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
	}

	private void paste(String text) {
		clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
		// Child 1 of group 2 is Paste.
		clickChild(2, 1);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the drawer's slide (no frames are drawn under Robolectric), says whether it opened, closes it. */
	private static boolean drawerOpened() {
		DrawerLayout drawer = CalcApplication.getmDrawerLayout();
		// 40 steps of 16 ms, about 640 ms, give the slide time to finish; computeScroll advances
		// it by hand.
		for (int i = 0; i < 40; i++) {
			AppRunner.idle(16);
			drawer.computeScroll();
		}
		boolean open = drawer.isDrawerOpen(Gravity.START);
		// Closing without animation leaves the drawer closed for the next check.
		drawer.closeDrawer(Gravity.START, false);
		return open;
	}
}
