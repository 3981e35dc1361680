package com.weltaria.common.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.R;

/**
 * 通用欢迎界面: shows the welcome, then after a short wait opens the guide on the first start
 * (welcomeType 1) or the main activity.
 */
public abstract class WelcomeAct extends Activity {

	/** 1: the guide is shown on the first start of the install. */
	protected int welcomeType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configWelcome();
		initWelcome();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				goOn();
			}
		}, 2000);
	}

	/** Sets welcomeType before the welcome shows. */
	public void configWelcome() {
	}

	protected void initWelcome() {
		setContentView(R.layout.act_welcome);
	}

	public abstract void startMainAct();

	private void goOn() {
		SharedPreferences prefs = getSharedPreferences("welcome", MODE_PRIVATE);
		if (welcomeType == 1 && !prefs.getBoolean("guideShown", false)) {
			prefs.edit().putBoolean("guideShown", true).apply();
			startActivity(new Intent(this, GuideAct.class));
			finish();
		} else {
			startMainAct();
		}
	}
}
