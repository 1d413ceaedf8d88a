/*
 * Shows a full-screen about screen whose buttons open a video player, a picture gallery, a website
 * screen or a system share chooser, and plays a bundled sound the first time the screen is ever
 * created. setupViews builds the MediaPlayer and wires two sets of buttons to the same four Goto
 * methods, so both sets behave alike. A Menu key press shows the background image and layout and
 * restarts a 1200 ms timer. When that timer's message arrives, the handler hides them again.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.ActivityParam;
import com.zalrazo.videoalarm.settings.SettingManager;

public class StarAboutActivity extends Activity 
{
    /**
     * Set in onCreate and used as the Intent context by the Goto methods; being static, it holds
     * the most recently created instance.
     */
    private static Context mContext = null;
	/**
	 * Assigned in onResume so other code can reach the resumed instance; this class never clears
	 * it.
	 */
	public static StarAboutActivity mStarAboutActivity = null;
	/**
	 * Message code the idle handler reacts to; resetTime removes and re-sends messages with this
	 * code, so at most one hide is pending at a time.
	 */
	private final int IDLE_TIMEOUT = 1;
	private Button starTvButton;
	private Button starPictureButton;
	private Button starWebsiteButton;
	private Button shareButton;
	private Button starTvButton1;
	private Button starPictureButton1;
	private Button starWebsiteButton1;
	private Button shareButton1;
	/**
	 * Created fresh in onResume, so resetTime must not run before the first onResume.
	 */
	private EffectInVisiableHandler mtimeHandler;
	private ImageView imageViewAboutBG;
	private LinearLayout linearLayoutAboutUI;
	/**
	 * Created in setupViews, started at most on the first creation, stopped in onStop only if
	 * still playing, and released in onDestroy.
	 */
	private MediaPlayer mymediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		mContext = this;
		super.onCreate(savedInstanceState);
		System.out.println("StarAboutActivity被创建");
		// Window features must be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.star_about_activity);
		setupViews();

		try 
		{
			// readSetting falls back to the supplied default when nothing has been stored under
			// LINGSHENG yet.
			String firstRunMark =(String) SettingManager.getInstance().readSetting(SettingManager.LINGSHENG, "");
			if(firstRunMark.equals("")||firstRunMark==null)
			{
				// Plays only while no marker has been stored, that is, on the first creation.
				mymediaPlayer.start();
			}
			// Written on every creation; any non-empty value stops the sound from playing on later
			// creations.
			SettingManager.getInstance().writeSetting(SettingManager.LINGSHENG, "sdfasdfas");
		} 
		catch (IllegalStateException e) 
		{
			// MediaPlayer.start throws this when the player is in the wrong state; it is logged
			// and the screen carries on.
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The no-argument Handler binds to the calling UI thread's looper, so handleMessage may
		// touch views.
		mtimeHandler = new EffectInVisiableHandler();
		mStarAboutActivity = this;
	}
	
	@Override 
	protected void onStop()
	{
		super.onStop();
		try 
		{
			// Only a clip that is still playing is stopped and released here; a finished clip is
			// left for onDestroy.
			if(mymediaPlayer.isPlaying())
			{
				mymediaPlayer.stop();
				mymediaPlayer.release();
			}
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
	}
	
	private void setupViews()
	{
		// MediaPlayer.create returns an already prepared player, so onCreate can call start
		// without a prepare step.
		mymediaPlayer = MediaPlayer.create(StarAboutActivity.this, R.raw.hai);
		
		//首帧影片
		starTvButton = (Button) findViewById(R.id.starTvButton);
		starTvButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GotoStarTvShow(); 
			}
		});
		
		//首帧图片
		starPictureButton = (Button) findViewById(R.id.starPictureButton);
		starPictureButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GotoStarPictureBrowse();
			}
		});
		
		//首帧网站
		starWebsiteButton = (Button) findViewById(R.id.starWebsiteButton);
		starWebsiteButton.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				GotoStarWebsite();
			}
		});
		
		//分享APK
		shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GotoStarShare();
			}
		});
		
		//-----------------设置按钮的监听---------------------------
		// 首帧影片
		starTvButton1 = (Button) findViewById(R.id.buttonAboutXiabavideo);
		starTvButton1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				GotoStarTvShow();
			}
		});

		// 首帧图片
		starPictureButton1 = (Button) findViewById(R.id.buttonAboutXiabaphoto);
		starPictureButton1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				GotoStarPictureBrowse();
			}
		});

		// 首帧网站
		starWebsiteButton1 = (Button) findViewById(R.id.buttonAboutXiabawebsite);
		starWebsiteButton1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				GotoStarWebsite();
			}
		});


		// 分享APK
		shareButton1 = (Button) findViewById(R.id.buttonAboutXiabashare);
		shareButton1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				GotoStarShare();
			}
		});
		
		// These two views are the ones setViewVisi shows and hides.
		imageViewAboutBG =(ImageView)findViewById(R.id.imageViewAboutXiaba);
		linearLayoutAboutUI=(LinearLayout)findViewById(R.id.linearLayoutAboutXiaba);
		
	}
	
	//-----------------为影片的点击监听做准备---------------------------------------------
	private void GotoStarTvShow()
	{
		Intent intent = new Intent(mContext, PlayVideoActivity.class);
		Bundle bundle = new Bundle();
	    // PlayVideoActivity always receives the same fixed videoTypeCall value from this screen.
	    bundle.putString("videoTypeCall", "xitong");
	    intent.putExtras(bundle);
		// The request codes of ActivityParam tell the three launched screens apart in any result
		// handling.
		startActivityForResult(intent, ActivityParam.M_ACTIVITY_REQ_CODE_VIDEO_PLAY);
	}
	//-------------为图片的点击监听做准备-------------------------------------
	private void GotoStarPictureBrowse()
	{
		Intent intent=new Intent(mContext,StarPictureActivity.class);
		startActivityForResult(intent,ActivityParam.M_ACTIVITY_REQ_CODE_STAR_PICTURE);
	}
    //---------------为网站的监听做准备--------------------------------------------------
	 private void GotoStarWebsite()
		{
		    Intent intent = new Intent(mContext, StarWebsiteActivity.class);
			startActivityForResult(intent,ActivityParam.M_ACTIVITY_REQ_CODE_STAR_WEBSITE);
		}
	 //-----------------为分享的监听做准备------------------------------------
	private void GotoStarShare()
	{
			// The plain-text ACTION_SEND intent is wrapped in a chooser titled with this
			// activity's title, so the user picks the target app and no result comes back.
			Intent intent = new Intent(Intent.ACTION_SEND);
	    	intent.setType("text/plain");// set the type
	        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
	        intent.putExtra(Intent.EXTRA_TEXT, "Baby37°，送个漂亮女友每天伴你起床，分享地址http://wap.example/baby37/down37.php?mid=5955"); // set the text
	        startActivity(Intent.createChooser(intent, getTitle()));

    }
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mymediaPlayer.release();
		System.out.println("StarAboutActivity被回收");
	}
	
	/**
	 * GONE, rather than INVISIBLE, also removes the views from layout while hidden.
	 */
	public void setViewVisi(boolean visible) 
	{
		if(visible) 
		{
			imageViewAboutBG.setVisibility(View.VISIBLE);
			linearLayoutAboutUI.setVisibility(View.VISIBLE);	
		} 
		else 
		{
			imageViewAboutBG.setVisibility(View.GONE);
			linearLayoutAboutUI.setVisibility(View.GONE);
		}
	}
	
	public void resetTime() 
	{
		// Removing the pending message first makes repeated Menu presses extend the timer: presses
		// at 0 ms and 1000 ms hide the views at 2200 ms, not at 1200 ms.
		mtimeHandler.removeMessages(IDLE_TIMEOUT);
		Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
		mtimeHandler.sendMessageDelayed(msg, 1200);
	}
    private class EffectInVisiableHandler extends Handler 
	{
		
		@Override
		public void handleMessage(Message msg) 
		{	
			// Only IDLE_TIMEOUT is acted on; other message codes fall through the switch
			// unchanged.
			switch (msg.what)
			{
			case IDLE_TIMEOUT:
				setViewVisi(false);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The key is still passed to super afterwards, so the default Menu handling runs as well.
		if((event.getKeyCode() == KeyEvent.KEYCODE_MENU)) 
		{	
			setViewVisi(true);
	    	resetTime();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
