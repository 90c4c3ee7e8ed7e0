/*
 * Checks the game's local-notification path by driving UnityActivity and JavaClass calls, handing
 * each started intent to one NotificationService, and reading what reached the activity's
 * notification manager. Adds may post only after service.queue empties, while deletes act as soon
 * as they are delivered, so each test delivers first and then either asserts at once or waits on
 * the queue. Keys are matched by content across add, replace and delete. The last tests cover
 * ignored starts, a missing target package and the activity's own immediate post.
 */
package com.talvidor.hysj3d.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The tests play the device: each intent the game starts is handed to one running service. Keys
 * are new String objects, as they are after the intent is parcelled on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private UnityActivity activity;
	private NotificationService service;
	/**
	 * The tests read every posted or cancelled notification through this shadow of the activity's
	 * manager.
	 */
	private ShadowNotificationManager shown;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
		service = Robolectric.setupService(NotificationService.class);
		shown = shadowOf(activity.mNotificationManager);
	}

	/**
	 * Each call takes the oldest intent the activity started, so call it once per game call and in
	 * the same order; it fails with a NullPointerException if nothing was started.
	 */
	private void deliver() {
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
		// The service is called directly with flags 0 and start id 1, rather than through a
		// started-service lifecycle.
		service.onStartCommand(intent, 0, 1);
	}

	/**
	 * Waits at most 100 × 50 ms = 5 s. Sleeping here only helps if something other than the test
	 * thread empties service.queue, and the final assert makes a timeout fail rather than pass
	 * silently.
	 */
	private void awaitQueue() throws InterruptedException {
		for (int i = 0; i < 100 && !service.queue.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(service.queue.isEmpty());
	}

	/**
	 * A notification with no title gives null here and then a NullPointerException.
	 */
	private static String title(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void pushNotiPostsAfterTheDelayAndDeletePushCancelsIt() throws Exception {
		activity.PushNoti("title", "content", "1", new String("k"));
		deliver();
		// Nothing is posted on delivery itself; the notification appears only once the queue
		// drains.
		assertEquals(0, shown.size());
		awaitQueue();
		List<Notification> all = shown.getAllNotifications();
		assertEquals(1, all.size());
		Notification notification = all.get(0);
		assertEquals("title", title(notification));
		assertEquals("content", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, notification.icon);
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the pushed notification opens MainActivity, the splash screen, not
		// UnityActivity.
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		activity.deletePush(new String("k"));
		deliver();
		// The delete takes effect on delivery, with no wait on the queue.
		assertEquals(0, shown.size());
	}

	@Test
	public void newerAddOfAKeyReplacesTheWaitingAndTheShownOne() throws Exception {
		JavaClass game = new JavaClass(activity);
		game.getActivityCacheDir("t1", "c1", new String("k"), "0");
		deliver();
		awaitQueue();
		game.getActivityCacheDir("t2", "c2", new String("k"), "1");
		deliver();
		game.getActivityCacheDir("t3", "c3", new String("k"), "0");
		deliver();
		awaitQueue();
		List<Notification> all = shown.getAllNotifications();
		assertEquals(1, all.size());
		// One notification is left and it is t3, so neither the shown t1 nor the waiting t2
		// survived the newer add for the same key.
		assertEquals("t3", title(all.get(0)));
	}

	@Test
	public void deletePushDropsTheWaitingAndTheShownOneForAKey() throws Exception {
		JavaClass game = new JavaClass(activity);
		game.getActivityCacheDir("t1", "c1", new String("k"), "0");
		deliver();
		awaitQueue();
		assertEquals(1, shown.size());
		game.getActivityCacheDir("t2", "c2", new String("k"), "1");
		deliver();
		game.deletePush(new String("k"));
		deliver();
		// The shown t1 is removed at once. The check after the wait shows that the waiting t2
		// never appears either.
		assertEquals(0, shown.size());
		awaitQueue();
		assertEquals(0, shown.size());
	}

	@Test
	public void aTargetPackageThatIsNotInstalledPostsNothingAndEmptiesTheQueue() throws Exception {
		// Pointing the PackageName meta-data at an uninstalled package makes the add post nothing,
		// yet its queue entry must still be removed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.talvidor.hysj3d.yijie").applicationInfo.metaData
				.putString("PackageName", "com.example.missing");
		new JavaClass(activity).getActivityCacheDir("t", "c", new String("k"), "0");
		deliver();
		awaitQueue();
		assertEquals(0, shown.size());
	}

	@Test
	public void aStartWithNoExtrasOrARestartWithNoIntentIsIgnored() {
		service.onStartCommand(new Intent(), 0, 1);
		// A null intent is what Android hands a restarted sticky service.
		service.onStartCommand(null, 0, 2);
		assertTrue(service.queue.isEmpty());
	}

	@Test
	public void activityPostsAtOnceReopeningItselfAndCancelsById() {
		activity.showNotificationAlertOnlySound(activity, activity.mNotificationManager,
				R.drawable.app_icon, "", "t", "c", 7);
		// The activity posts synchronously under the given id, and its tap intent reopens
		// UnityActivity itself.
		Intent tap = shadowOf(shown.getNotification(7).contentIntent).getSavedIntent();
		assertEquals(UnityActivity.class.getName(), tap.getComponent().getClassName());
		activity.cancelNotificationAlertOnlySound(activity.mNotificationManager, 7);
		assertNull(shown.getNotification(7));
	}
}
