/*
 * Shows a waiting dialog, hands a fixed web address to AndroidApp.AndroidSelfIEOpenURL after 2000
 * ms, and dismisses the dialog after another 2000 ms. A single Runnable on handlerRecord drives
 * these steps by counting its own runs. The WebView is set up with JavaScript, zoom and normal
 * caching. When the activity is restarted after being stopped, it finishes itself.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;
import com.zalrazo.libs.systemos.AndroidApp;

public class StarWebsiteActivity extends Activity 
{

	WebView webView;  
	boolean imgVisibo=false;
	/**
	 * Static, so the dialog and its showing flag are shared across instances; UI_Loading opens a
	 * new dialog only while the flag is false.
	 */
	static ProgressDialog  mDialog=null;
    static boolean mDialUIShowing = false;
	static View mZoom;
	/**
	 * Delay in milliseconds between the timer's steps.
	 */
	int mTimeStep=2000;
	/**
	 * Counts timer runs and selects which step to perform.
	 */
	int mRunCntRecord=0;
	Handler handlerRecord=new Handler();
	private final int IDLE_TIMEOUT = 1;
	private EffectInVisiableHandler mtimeHandler;

	@Override
	protected void onPause()   
	{
		super.onPause();
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.star_website_activity);
		setupAllView();
		mtimeHandler = new EffectInVisiableHandler();
		webView = (WebView) findViewById(R.id.wv1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0xffffffff);
		webView.setSoundEffectsEnabled(true);
		webView.getSettings().setSupportZoom(true);
		mZoom=webView.getZoomControls();
		mZoom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		webView.setInitialScale(0);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		LoadBegin();
	}

	//启动加载。
	private void LoadBegin()
	{	
		// Schedules step one 2000 ms ahead, then shows the dialog immediately.
		handlerRecord.postDelayed(runnableRecord, mTimeStep);
		UI_Loading(0);		
	}
	//Runnable，用于实现超时定时器。
	Runnable runnableRecord = new Runnable() 
	{
		public void run() 
		{
			// Run 1 at 2000 ms reschedules itself and opens the address; run 2 at 4000 ms hides
			// the dialog and posts nothing more, so the count stops at 2.
			mRunCntRecord++;
			if(mRunCntRecord == 1)
			{
				handlerRecord.postDelayed(runnableRecord, mTimeStep);
				LoadlocalHtml();
			}
			else if(mRunCntRecord == 2)
			{
				HideWaitingDlg();
			}
		}
	};
	
	//等待窗口取消监听。
	 private android.content.DialogInterface.OnCancelListener  listenerDialWaiting =new android.content.DialogInterface.OnCancelListener()
	    {
	    	// Cancelling only closes the dialog; the timer keeps running and still performs its
	    	// remaining steps.
	    	public void onCancel(DialogInterface arg0)
	    	{
	    		
	    	}
	    };
	    
	public void HideWaitingDlg()
	{
		// The flag is reset even when no dialog exists, so the next UI_Loading can show one.
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
		mDialUIShowing = false;
	}
	
	private void UI_Loading(int tagID)
	{
		if (!mDialUIShowing)
		{
			String strDisplay;
			
			//弹窗更新
			strDisplay ="网站打开中，请稍等......";
			
			// An indeterminate dialog with an empty title; setCancelable lets Back dismiss it.
			mDialog = ProgressDialog.show(this, "", strDisplay, true);
			mDialUIShowing = true;
	        mDialog.setCancelable(true);
	        mDialog.setOnCancelListener(listenerDialWaiting);
		}
	}
	//打开网站。
	private void LoadlocalHtml()
	{
	   // Any failure while opening is logged, and the dialog is still hidden at step two.
	   try
	   {
		   AndroidApp.AndroidSelfIEOpenURL(this, "http://wap.example/freewap/index.php");
		   
	   }
	   catch(Exception ex)  
	   {
		   ex.printStackTrace();
	   }	
	}
	    
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing the pending run stops a later step from firing after the activity is gone.
		handlerRecord.removeCallbacks(runnableRecord);
		HideWaitingDlg();
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Finishing here means that coming back to this screen returns to the previous one instead
		// of showing this page again.
		finish();
	}
	
	public void setupAllView() 
	{
		
	}
	
	public void resetTime() 
	{
		mtimeHandler.removeMessages(IDLE_TIMEOUT);
		Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
		// Menu restarts a 3000 ms IDLE_TIMEOUT message; the handler below takes no action when it
		// arrives.
		mtimeHandler.sendMessageDelayed(msg, 3000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		if((keyCode == KeyEvent.KEYCODE_MENU)) 
		{	
			resetTime();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class EffectInVisiableHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{	
			switch (msg.what)
			{
			case IDLE_TIMEOUT:
				break;
			}
		}
	}
	

}
