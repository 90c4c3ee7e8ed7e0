/*
 * Splash screen shown at launch on a white background. When the splash base class signals its end,
 * control passes to UnityActivity, and while the splash is up the Back key offers to quit.
 */
package com.talvidor.hysj3d.yijie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MainActivity extends SFOnlineSplashActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.e("snowfish", "》》》》》》》》》》》》》》》》》启动oncreate MainActivity extends  SFOnlineSplashActivity ");
		
		super.onCreate(savedInstanceState);

		
	}
	
	
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		
		Log.e("snowfish", "》》》》》》》》》》》》》》》》》onSplashStop() ");

		// Finishing right after starting UnityActivity removes the splash from the back stack, so
		// Back in the game cannot return to it.
		startActivity(new Intent(this,UnityActivity.class));
		finish();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.e("snowfish", ">>>>>>>>>>>>>检测到 按键下啦 ");
		
		// Every key, including Back, returns false and is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
		}
		return false;
	}
	
	
	public void exitDialog() {
		// Confirming finishes only this splash activity; cancelling does nothing beyond the dialog
		// closing itself, so the splash keeps running.
		new AlertDialog.Builder(this).setTitle("程序退出").setMessage("您要退出游戏吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create().show();
	}
	
	
	public static final byte[] STRING_ACTIVITY_CLASS_NAME = {
		122,121,95,99,108,97,115,115,95,110,97,109,101
	};
	
}
