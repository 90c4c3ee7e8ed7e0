/*
 * Background service that delays, shows and cancels notifications when the game activities ask.
 * Each start command carries a "method" extra. For add, it creates a NotiClass entry, queues it
 * and runs it on its own thread; the thread sleeps pushTime seconds and then, unless marked
 * cancelled, posts a notification with a fresh random ID. For delete, it marks matching queued
 * entries cancelled and removes any posted notification for the key. onStart sets
 * mNotificationManager before either path runs.
 */
package com.talvidor.hysj3d.yijie;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * Keeps scheduled notifications in queue and maps each pushKey to the notification ID last
 * assigned to it. NotiClass worker threads also read and change both, under the service's lock.
 */
@SuppressLint("ServiceCast")
public class NotificationService extends Service {

	Queue<NotiClass> queue = new LinkedList<NotiClass>();
	private NotificationManager mNotificationManager;
	List<String> record;
	Map<String, Integer> map = new HashMap<String, Integer>();

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A null intent, or one without extras, ends the call here; a missing pushKey is only
		// logged and processing goes on.
		Bundle myBundle = intent == null ? null : intent.getExtras();

		if (myBundle == null) {
			Log.d("notiTest", "null");
			return;
		} else {

			if (myBundle.getString("pushKey") == null) {
				Log.d("notiTest", "pushKeynull");
			}
		}

		String method = myBundle.getString("method");

		Log.d("notiTest", method);
		// A method value other than the add or delete markers is ignored.
		if (JavaClass.Add_Noti.equals(method)) {
			this.addPush(myBundle.getString("title"),
					myBundle.getString("content"), myBundle.getString("pushKey"),
					myBundle.getString("pushTime"));
		} else if (JavaClass.Delete_Noti.equals(method)) {
			this.deletePush(myBundle.getString("pushKey"));
		}

	}

	/**
	 * Finds the launcher activity of packageName and returns an explicit MAIN/LAUNCHER intent for
	 * it, or null when the package is not installed or has no launcher activity.
	 */
	private Intent openApp(String packageName){
		
		Intent intent = null;
		PackageManager packageManager=this.getPackageManager();
		
		PackageInfo pi=null;
		
		try {
			pi=packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return intent;
		}
		
		Intent resolveIntent=new Intent("android.intent.action.MAIN",null);
		resolveIntent.addCategory("android.intent.category.LAUNCHER");
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> launcherActivities=packageManager.queryIntentActivities(resolveIntent, 0);
		// When several launcher activities match, only the first one returned is used.
		ResolveInfo resolveinfo=launcherActivities.isEmpty() ? null : launcherActivities.iterator().next();
		if(resolveinfo!=null)
		{
			String pkgName=resolveinfo.activityInfo.packageName;
			String className=resolveinfo.activityInfo.name;		
			intent =new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn=new ComponentName(pkgName,className);
			intent.setComponent(cn);
		}
		Log.d("notiTest", "returned noty is " + (intent == null ? "null" : intent.describeContents()));
		return intent;
	}
	
	
	public void showNotificationAlertOnlySound(Context context,
			NotificationManager mNotificationManager, int icon, String ticker,
			String title, String msgbody, int myID) {

		Notification notification = new Notification();
		notification.icon = icon;
		
		notification.tickerText = ticker;

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// The tap target comes from meta-data "PackageName", falling back to "DefaultPackageName"
		// when that is null or empty. Any lookup exception leaves packageName unchanged.
		String packageName = "";
		try {
			packageName = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("PackageName");
		} catch (Exception e) {

		}
		
		Log.e("snowfish", "PackageName>>>>>>>>>>>>>>>"+packageName);
		
		if (packageName == null || packageName.isEmpty()) {
			
			try {
				packageName = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA).metaData.getString("DefaultPackageName");
			} catch (Exception e) {

			}
			
			Log.e("snowfish", "DefaultPackageName>>>>>>>>>>>>>>>"+packageName);
		}
		
		Log.e("snowfish", "msg>>>>>>>>>>>>>>>>"+packageName);
		// If no package name is set, or the named package has no launcher activity, the method
		// returns without posting anything.
		if (packageName != null && !packageName.isEmpty()){
			
			Intent intent = openApp(packageName);
			if (intent == null) return;
		Bundle myBundle = new Bundle();
		myBundle.putString("MY_NOTIFICATION_ID", Integer.toString(myID));
		Log.d("notiTest", "showNotificationAlertOnlySound!!!"
				+ (intent != null));
		intent.putExtras(myBundle);
		// Using myID as the request code gives each notification its own pending intent;
		// FLAG_UPDATE_CURRENT refreshes the extras if one with that ID already exists.
		PendingIntent contentIntent = PendingIntent.getActivity(this, myID,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, msgbody, contentIntent);

		mNotificationManager.notify(myID, notification);
		}
	}

	public void cancelNotificationAlertOnlySound(
			NotificationManager mNotificationManager, int myID) {

		if (mNotificationManager != null) {
			mNotificationManager.cancel(myID);
			Log.d("notiTest", "deleteNoti number is" + myID + ",success");
		}
	}

	/**
	 * Cancels a key in both of its states. Entries still waiting are only marked, and their
	 * threads drop them after waking. A notification already posted is removed at once and its ID
	 * mapping dropped. An unknown key changes nothing.
	 */
	public synchronized String deletePush(String pushKey) {
		boolean exists = map.containsKey(pushKey);
		boolean notiExist = queue.contains(pushKey);
		Log.d("notiTest", pushKey + "delete queue" + notiExist);
		Log.d("notiTest", pushKey + "delete," + exists);
		// 将队列中的通知屏蔽
		for (NotiClass it : queue) {
			Log.d("notiTest", it.pushKey);
			if (it.pushKey.equals(pushKey)) {
				it.tag = true;
			}
		}
		// 将通知栏的通知取消
		if (map.containsKey(pushKey)) {
			int myID = map.get(pushKey);
			this.cancelNotificationAlertOnlySound(mNotificationManager,
					myID);
			map.remove(pushKey);
		}
		return "successed in delete";
	}

	// 创建通知

	public synchronized String addPush(String title, String content,
			String pushKey, String pushTime) {
		Log.d("notiTest", "start to addNoti : " + pushKey);
		Iterator<NotiClass> iterator = queue.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().pushKey == pushKey)
				return "sucessed";
		}
		NotiClass noti = new NotiClass(false, pushTime, pushKey, title, content);
		Thread thread = new Thread(noti);
		// Every waiting entry with an equal key is marked cancelled, so rescheduling replaces the
		// earlier pending one. For example, scheduling key "a" for 60 s and then for 10 s leaves
		// only the 10 s one to fire.
		for (NotiClass it : queue) {
			Log.d("notiTest", it.pushKey + ":" + noti.pushKey);
			if (it.pushKey.equals(noti.pushKey)) {
				it.tag = true;
			}
		}
		// The entry is queued before its thread starts, and this method holds the lock, so the
		// worker cannot act on the queue until addPush returns.
		queue.add(noti);
		thread.start();

		return "sucessed";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * One scheduled notification and the runnable that delivers it. tag set to true means
	 * cancelled, and addPush and deletePush set it while holding the service's lock.
	 */
	public class NotiClass implements Runnable {

		public String title = "";
		public String content = "";
		public boolean tag = false;
		public String pushTime = "";
		public String pushKey = "";

		public NotiClass(boolean _tag, String _pushTime, String _pushKey,
				String _title, String _content) {
			tag = _tag;
			pushTime = _pushTime;
			pushKey = _pushKey;
			title = _title;
			content = _content;
		}

		private String execInvokeNotify(NotiClass noti) {
			// Locks on the service, as deletePush and addPush do.
			synchronized (NotificationService.this) {
				String realPath = getCacheDir().getPath();
				Log.d("notiTest", queue.size() + "");
				Log.d("notiTest",
						noti.pushKey + " add," + map.containsKey(noti.pushKey));
				// A notification already posted for this key is cancelled first, so the key's new
				// notification replaces the old one.
				if (map.containsKey(noti.pushKey)) {
					int myID = map.get(noti.pushKey);
					cancelNotificationAlertOnlySound(mNotificationManager,
							myID);
				}

				// Random IDs can be any int, negative ones included; redrawing until no other key
				// holds the value keeps IDs distinct across keys.
				Random random = new Random();
				int newID = random.nextInt();
				// 找到一个不重复的ID
				while (map.containsValue(newID)) {
					newID = random.nextInt();
				}

				Log.d("notiTest", noti.pushKey + " add," + newID);
				// The mapping is updated before posting, so it holds newID even when
				// showNotificationAlertOnlySound posts nothing.
				map.remove(noti.pushKey);// 删除老的映射关系
				map.put(noti.pushKey, newID);// 加入新的映射
				showNotificationAlertOnlySound(NotificationService.this,
						mNotificationManager, R.drawable.app_icon, "",
						noti.title, noti.content, newID);

				// The entry leaves the queue here; run ignores the returned cache path.
				queue.remove(noti);
				return realPath;
			}
		}

		@Override
		public void run() {
			// pushTime is a decimal seconds string rounded to whole seconds; for example "2.6"
			// becomes 3, giving a 3000 ms sleep. A null or non-numeric value makes parsing throw
			// here, so the entry stays queued and nothing is posted.
			int seconds = Math.round(Float.parseFloat(pushTime));
			Log.d("notiTest", "startSleep : " + pushKey + "," + queue.size());

			Log.d("", Thread.currentThread().getId() + "-->"
					+ Thread.currentThread().getName());
			// An interrupted sleep is only logged, so the notification is then delivered early.
			try {
				Thread.sleep(seconds * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.d("notiTest", pushKey + ":" + tag);
			// The tag is checked under the lock, so an addPush or deletePush that marks this entry
			// cannot run in the middle of posting it.
			synchronized (NotificationService.this) {
				if (tag) {
					Log.d("notiTest", "enddddddddddd : " + pushKey);
					queue.remove(this);
				} else {
					execInvokeNotify(this);
				}
			}
		}
	}
}
