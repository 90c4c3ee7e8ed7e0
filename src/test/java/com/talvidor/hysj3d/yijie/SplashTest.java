/*
 * Checks the launcher entry: MainActivity shows a white splash, then starts UnityActivity and
 * finishes. It also checks that the back key asks for confirmation before exiting. Timing depends
 * on the splash base class posting its stop callback on the main looper.
 */
package com.talvidor.hysj3d.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashOnWhiteThenOpensTheGame() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talvidor.hysj3d.yijie");
		// The manifest must route the launcher to MainActivity for the rest of the test to mean
		// anything.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 is the view the splash base class fills with getBackgroundColor().
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertFalse(activity.isFinishing());

		// Two seconds of looper time covers the 1500 ms delay the splash base class posts before
		// onSplashStop().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnityActivity.class.getName(), started.getComponent().getClassName());
		// Once it has started the game, the splash finishes, so back from the game does not return
		// to it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeExitingAndOnlyConfirmFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("程序退出", shadowOf(dialog).getTitle());
		assertEquals("您要退出游戏吗", shadowOf(dialog).getMessage());
		// Negative only closes the dialog, and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click's effects are queued on the main looper, so it is idled before the dialog and
		// finish state are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A new dialog is shown for each back press, so the latest one is fetched again here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
