/*
 * Shows a full-screen waiting screen that plays a sound clip while cycling loading frames, then
 * hands over to the portrait video-play screen. One Handler both runs the frame Runnable every 205
 * ms and receives the frame-index messages that Runnable sends, so every image change happens on
 * the thread that created the activity. On the thirteenth tick the Runnable forwards this
 * activity's own intent extras to CallVideoPlayActivityPor and finishes.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syterio.videoalarm.R;

/**拨打下载的界面*/

public class CallDownLoadPhoneActivity extends Activity{

	private MediaPlayer mymediaPlayer;
	private ImageView imageViewVideoCall;
	/**
	 * Delay in milliseconds between frame ticks.
	 */
	private static final int imgVideoChangeTime=205;
	private int stepImgId=0;//控制播放的进度；
	private int stepAllrun=0;//控制播放的进度；
	/**
	 * stepImgId goes back to 0 as soon as it reaches 6, so only indices 0 to 5 are shown and the
	 * seventh frame never appears.
	 */
	private  int[] loadingImg= {R.drawable.videoloading1,R.drawable.videoloading2,R.drawable.videoloading3,R.drawable.videoloading4,R.drawable.videoloading5,R.drawable.videoloading6,R.drawable.videoloading7};
	Bundle bundle=null;
	Intent intentbu=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏;
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.calldownloadphone);
		// The clip plays from onResume, is paused in onPause and released in onDestroy; it is
		// never looped.
		mymediaPlayer=MediaPlayer.create(this, R.raw.callvideo);
		
		intentbu=getIntent();
		// Kept only so it can be forwarded unchanged to the next screen.
		bundle=intentbu.getExtras();
        setpView();
		login();
	}
	
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the pending tick stops the hand-over from firing while paused; stepImgId and
		// stepAllrun keep their values.
		handlerVideoChang.removeCallbacks(runnableVideoChang);
		try {
			mymediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}





	@Override
	protected void onResume() {
		super.onResume();
		// The frame loop that onPause stopped goes on from where it was.
		handlerVideoChang.removeCallbacks(runnableVideoChang);
		// Without the removeCallbacks above, the tick queued by onCreate would also run, and two
		// chains would advance the counters twice as fast.
		login();
		// 音频对象
		try {
			mymediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}





	@Override
	protected void onDestroy() {
		super.onDestroy();
		mymediaPlayer.release();
	}

	private void setpView() {
		imageViewVideoCall=(ImageView)findViewById(R.id.imageViewVideoloading);
	}
	
	private void login() {
		handlerVideoChang.post(runnableVideoChang);
		
	}
	
	Handler handlerVideoChang=new Handler() {
		public void handleMessage(Message msg) {
			// msg.what carries the frame index sent by setMsg.
			imageViewVideoCall.setImageResource(loadingImg[msg.what]);
			super.handleMessage(msg);
		};
	};
	
	Runnable runnableVideoChang=new Runnable() {
		@Override
		public void run() {
			setMsg(stepImgId);
			stepImgId++;
			// The next tick is queued before the end check; on the last tick the removeCallbacks
			// below cancels it.
			handlerVideoChang.postDelayed(runnableVideoChang, imgVideoChangeTime);
			if (stepImgId == 6) {
				stepImgId = 0;
			}
			// stepAllrun is checked before it is incremented, so the hand-over happens on the tick
			// where it is 12. That is the thirteenth tick, about 12 × 205 = 2460 ms after the
			// first.
			if (stepAllrun>11) {
					handlerVideoChang.removeCallbacks(runnableVideoChang);
					Intent intentVoide=new Intent(CallDownLoadPhoneActivity.this, CallVideoPlayActivityPor.class);
					intentVoide.putExtras(bundle);
					startActivity(intentVoide);
					finish();
				}
			stepAllrun++;
			
		}
	};
	
	private void setMsg(int imgID) {
		Message msg = new Message();
		msg.what = imgID;
		handlerVideoChang.sendMessage(msg);
	}
}
