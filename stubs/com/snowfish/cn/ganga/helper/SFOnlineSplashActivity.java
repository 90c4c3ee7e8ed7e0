/*
 * Stand-in for the splash activity of the channel SDK (channel sign-in and payment), which is not
 * rebuilt here. It shows a plain view in getBackgroundColor() and, after a short delay on the main
 * looper, calls onSplashStop().
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class SFOnlineSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, 1500);
	}

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();
}
