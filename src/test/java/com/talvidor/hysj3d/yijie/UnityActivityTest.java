/*
 * Covers UnityActivity's helpers for the game: the wake lock follows the resume and pause
 * lifecycle and can also be toggled by explicit calls. It also checks the package name read from
 * meta-data, the logout toast, and sending the app to the home screen without finishing it.
 */
package com.talvidor.hysj3d.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

	/**
	 * Each call builds a fresh activity through create, start and resume.
	 */
	private static UnityActivity start() {
		return Robolectric.buildActivity(UnityActivity.class).setup().get();
	}

	@Test
	public void wakeLockIsHeldWhileResumedAndOnCall() {
		ActivityController<UnityActivity> controller = Robolectric.buildActivity(UnityActivity.class).setup();
		// The lock is created during setup, so the latest one belongs to this activity.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		// An explicit acquire works even while the activity is paused.
		controller.get().acquireTheAwakeLock();
		assertTrue(lock.isHeld());
		controller.get().ReleaseTheAwakeLock();
		assertFalse(lock.isHeld());
	}

	@Test
	public void packageNameComesFromMetaDataElseTheDefault() {
		assertEquals("com.talvidor.hysj3d.yijie", start().GetThePackageName());
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.getInternalMutablePackageInfo("com.talvidor.hysj3d.yijie").applicationInfo.metaData
				.putString("PackageName", "com.example.other");
		// The second activity is started after the meta-data change, and it reports the new name.
		assertEquals("com.example.other", start().GetThePackageName());
	}

	@Test
	public void showToastShowsLogoutTips() {
		start().showToast();
		assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backToTheBackGroudStartsHomeAndKeepsTheGame() {
		ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers an activity for MAIN plus HOME so the home intent has a target. The test
		// expects the started intent to name this component.
		packages.addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		packages.addIntentFilterForActivity(home, filter);

		UnityActivity activity = start();
		activity.backToTheBackGroud();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(home, started.getComponent());
		// NEW_TASK is required to start the home screen as a task of its own.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The game is only moved behind home, not closed.
		assertFalse(activity.isFinishing());
	}
}
