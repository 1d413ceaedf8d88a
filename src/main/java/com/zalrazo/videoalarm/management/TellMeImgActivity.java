/*
 * Shows a full-screen hint overlay chosen from the intent extras, and closes on any tap of its
 * background layout. The istype extra picks either a fixed background image or one of sixteen
 * image views. creatImgId chooses that view's index from the scy value alone.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;

public class TellMeImgActivity extends Activity 
{
	int srcx=0;
	int srcy=0;
	private LinearLayout telllinearlayout;
	/**
	 * Sixteen slots filled by setpView; creatImgId only ever returns index 1 or 8.
	 */
	private ImageView[] imageViewsTell=new ImageView[16];
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// Window features are requested before super.onCreate and setContentView install the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tellmeimg);
		setpView();
		// With no extras or no istype, the resulting exception is caught and logged, and the
		// overlay shows no hint image; a missing scx or scy reads as 0.
		try 
		{
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String istype = bundle.getString("istype");
			srcx = bundle.getInt("scx");
			srcy = bundle.getInt("scy");
			if(istype.equals("zidingyi"))
			{
				telllinearlayout.setBackgroundResource(R.drawable.message03);
			}	
			else
			{	
				imageViewsTell[creatImgId(srcx, srcy)].setVisibility(View.VISIBLE);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void setpView()
	{	
		imageViewsTell[0]=(ImageView)findViewById(R.id.imageViewTellme1);
		imageViewsTell[1]=(ImageView)findViewById(R.id.imageViewTellme2);
		imageViewsTell[2]=(ImageView)findViewById(R.id.imageViewTellme3);
		imageViewsTell[3]=(ImageView)findViewById(R.id.imageViewTellme4);
		imageViewsTell[4]=(ImageView)findViewById(R.id.imageViewTellme5);
		imageViewsTell[5]=(ImageView)findViewById(R.id.imageViewTellme6);
		imageViewsTell[6]=(ImageView)findViewById(R.id.imageViewTellme7);
		imageViewsTell[7]=(ImageView)findViewById(R.id.imageViewTellme8);
		imageViewsTell[8]=(ImageView)findViewById(R.id.imageViewTellme9);
		imageViewsTell[9]=(ImageView)findViewById(R.id.imageViewTellme10);
		imageViewsTell[10]=(ImageView)findViewById(R.id.imageViewTellme11);
		imageViewsTell[11]=(ImageView)findViewById(R.id.imageViewTellme12);
		imageViewsTell[12]=(ImageView)findViewById(R.id.imageViewTellme13);
		imageViewsTell[13]=(ImageView)findViewById(R.id.imageViewTellme14);
		imageViewsTell[14]=(ImageView)findViewById(R.id.imageViewTellme15);
		imageViewsTell[15]=(ImageView)findViewById(R.id.imageViewTellme16);
		telllinearlayout=(LinearLayout)findViewById(R.id.linearLayouttellmebg);
		// A tap anywhere on the background layout finishes the activity.
		telllinearlayout.setOnClickListener(tellmeClickListener);
	}
	
	private OnClickListener tellmeClickListener=new OnClickListener() 
	{	
		@Override
		public void onClick(View v) 
		{
			finish();		
		}
	};
	
	private int creatImgId(int x,int y)
	{
		// The index depends only on y: y = 300 gives 8 (imageViewTellme9), while y = 280 or less
		// gives 1 (imageViewTellme2).
		int imageIndex=1;
		if(y>280)
		{
			imageIndex=8;
		}
		return imageIndex;
	}
		
}
