/*
 * Test helper for Robolectric runs. launch resolves the manifest's launcher activity, lets it run
 * on the main looper until it starts its next activity, and builds MainActivity from that intent.
 * It then advances the looper clock so start-up work runs. trapExit runs code under a
 * SecurityManager that turns System.exit into an exception carrying the status, and restores the
 * previous manager afterwards.
 */
package com.hp.primecalculator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.hp.primecalculator.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helper: starts the app as the launcher does and runs the main looper's clock.
 */
public class AppRunner {

	/** Status of a System.exit that trapExit stopped. */
	public static class ExitTrapped extends SecurityException {
		public final int status;

		ExitTrapped(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** Starts the splash, lets it run until it starts MainActivity, and brings that up. */
	public static ActivityController<MainActivity> launch() throws InterruptedException {
		return bringUpNextActivity(startLauncherActivity());
	}

	/** Starts the manifest's launcher activity as a phone's launcher does. */
	public static Activity startLauncherActivity() {
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package manager resolves the launcher, so the test follows whatever activity the
		// manifest names.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcherIntent, 0);
		launcherIntent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		try {
			// setup drives the activity through create, start and resume to visible.
			return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
					launcherIntent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the launcher activity has no class", e);
		}
	}

	/** Lets the splash run until it starts MainActivity, and brings that up. */
	public static ActivityController<MainActivity> bringUpNextActivity(Activity splash) throws InterruptedException {
		Intent next = null;
		// Polls up to 1000 times at 5 ms each, which gives the splash about five seconds of real
		// time.
		for (int i = 0; i < 1000 && next == null; i++) {
			// A real sleep lets the splash's background threads progress; idle then runs what they
			// posted to the main looper.
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash started no activity", next);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// 200 ms of looper time lets work that MainActivity posted with short delays run before
		// the caller checks it.
		idle(200);
		return main;
	}

	/** Runs what is due on the main looper within the next milliseconds. */
	public static void idle(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/**
	 * Runs the action with System.exit trapped and returns the exit status, or null when it did
	 * not exit.
	 */
	@SuppressWarnings("removal")
	public static Integer trapExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// The permission checks allow everything, so only exit behaves differently and other code
		// runs as before.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkPermission(java.security.Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// Thrown on the thread that called System.exit, so only an exit on action's own
				// thread reaches the catch below.
				throw new ExitTrapped(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (ExitTrapped e) {
			return e.status;
		} finally {
			// The previous manager is restored even when action throws something else, so later
			// tests run without the trap.
			System.setSecurityManager(previous);
		}
	}
}
