/*
 * Lets code that holds only an activity reference schedule or cancel notifications. Each public
 * method packs its arguments and an add or delete "method" marker into intent extras and starts
 * NotificationService, which does the work later on its own. The returned strings are therefore
 * fixed acknowledgements and never report the outcome.
 */
package com.talvidor.hysj3d.yijie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

@SuppressLint("NewApi")
public class JavaClass
{

	private Activity mActivity=null;
	

	/**
	 * The activity must be non-null, because both methods build the intent from it and call
	 * startService on it.
	 */
	public JavaClass(Activity activity)
	{
		super();
		Log.i("JavaClass", "Constructor called with currentActivity = " + activity);
		mActivity = activity;
	}

	/**
	 * NotificationService reads these same static fields to choose between adding and deleting, so
	 * both sides always agree on the marker values.
	 */
	public static String Add_Noti="add";
	public static String Delete_Noti="delete";
	
	/***
	 * 删除通知
	 * 
	 * @param pushKey
	 * @return
	 */
	public String deletePush(String pushKey)
	{
		Bundle myBundle = new Bundle();
		myBundle.putString("pushKey",pushKey);
		myBundle.putString("method",JavaClass.Delete_Noti);
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.putExtras(myBundle);
		mActivity.startService(intent);
		return "successed in delete";
	}

	/***
	 * 创建通知
	 * 
	 * @param title
	 * @param content
	 * @param pushKey
	 * @param pushTime
	 * @return
	 */
	public String getActivityCacheDir(String title, String content, String pushKey,String pushTime)
	{
		// Schedules a notification rather than reading a directory; pushTime is the delay in
		// seconds as a decimal string, which the service parses later.
		Bundle myBundle = new Bundle();
		myBundle.putString("title", title);
		myBundle.putString("content", content);
		myBundle.putString("pushKey",pushKey);
		myBundle.putString("pushTime",pushTime);
		myBundle.putString("method",JavaClass.Add_Noti);
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.putExtras(myBundle);
		mActivity.startService(intent);	
		return "sucessed";
	}

}
