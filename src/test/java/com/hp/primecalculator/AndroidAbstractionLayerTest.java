/*
 * Robolectric tests of the engine callbacks in AndroidAbstractionLayer. They cover battery level
 * and charging read from sticky battery broadcasts, Wi-Fi state from the shadow
 * ConnectivityManager, and MainActivity's LED icons. They also cover the clock and date, private
 * settings files, and the permanent preference bit. Several calls go through onEngineThread to
 * show they work off the main thread, the way the engine calls them. Tests that need MainActivity
 * launch the app through AppRunner first.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.view.View;

import com.hp.primecalculator.activity.MainActivity;
import com.hp.primecalculator.manager.AndroidAbstractionLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Engine callbacks of AndroidAbstractionLayer. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAbstractionLayerTest {

	/**
	 * The Robolectric application whose files directory, preferences and system services the layer
	 * reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void batteryAndWifiStateComeFromTheSystem() throws Exception {
		AppRunner.launch();
		battery(42, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(42, AndroidAbstractionLayer.batteryPctValue());
		assertTrue(AndroidAbstractionLayer.isCharging());
		// The percentage comes back as the level in string form, also when asked from another
		// thread.
		assertEquals("42", onEngineThread(() -> new AndroidAbstractionLayer().getbatteryPctValue()));
		battery(100, BatteryManager.BATTERY_STATUS_FULL);
		// A full battery counts as charging, like the CHARGING status.
		assertTrue(AndroidAbstractionLayer.isCharging());
		battery(7, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("7", new AndroidAbstractionLayer().getbatteryPctValue());
		assertFalse(AndroidAbstractionLayer.isCharging());
		// A broadcast with no status extra counts as not charging.
		battery(7, null);
		assertFalse(AndroidAbstractionLayer.isCharging());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi reads as available when connected, and the same network reads as unavailable when
		// disconnected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(AndroidAbstractionLayer.isWifiAvailable());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(AndroidAbstractionLayer.isWifiAvailable());

		// The server switch only reaches the engine, which shows nothing: it must link and not throw.
		AndroidAbstractionLayer.testAppSwitch(false);
	}

	@Test
	public void ledStateLightsExactlyTheLedsOfItsBits() throws Exception {
		MainActivity main = AppRunner.launch().get();
		// States 0 to 7 cover every mix of the three bits: 4 is red, 2 is green and 1 is blue, so
		// state 6 lights red and green.
		for (int state = 0; state <= 7; state++) {
			AndroidAbstractionLayer.ledToast(state);
			assertLeds(main, state);
		}
		// The out-of-range states 8 and -1 must leave the LEDs of the last valid state, 5, which
		// is red and blue.
		AndroidAbstractionLayer.ledToast(5);
		AndroidAbstractionLayer.ledToast(8);
		AndroidAbstractionLayer.ledToast(-1);
		assertLeds(main, 5);
	}

	@Test
	public void timeAndDateAreTheClocksOnTheEngineThread() throws Exception {
		// The clocks are read before and after the calls, so the engine's values must lie between
		// the two readings.
		Calendar before = Calendar.getInstance();
		int time = onEngineThread(() -> new AndroidAbstractionLayer().getTime());
		int[] date = onEngineThread(() -> new AndroidAbstractionLayer().getDate());
		Calendar after = Calendar.getInstance();

		int start = secondsOfDay(before), end = secondsOfDay(after);
		// One second of slack covers a second ticking over. When midnight passes between the
		// readings, start is greater than end and the range wraps: with start 86399 and end 0, a
		// time of 86399, 0 or 1 passes.
		assertTrue(time + " not in " + start + ".." + end,
				start <= end ? time >= start && time <= end + 1 : time >= start || time <= end + 1);
		int[] dayBefore = {before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH)};
		int[] dayAfter = {after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1, after.get(Calendar.DAY_OF_MONTH)};
		// The date may belong to either side of midnight. Calendar months start at 0, hence the +
		// 1.
		if (!Arrays.equals(date, dayBefore)) {
			assertArrayEquals(dayAfter, date);
		}
	}

	@Test
	public void privateFilesAreWrittenReadAndDeleted() throws Exception {
		AndroidAbstractionLayer layer = new AndroidAbstractionLayer();
		layer.writeToFile("settings.dat", "angle=deg;digits=12");
		// A read on another thread sees what was written on this one.
		assertEquals("angle=deg;digits=12", onEngineThread(() -> layer.readFromFile("settings.dat")));
		// A second write replaces the content rather than appending to it.
		layer.writeToFile("settings.dat", "digits=4");
		assertEquals("digits=4", layer.readFromFile("settings.dat"));
		// A missing file reads as an empty string, not as an error.
		assertEquals("", layer.readFromFile("missing.dat"));

		layer.writeToFile("state.dat", "x");
		// deleteSettingsFiles removes both files, and a read afterwards gives the empty string
		// again.
		AndroidAbstractionLayer.deleteSettingsFiles();
		assertFalse(new File(app.getFilesDir(), "settings.dat").exists());
		assertFalse(new File(app.getFilesDir(), "state.dat").exists());
		assertEquals("", layer.readFromFile("settings.dat"));
	}

	@Test
	public void permanentBitIsSetAndReadBackAndOtherCodesTouchNothing() {
		// Code 2 stores the value and returns it, and code 1 reads it back whatever value is
		// passed. Other codes return the passed value and store nothing, which the second read of
		// 0x5A after codes 0 and 7 shows.
		assertEquals(0x5A, AndroidAbstractionLayer.preferencePermanentBit(2, 0x5A));
		assertEquals(0x5A, AndroidAbstractionLayer.preferencePermanentBit(1, 0));
		assertEquals(3, AndroidAbstractionLayer.preferencePermanentBit(0, 3));
		assertEquals(9, AndroidAbstractionLayer.preferencePermanentBit(7, 9));
		assertEquals(0x5A, AndroidAbstractionLayer.preferencePermanentBit(1, 0));
		// The bit is kept in the shared preferences file, so it outlives the layer object.
		assertEquals(0x5A, app.getSharedPreferences("HpCalculatorPrefs", Context.MODE_PRIVATE).getInt("permanent_bit", 0));
	}

	/**
	 * The broadcast is sent sticky, so the last battery values can be read at any time without a
	 * receiver running.
	 */
	private void battery(int level, Integer status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
		// A null status leaves the extra out, to test the missing-status case.
		if (status != null) {
			intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		}
		app.sendStickyBroadcast(intent);
	}

	private static void assertLeds(MainActivity main, int state) {
		// LEDs that are off must be INVISIBLE, not GONE.
		assertEquals("red " + state, (state & 4) != 0 ? View.VISIBLE : View.INVISIBLE,
				main.findViewById(R.id.ledIconRED).getVisibility());
		assertEquals("green " + state, (state & 2) != 0 ? View.VISIBLE : View.INVISIBLE,
				main.findViewById(R.id.ledIconGREEN).getVisibility());
		assertEquals("blue " + state, (state & 1) != 0 ? View.VISIBLE : View.INVISIBLE,
				main.findViewById(R.id.ledIconBLUE).getVisibility());
	}

	private static int secondsOfDay(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
	}

	/** Runs the call on a thread of its own, as the engine's calculation thread calls in. */
	private static <T> T onEngineThread(Callable<T> call) throws Exception {
		// Each call gets a fresh thread. get rethrows the call's exception wrapped in an
		// ExecutionException.
		ExecutorService engine = Executors.newSingleThreadExecutor();
		try {
			return engine.submit(call).get();
		} finally {
			engine.shutdown();
		}
	}
}
