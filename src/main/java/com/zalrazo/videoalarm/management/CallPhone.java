/*
 * Runs the incoming video-call screen: it wakes the screen, shows over the lock screen, stops
 * AlarmTimeService, loops a ringtone and animates a call image. onResume starts two Handler
 * chains: callRunnable counts ticks toward a timeout, and runnableImagetu swaps the image every 80
 * ms. Tapping the screen answers the call and opens CallVideoPlayActivityPor with the last video
 * name read through JsonUtils. Back or the timeout instead posts a missed-call notification that
 * opens the same screen and marks that state through JsonUtils. Once the screen is hidden it is
 * finished.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.JsonUtils;

public class CallPhone extends Activity {
	private NotificationManager nm;
	private MediaPlayer myMediaPlayer;
	private ImageView imageViewcall;
	private View ablatCall;
	private LinearLayout llADContainer;
	/**
	 * Notification id; CallVideoPlayActivity cancels its notification by the same number when it
	 * pauses.
	 */
	private static int MOOD_NOTIFICATIONS = 2130903033;
	Intent intentsbundle;
	private final int ICON = R.drawable.alarmlogo_offline;
	Handler handlerMonitor = new Handler();
	JsonUtils jsonUtils = new JsonUtils();
	Intent intent;
	Intent callIntent = null;
	String panth = "";
	int videoID = 0;
	/**
	 * Seven frames, cycled by runnableImagetu through indices 0 to 6.
	 */
	private int[] imgtu = { R.drawable.magic1, R.drawable.magic2,
			R.drawable.magic3, R.drawable.magic2, R.drawable.magic1,
			R.drawable.magic2, R.drawable.magic3 };
	PowerManager.WakeLock mWakeLock = null;
	KeyguardLock keyguardLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen is woken and kept on for the whole incoming-call screen; onDestroy releases
		// this lock.
		mWakeLock = pm
				.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"com.zalrazo.videoalarm");
		mWakeLock.acquire();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");
		// Lets the call screen show over the lock screen; onDestroy re-enables it, however the call
		// ends.
		keyguardLock.disableKeyguard();
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏;
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.alarmcallactivity);
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		setpView();
		try {
			Intent intent = new Intent(this, AlarmTimeService.class);
			// The alarm service is stopped here and again in onResume.
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化广告
		if (!Config.PAY_OR_ADV) {
			initAD(CallPhone.this, Config.ADV_TYPE);
		}
	}

	/**
	 * 当页面销毁的时候生效结束广告
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyguardLock.reenableKeyguard();
		mWakeLock.release();
		if (!Config.PAY_OR_ADV) {
			distoryADV(Config.ADV_TYPE);
		}
	}

	private void setpView() {
		// 音频对象
		myMediaPlayer = MediaPlayer.create(this, R.raw.shiwo);
		// 循环
		myMediaPlayer.setLooping(true);
		imageViewcall = (ImageView) findViewById(R.id.imageViewcall);
		ablatCall = findViewById(R.id.linearLayoutcallactivity);
		// The whole layout acts as the answer button.
		ablatCall.setOnClickListener(onCallClickListener);
	}

	public OnClickListener onCallClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			toVideoPaly();
		}
	};

	protected void onResume() {
		super.onResume();
		// 音频对象
		myMediaPlayer.start();
		intentsbundle = getIntent();
		// Starts the timeout chain; its first tick runs once the main thread's queue reaches it.
		tuhanHandler.post(callRunnable);
		Intent intentservice = new Intent(this, AlarmTimeService.class);
		stopService(intentservice);
		setpTu();
		panth = "";
		// Name of the clip to play, passed on under the "myvoide" key whether the call is answered
		// or missed.
		panth = jsonUtils.readLastvoid();
		System.out.println("动画类视频" + panth);
		// Must exist before toVideoTongz runs, because the missed-call notification's
		// PendingIntent wraps it.
		callIntent = new Intent(this, CallVideoPlayActivityPor.class);
	}

	protected void onPause() {
		super.onPause();

	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		tuhanHandler.sendMessage(msg);
	}

	private void sendtuMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handlerTuHandler.sendMessage(msg);
	}

	private void setpTu() {
		handlerTuHandler.postDelayed(runnableImagetu, tutime);
	}

	private void showNotification(int icon, String tickertext, String title,
			String content) {

		// json 修改状态
		jsonUtils.Writetongzhi("tongzhi");
		Notification notification = new Notification(icon, tickertext,
				System.currentTimeMillis());

		notification.defaults = Notification.DEFAULT_ALL;

		// Android reads this pattern as alternating wait and vibrate durations in milliseconds,
		// starting with a 1000 ms wait.
		long[] vibrate = { 1000, 1000, 1000, 1000, 1000, };
		notification.vibrate = vibrate;

		// FLAG_UPDATE_CURRENT replaces the extras of any pending intent already held for this
		// request code, so the latest clip name wins.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, content, pendingIntent);

		nm.notify(MOOD_NOTIFICATIONS, notification);
	}

	static final int inttime = 160;

	Runnable callRunnable = new Runnable() {

		@Override
		public void run() {
			// i counts ticks, and each tick sleeps 160 ms on the handler's thread. The threshold
			// of 375 is therefore reached after at least 375 × 160 = 60000 ms, about one minute.
			i++;
			try {
				Thread.sleep(inttime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendMsg(i);
			// Reposted before the threshold check; when the threshold is reached, toVideoTongz
			// removes this pending post.
			tuhanHandler.post(callRunnable);
			if (i >= 375) {
				toVideoTongz();
			}
		}
	};
	int i = 0;
	/**
	 * Receives the tick numbers but does nothing with them; it serves only as the queue that
	 * callRunnable runs on.
	 */
	Handler tuhanHandler = new Handler() {

		public void handleMessage(Message msg) {

		};
	};

	protected void onStop() {
		super.onStop();
		try {
			// The catch also covers a player that toVideoPaly already released, where isPlaying
			// throws IllegalStateException.
			if (myMediaPlayer.isPlaying()) {
				myMediaPlayer.stop();
				myMediaPlayer.release();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		handlerTuHandler.removeCallbacks(runnableImagetu);
		// The call screen is never kept in the background; once hidden it is finished.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back counts as rejecting the call, and toVideoTongz finishes the screen. super is
			// skipped, so the default back action does not run.
			toVideoTongz();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	int tu = 0;
	int tutime = 80;
	Runnable runnableImagetu = new Runnable() {

		@Override
		public void run() {
			sendtuMsg(tu);
			handlerTuHandler.postDelayed(runnableImagetu, tutime);
			tu++;
			// Resets only after index 6, so all seven frames are shown in turn, one full cycle
			// taking 7 × 80 = 560 ms.
			if (tu > 6) {

				tu = 0;
			}
		}
	};
	Handler handlerTuHandler = new Handler() {
		public void handleMessage(Message msg) {

			imageViewcall.setImageResource(imgtu[msg.what]);
			super.handleMessage(msg);
		};
	};

	/**
	 * 跳转到视频播放页面
	 */
	private void toVideoPaly() {

		try {
			if (myMediaPlayer.isPlaying()) {
				myMediaPlayer.stop();
				myMediaPlayer.release();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Intent intentNocallIntent = new Intent(CallPhone.this,
				CallVideoPlayActivityPor.class);

		// Stops the timeout so it cannot raise a missed-call notification after the call was
		// answered.
		tuhanHandler.removeCallbacks(callRunnable);
		SettingManager.getInstance().writeSetting(SettingManager.SHANGDONGS,
				"sdfasdfas");

		Bundle bundleVoide = new Bundle();
		// This is the same "myvoide" key that CallVideoPlayActivity reads from its extras.
		bundleVoide.putString("myvoide", panth);
		intentNocallIntent.putExtras(bundleVoide);
		startActivity(intentNocallIntent);
		finish();
	}

	/**
	 * 显示未接视频电话通知并关闭页面
	 */
	private void toVideoTongz() {
		// Any failure while building or posting the notification is caught, so the screen still
		// finishes.
		try {
			Bundle callBundle = new Bundle();
			callBundle.putString("myvoide", panth);
			callIntent.putExtras(callBundle);
			showNotification(R.drawable.alarmlogo_offline, "您有未接视频电话",
					"视频闹钟提示", "您有未接视频电话！！");
			tuhanHandler.removeCallbacks(callRunnable);
			keyguardLock.reenableKeyguard();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 初始化广告条
	 */
	private void initAD(Context context, int advType) {

		llADContainer = (LinearLayout) findViewById(R.id.ad_container);
		if (!Config.PAY_OR_ADV) {
			switch (advType) {
			default:
				break;
			}
		}
	}

	/**
	 * 销毁广告条
	 */
	private void distoryADV(int advType) {
		switch (advType) {
		default:
			break;
		}
	}
}
