/*
 * Shows an animated loading screen while the R.raw.callvideo sound plays. A self-rescheduling
 * runnable advances the animation frame every 205 ms. After a fixed number of steps it launches
 * one of three player activities, chosen by the "videoTypeCall" extra, passing on the extras this
 * screen received, and then closes. Pausing stops both the animation and the pending launch, and
 * resuming restarts them.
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
import com.zalrazo.videoalarm.video.VideoPlayActivity;

public class PlayVideoActivity extends Activity {

	private ImageView imageViewVideoCall;
	private MediaPlayer mymediaPlayer;

	private int stepImgId = 0;
	private int stepAllrun = 0;

	// 手面光图片动画
	private static final int imgVideoChangeTime = 205;

	private int[] loadingImg = { R.drawable.videoloading1,
			R.drawable.videoloading2,
			R.drawable.videoloading3,
			R.drawable.videoloading4,
			R.drawable.videoloading5,
			R.drawable.videoloading6,
			R.drawable.videoloading7};

	Bundle bundle = null;
	Intent intentbu = null;
	String videoString = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.calldownloadphone);
		// MediaPlayer.create returns a player that is already prepared, so onResume can call start
		// on it directly.
		mymediaPlayer = MediaPlayer.create(PlayVideoActivity.this, R.raw.callvideo);
		intentbu = this.getIntent();
		bundle = intentbu.getExtras();
		setpView();
		login();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the runnable on pause also stops the pending launch of the player; onResume
		// starts it again.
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
		// Removing the runnable first keeps only one chain running, even though onCreate has
		// already posted one.
		handlerVideoChang.removeCallbacks(runnableVideoChang);
		login();
		try {
			mymediaPlayer.start();	
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
		try{
			// Read on every resume and checked by the runnable at launch time; if reading fails,
			// it stays "" and the last branch there is used.
			videoString = bundle.getString("videoTypeCall");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mymediaPlayer.release();
	}

	private void setpView() {
		imageViewVideoCall = (ImageView) findViewById(R.id.imageViewVideoloading);
	}

	private void login() {
		handlerVideoChang.post(runnableVideoChang);

	}

	Handler handlerVideoChang = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the frame index sent by setMsg.
			imageViewVideoCall.setImageResource(loadingImg[msg.what]);
			super.handleMessage(msg);
		};
	};

	Runnable runnableVideoChang = new Runnable() {
		@Override
		public void run() {
			setMsg(stepImgId);
			stepImgId++;
			// Reschedules itself before the checks below; on the final step, removeCallbacks
			// cancels that pending run.
			handlerVideoChang.postDelayed(runnableVideoChang, imgVideoChangeTime);
			// The frame index cycles from 0 to 5.
			if (stepImgId == 6) {
				stepImgId = 0;
			}
			// stepAllrun counts runs and is never reset, even across pauses. Trace: the first run
			// starts immediately, and the 13th run, with stepAllrun at 12, launches the player
			// about 12 x 205 = 2460 ms later if the screen is not paused.
			if(stepAllrun > 11){
				handlerVideoChang.removeCallbacks(runnableVideoChang);
				try {
                    Intent intent;
					//videoTypeCall
					if (videoString.equals("xitong")) {
                        intent = new Intent(PlayVideoActivity.this, VideoPlayActivity.class);
                    } else if (videoString.equals("hengping")) {
                        intent = new Intent(PlayVideoActivity.this, CallVideoPlayActivity.class);
                    } else {
                        intent = new Intent(PlayVideoActivity.this, CallVideoPlayActivityPor.class);
                    }
                    intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if the launch threw, so this screen closes either way.
				PlayVideoActivity.this.finish();
			}
			stepAllrun++;
		}
	};

	private void setMsg(int imgID) {
		Message m = new Message();
		m.what = imgID;
		handlerVideoChang.sendMessage(m);
	}

}
