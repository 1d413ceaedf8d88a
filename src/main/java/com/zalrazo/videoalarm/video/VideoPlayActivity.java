/*
 * Plays Baby37/intis.mp4 from external storage full-screen on a SurfaceView, with one pause/play
 * button shown over it. Playback follows the surface: surfaceCreated builds and prepares a new
 * MediaPlayer, surfaceDestroyed and onDestroy release it, and the completion listener releases it
 * and closes the screen. Tapping the video shows the button, and a Handler message hides it again
 * 1200 ms after the last tap or Menu press.
 */
package com.zalrazo.videoalarm.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;

import java.io.IOException;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener ,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,SurfaceHolder.Callback {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private int videoWidth ;
	private int videoHeight ;
	public LinearLayout abslaout;
	private ImageButton imgBTPauseAndPlays;//影像的播放与暂停键
	private final int IDLE_TIMEOUT = 0x01;//隐藏播放暂停按钮的what消息
	private EffectInVisiableHandler mtimeHandler;//隐藏播放暂停按钮的handler事件
	/**
	 * True while the video plays. Each button press flips it together with the button's icon and
	 * background.
	 */
	private boolean playbt = true;//用于判断点击按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_play_activity);
		setupAllView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new handler is made on each resume. resetTime and the tap listener rely on it being
		// set.
		mtimeHandler = new EffectInVisiableHandler();
	}
	
	
	@SuppressWarnings("deprecation")
	public void setupAllView() {
		// Fixed size applied to the surface in onPrepared. The video's own dimensions are never
		// read.
		videoWidth = 320;
		videoHeight = 422;
		surfaceView = (SurfaceView) this.findViewById(R.id.gridVideoView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are deprecated and ignored on newer Android versions, which is why
		// the method suppresses the deprecation warning.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		abslaout = (LinearLayout) this.findViewById(R.id.voideAbsoluteLayout);
		abslaout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imgBTPauseAndPlays.setVisibility(View.VISIBLE);
				// Each tap restarts the hide countdown, so the button stays visible until 1200 ms
				// after the last tap.
				resetTime();
			}
		});
		imgBTPauseAndPlays = (ImageButton)findViewById(R.id.imgBTPuaseAndPlay);
		imgBTPauseAndPlays.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (playbt) {
					// Pausing keeps the playback position, so the next press resumes from the same
					// frame.
					mediaPlayer.pause();
					imgBTPauseAndPlays.setImageResource(R.drawable.app_menu_icon_play);
					imgBTPauseAndPlays.setBackgroundResource(R.drawable.app_menu_icon_plays);
					playbt = false;
				}else{
					mediaPlayer.start();
					imgBTPauseAndPlays.setImageResource(R.drawable.app_menu_icon_pause);
					imgBTPauseAndPlays.setBackgroundResource(R.drawable.app_menu_icon_pauses);
					playbt = true;
				}
			}
		});
		
	}
	
	//使用SurfaceView播放视频
	private void playVideo() throws IllegalArgumentException,
			IllegalStateException, IOException {
		
		mediaPlayer = new MediaPlayer();
		// The path is fixed, so every launch plays the same file no matter how the activity was
		// started.
		String uri = Environment.getExternalStorageDirectory() +"/Baby37/"+"intis.mp4";
		mediaPlayer.setDataSource(uri);
		mediaPlayer.setDisplay(surfaceHolder);
		// prepare() blocks the UI thread until the file is ready. It throws IOException for a
		// missing or unreadable file, which surfaceCreated catches.
		mediaPlayer.prepare();

		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);//播放事件以prepare结束
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Installs the listener that ends the screen when playback completes. Nothing in this
		// class registers the activity's own empty onCompletion.
		setMediaListener(mediaPlayer);
		

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//如果有播放就释放播放
		if (mediaPlayer!= null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
	}


	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Forces the surface to 320x422 before playback starts, whatever size the video has.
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
			playVideo();
		} catch (Exception e) {
			Log.i("yan", ">>>error", e);
			// A video that can't be played closes the screen rather than leaving it black.
			finish();
		}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface goes when the screen is left; surfaceCreated plays the video anew on return.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	 /**
     * 视频播放显示框中点击了重置定时时间
     */
    public void resetTime(){
    	// Removing any pending message first means only the newest deadline counts. Taps at 0 ms
    	// and 1000 ms hide the button at 2200 ms, not at 1200 ms.
    	mtimeHandler.removeMessages(IDLE_TIMEOUT);
        Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
        mtimeHandler.sendMessageDelayed(msg, 1200);
    }
    
    /*
     * 隐藏播放暂停按钮
     */
    private class EffectInVisiableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDLE_TIMEOUT:
                	// GONE rather than INVISIBLE, so the button takes no space in the layout. A
                	// tap on the layout makes it visible again.
                	imgBTPauseAndPlays.setVisibility(View.GONE);
                    break;
            }
        }
    }
	
    /**
     * 监听器
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu restarts the hide timer but does not show the button.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			resetTime();
		}
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	// Back finishes the activity here, and the key event is still passed on to the
        	// superclass.
        	finish();
        }
		return super.onKeyDown(keyCode, event);

	}
     
    public void setMediaListener(MediaPlayer mediaPlayers){
            mediaPlayers.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    	try {
                    		 // Releases the player as soon as the clip ends. The finally block
                    		 // closes the activity even if release throws.
                    		 mediaPlayer.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
                       finally{
                    	   finish();
                       }
                    }
            });
    }
	
}
