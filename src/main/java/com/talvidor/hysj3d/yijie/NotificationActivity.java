/*
 * Activity base for the game screen that adds notification helpers the game can call. Scheduling
 * and cancelling go through NotificationService as intent extras, while
 * showNotificationAlertOnlySound and cancelNotificationAlertOnlySound post or remove a
 * notification directly. onCreate must run first, because it sets mActivity and
 * mNotificationManager, which the other methods use.
 */
package com.talvidor.hysj3d.yijie;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationActivity extends UnityPlayerActivity {

	protected Activity mActivity = null;
	protected NotificationManager mNotificationManager;
	List<String> record;
	Map<String, Integer> map = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActivity = this;
		mNotificationManager = (NotificationManager) mActivity
				.getSystemService(NOTIFICATION_SERVICE);
	}

	public String GetThePackageName() throws PackageManager.NameNotFoundException {

		// Reads the manifest application meta-data entry "PackageName". UnityActivity overrides
		// this with a value it caches at creation, which also falls back to "DefaultPackageName".
		return getPackageManager()
				.getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("PackageName");
	}

	public void cancelNotificationAlertOnlySound(
			NotificationManager mNotificationManager, int myID) {

		if (mNotificationManager != null) {
			mNotificationManager.cancel(myID);
			Log.d("notiTest", "deleteNoti number is" + myID + ",success");
		}
	}

	public String deletePush(String pushKey) {

		Bundle myBundle = new Bundle();
		myBundle.putString("pushKey", pushKey);
		myBundle.putString("method", JavaClass.Delete_Noti);
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.putExtras(myBundle);
		mActivity.startService(intent);
		return "successed in delete";
	}

	// 创建通知

	public String getActivityCacheDir(String title, String content,
			String pushKey, String pushTime) {

		// Schedules a notification after pushTime seconds. Unlike deletePush it starts the service
		// on this activity directly, which is the same object as mActivity once onCreate has run.
		Log.e("Unity", "getActivityCacheDir");
		Bundle myBundle = new Bundle();
		myBundle.putString("title", title);
		myBundle.putString("content", content);
		myBundle.putString("pushKey", pushKey);
		myBundle.putString("pushTime", pushTime);
		myBundle.putString("method", JavaClass.Add_Noti);
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.putExtras(myBundle);

		startService(intent);

		return "sucessed";
	}

	public void showNotificationAlertOnlySound(Context context,
			NotificationManager mNotificationManager, int icon, String ticker,
			String title, String msgbody, int myID) {

		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = ticker;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Tapping the notification reopens this activity's own class, with the ID carried as the
		// string extra MY_NOTIFICATION_ID.
		Intent intent = new Intent(mActivity, mActivity.getClass());

		Bundle myBundle = new Bundle();
		myBundle.putString("MY_NOTIFICATION_ID", Integer.toString(myID));
		intent.putExtras(myBundle);
		// Passing myID as the request code keeps one pending intent per notification ID.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same ID.
		PendingIntent contentIntent = PendingIntent.getActivity(mActivity, myID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, msgbody, contentIntent);

		mNotificationManager.notify(myID, notification);
	}

}
