/*
 * Main game activity, started from the splash screen. It keeps the screen on, possibly dimmed,
 * only while it is in the foreground, and gives the game helpers to schedule notifications, send
 * the app to the home screen, show a toast and read a package name from manifest meta-data. The
 * wake lock is created in onCreate, taken in onResume and dropped in onPause, and the public
 * acquire and release methods use the same held checks.
 */
package com.talvidor.hysj3d.yijie;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

public class UnityActivity extends NotificationActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
    	Log.e("snowfish", ">>>>>>>>>>>>>>> begain  create  UnityActivity");
            	
        super.onCreate(savedInstanceState);

        // The lock is only created here; it is not held until onResume runs.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "火影世界");
        
        // Same lookup as in the notification service: "PackageName" first, then
        // "DefaultPackageName". A failed lookup leaves the empty string, but meta-data without the
        // key gives null, so GetThePackageName can return either null or "".
        packageName = "";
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
		
    }
    
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
		if (wl != null && wl.isHeld()) {
			
			Log.e("snowfish", ">>>>>>>>>>>>>检测到 按键下啦 onPause()333333333");
			
			wl.release();
		}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
		if (wl != null && !wl.isHeld()) {
			
			Log.e("snowfish", ">>>>>>>>>>>>>检测到 按键下啦 onResume()333333333");
			
			wl.acquire();
		}
    }
    
    private void startActivitySafely(Intent intent) {
    	
		// NEW_TASK lets the home activity start in its own task; a failure shows a short toast
		// instead of crashing.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void backToTheBackGroud(){
				
		Log.e("snowfish", ">>>>>>>>>>>>>检测到 按键下啦 backToTheBackGroud()");
		
		// Starts whatever activity currently answers the home intent and leaves this one alive
		// underneath, so the game goes to the background instead of closing.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(i, 0);
		ActivityInfo homeActivity = resolveInfo.activityInfo;
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startIntent.setComponent(new ComponentName(homeActivity.packageName,
		                 homeActivity.name));
		startActivitySafely(startIntent);
		
		Log.e("snowfish", ">>>>>>>>>>>>>检测到 按键下啦 backToTheBackGroud()11111");
	}
    
	public void PushNoti(String title, String content, String pushTime, String pushKey)
	{
		  Log.d("notiTest","notify "+pushTime+" "+pushKey);
		  // The game passes the delay, in seconds, before the key.
		  super.getActivityCacheDir(title,content,pushKey,pushTime);    
	}	
    
    public void showToast() {
    	
    	Log.e("snowfish", "》》》》》》》》》Toast.makeText>>>>");
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.logout_tips), Toast.LENGTH_SHORT).show();
	}
      
    PowerManager pm = null;
    PowerManager.WakeLock wl = null;
    String packageName = "";
    
   public  void acquireTheAwakeLock()
    {
		// WakeLock is reference counted by default, so the held check keeps the count at one and a
		// single release frees it.
		if (wl != null && !wl.isHeld()) {
			wl.acquire();
		}
    }
    
    public void  ReleaseTheAwakeLock()
    {
    	if (wl != null && wl.isHeld()) {
    		wl.release();
		}
    }
    
    @Override
    public String GetThePackageName() {
		return packageName;
	}
    
}
