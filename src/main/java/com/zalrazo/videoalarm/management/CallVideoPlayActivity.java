/*
 * Plays the chosen video clip full screen on a SurfaceView and closes when the clip ends, the user
 * leaves or the screen pauses. onResume settles the clip path, surfaceCreated builds and prepares
 * the MediaPlayer from that path, and onPrepared sizes the surface and starts playback. A sound
 * button toggles the music stream between zero and the volume saved in onCreate. The menu key
 * shows a bottom bar that hides itself 1200 ms after the last menu press or surface tap. The clip
 * name comes from the intent extras, or from JsonUtils when CallPhone has marked a missed-call
 * notification.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.IOException;

public class CallVideoPlayActivity extends Activity implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		SurfaceHolder.Callback {
	/**
	 * Music-stream volume saved in onCreate; both the sound toggle and onPause restore it.
	 */
	int volume = 7;
	AudioManager mAudioManager;
	private Button buttonSound, buttonCallover, buttonEixt;
	private ImageView imageViewButtom;
	private LinearLayout linearLayoutCallVideo;
	private NotificationManager nm;
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private EffectInVisiableHandler mtimeHandler;
	/**
	 * Fixed buffer size applied to the surface in onPrepared, whatever the clip's own size.
	 */
	private int videoWidth = 320;
	private int videoHeight = 422;
	/**
	 * Full file path of the clip. When it is left empty, playVideo falls back to intis.mp4 in the
	 * same folder.
	 */
	private StringBuffer path = new StringBuffer();

	/**
	 * CallPhone posts its missed-call notification with this same id, so pausing here clears it.
	 */
	private static int MOOD_NOTIFICATIONS = 2130903033;
	private final int IDLE_TIMEOUT = 1;
	String pathDef = "file:///android_asset/video/0.mp4";
	int voideID=0;
	JsonUtils jsonUtilsCallJsonUtils=new JsonUtils();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏;
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.call_video_play);
		setupAllView();
		mtimeHandler = new EffectInVisiableHandler();
		BottomVisible(false);
		// 获得通知服务
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 音频设置
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 获得系统原音量
		volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setupAllView() {

		surfaceView = (SurfaceView) findViewById(R.id.gridVideoView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		buttonSound = (Button) findViewById(R.id.buttonSound);
		buttonCallover = (Button) findViewById(R.id.buttonCall);
		buttonEixt = (Button) findViewById(R.id.buttonExit);

		imageViewButtom = (ImageView) findViewById(R.id.imageViewButtom);
		linearLayoutCallVideo = (LinearLayout) findViewById(R.id.linearLayoutCallVideo);

		buttonSound.setOnClickListener(soundClickListener);
		buttonCallover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttonEixt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 声音按钮：切换静音与恢复原音量
	 */
	private OnClickListener soundClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int volumes = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Only a volume of exactly 0 counts as muted; any other level, including one changed
			// outside this screen, is muted on the next press.
			if (volumes == 0) {// 当前静音

				// 恢复系统
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volume, 0);
				buttonSound.setBackgroundResource(R.drawable.main_menu_icon_sound);

			} else {// 设置静音
				int muvolume = 0;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						muvolume, 0);
				buttonSound.setBackgroundResource(R.drawable.main_menu_icon_soundons);
			}
		}
	};

	private void playVideo() throws IllegalArgumentException,
			IllegalStateException, IOException {
		mediaPlayer = new MediaPlayer();

		// An empty path means onResume found no clip name, or failed before setting one, so the
		// default clip is used.
		if (path.length() == 0) {
			path.delete(0, path.length());
			path.append(Environment.getExternalStorageDirectory());
			path.append("/Baby37/intis.mp4");
			mediaPlayer.setDataSource(path.toString());
		} else {
			mediaPlayer.setDataSource(path.toString());
		}
		mediaPlayer.setDisplay(surfaceHolder);

		// prepare blocks until the file is ready and throws for a missing file. surfaceCreated
		// catches and logs that, and the screen is left without playback.
		mediaPlayer.prepare();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Taps on the video restart the bottom-bar hide timer.
		surfaceView.setOnClickListener(medClickListener);
		setMediaListener(mediaPlayer);
	}

	public void setMediaListener(MediaPlayer mediaPlayers) {
		// This listener is the one in effect, not the activity's empty onCompletion, so the screen
		// closes when the clip ends.
		mediaPlayers.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					// Releases the field, which holds the same player that playVideo passed in.
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					finish();
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		try {
			System.out.println("视频正在播放callvoide");
			voideID = 0;
			String pathVoides="";
			// "tongzhi" is written by CallPhone.showNotification; when it is present, the clip
			// name is read from JsonUtils instead of from the extras.
			if (jsonUtilsCallJsonUtils.readTongzhi().equals("tongzhi")) {
				pathVoides=jsonUtilsCallJsonUtils.readLastvoid();
			}
			else {
				Intent intentvoid = getIntent();
				 Bundle bundlevoide = intentvoid.getExtras();
				 // With no extras, getExtras returns null and this line throws. The catch then
				 // leaves path as it was, which is empty on a first resume, so the default clip
				 // plays.
				 pathVoides = bundlevoide.getString("myvoide");
					voideID = bundlevoide.getInt("voideId");
					
			}
			
			System.out.println("播放类视频名字" + pathVoides);
			SettingManager.getInstance().writeSetting(SettingManager.SHANGDONGS,
					"sdfasdfas");

			// Clears the mark so a later normal launch reads its extras again.
			jsonUtilsCallJsonUtils.Writetongzhi("");
			
			// Example: the name "a.mp4" gives the external-storage root followed by
			// "/Baby37/a.mp4", while an empty name clears path.
			if (pathVoides.length() != 0) {
				path.delete(0, path.length());
				path.append(Environment.getExternalStorageDirectory());
				path.append("/Baby37/");
				path.append(pathVoides);
			} else {
				path.delete(0, path.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("出现异常" + e.toString());
		}
	}

	protected void onPause() {
		super.onPause();
		try {
			// 取消提示
			nm.cancel(MOOD_NOTIFICATIONS);
			// 设置原系统声音
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing on pause means this screen never resumes; the next call opens a fresh one.
		finish();
	}

	/**
	 * 播放监听事件
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// The surface is sized before start so the first frames draw at 320 by 422.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		mediaPlayer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// Playback is built here because setDisplay needs a surface that exists; playVideo
			// reads path, so onResume must already have set it.
			playVideo();
		} catch (Exception e) {
			Log.i("yan", ">>>error", e);
		}
		Log.i("yan", ">>>surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/*
	 * 方法用来控制底部菜单栏的显示和隐藏，将visible设置为false时，菜单栏就会被隐藏，反之，菜单栏就会显示。
	 */
	private void BottomVisible(boolean visible) {
		if (visible) {
			imageViewButtom.setVisibility(View.VISIBLE);
			linearLayoutCallVideo.setVisibility(View.VISIBLE);
		} else {
			imageViewButtom.setVisibility(View.GONE);
			linearLayoutCallVideo.setVisibility(View.GONE);
		}
	}

	public void resetTime() {
		// Removing any pending hide message first means only the latest press or tap counts, so
		// the bar stays for 1200 ms after it.
		mtimeHandler.removeMessages(1);
		Message msg = mtimeHandler.obtainMessage(1);
		mtimeHandler.sendMessageDelayed(msg, 1200);
	}

	/*
	 * 按下手机菜单键，底部菜单栏会显示，此时如果点击控件，菜单栏可继续显示；如果不操作，当前View就会消失
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu shows the bar and starts the 1200 ms hide timer.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			BottomVisible(true);
			resetTime();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击屏幕重新计时
	public OnClickListener medClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			resetTime();
		}
	};

	/**
	 * 对View"慢慢消失"进行处理
	 * 
	 */
	private class EffectInVisiableHandler extends Handler {

		public EffectInVisiableHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1, sent by resetTime, hides the bar.
			case 1:
				BottomVisible(false);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes the screen here, for the press and the release alike, and is not passed on
		// to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return false;
	}
}
