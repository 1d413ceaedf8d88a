/*
 * Shows a full-screen reflective gallery of nine thumbnails, and tapping one shows a matching full
 * picture over it. The boImg flag records whether that full picture is hidden. Back and the exit
 * button close the full picture first, and finish the activity only when no full picture is shown.
 * Menu shows a bottom image and the exit button, which hide again 1200 ms after the last press.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.utils.GalleryFlow;
import com.zalrazo.videoalarm.utils.ImageAdapter;

public class StarPictureActivity extends Activity 
{ 
	
	private final int IDLE_TIMEOUT = 1;
	private EffectInVisiableHandler mtimeHandler;
	private ImageView imageViewpicButtom;
	private Button buttonpicExit;
	/**
	 * True while the full picture is hidden; the gallery click sets it false, and each way of
	 * closing the picture sets it back to true.
	 */
	private boolean boImg = true;
	private ImageView imageViewGrid;
	/**
	 * Full-size pictures indexed by the clicked gallery position, so the order must match imgs
	 * entry for entry.
	 */
	public Integer[] img = 
	{ 
			R.drawable.girls0, R.drawable.girls1, R.drawable.girls2,
			R.drawable.girls3, R.drawable.girls4, R.drawable.girls5,
			R.drawable.girls6, R.drawable.girls7, R.drawable.girls8 
	};
	
	/**
	 * Thumbnails handed to ImageAdapter for the gallery.
	 */
	public Integer[] imgs = 
		{ 
				R.drawable.girl0, R.drawable.girl1, R.drawable.girl2,
				R.drawable.girl3, R.drawable.girl4, R.drawable.girl5,
				R.drawable.girl6, R.drawable.girl7, R.drawable.girl8 
		};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);      
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.star_picture_activity);
	    setupAllView();
	    // The bottom bar starts hidden until Menu is pressed.
	    setViewVisi(false);
	    ImageAdapter adapter = new ImageAdapter(this, imgs);
		adapter.createReflectedImages();
		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				Log.d("wodewode", "" + arg2);
				imageViewGrid.setVisibility(View.VISIBLE);
				// arg2 is the clicked position and indexes img directly, so clicking the thumbnail
				// from imgs[2] shows img[2].
				imageViewGrid.setImageResource(img[arg2]);
				boImg = false;
			}
		});
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// resetTime depends on this handler, which exists only after the first onResume.
		mtimeHandler = new EffectInVisiableHandler();
	}
	// 初始化界面控件
		public void setupAllView() 
		{
			imageViewGrid = (ImageView)findViewById(R.id.imageViewgrid);
			imageViewGrid.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					imageViewGrid.setVisibility(View.GONE);
					boImg = true;
				}
			});
			
			imageViewpicButtom=(ImageView)findViewById(R.id.imageViewpicButtom);
			buttonpicExit=(Button)findViewById(R.id.buttonpicExit);
			buttonpicExit.setOnClickListener(exitClickListener);
		}
	
		// 退出界面
		private OnClickListener exitClickListener =new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The first press closes an open full picture; only a press with no picture shown
				// leaves the activity.
				if(boImg) 
				{
					finish();
				} 
				else 
				{
					imageViewGrid.setVisibility(View.GONE);
					boImg = true;
				}
			}
		};
	// 设置VIEW可视
	private void setViewVisi(boolean visible) 
	{
		if(visible) 
		{
			imageViewpicButtom.setVisibility(View.VISIBLE);
			buttonpicExit.setVisibility(View.VISIBLE);
			
		} 
		else 
		{
			imageViewpicButtom.setVisibility(View.GONE);
			buttonpicExit.setVisibility(View.GONE);			
		}
	}	
	
	// 重置时间
	public void resetTime() 
	{
		mtimeHandler.removeMessages(IDLE_TIMEOUT);
		Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
		mtimeHandler.sendMessageDelayed(msg, 1200);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is handled here without calling super, so the default Back behaviour never runs and
		// false is returned.
		boolean result = false;
	
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{	
			if(boImg)
			{
				finish();
			}
			else
			{
			imageViewGrid.setVisibility(View.GONE);
			boImg = true;
			}
		}	
		else 
		{
			if((keyCode == KeyEvent.KEYCODE_MENU)) 
			{	
				// Menu both shows the bar and still reaches super.
				setViewVisi(true);
				resetTime();
			}
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	private class EffectInVisiableHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{	
			switch (msg.what)
			{
			case IDLE_TIMEOUT:
				setViewVisi(false);
				break;
			}
		}
	}

}
