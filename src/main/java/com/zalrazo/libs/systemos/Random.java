/*
 * Counts seconds with a Handler that reposts itself: while mIsRun is 1, a static counter ticks
 * once per second, and GetRandom returns the current count.
 */
package com.zalrazo.libs.systemos;

import android.os.Handler;

public class Random {
	
	static long mCnt = 0;
	static int mIsRun = 0;
	/**
	 * Handler() binds to the Looper of the constructing thread, so instances must be created on a
	 * thread that has one.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
        	if(mIsRun == 1) {
	            mCnt++;
	            handler.postDelayed(this, 1000);
        	}
        }
    };
	
    public Random()
    {
    	BeginRun();
    }

    public void BeginRun()
    {
    	// Because the flag is static, only the first instance starts the timer, and later
    	// instances share its count.
    	if(mIsRun == 0) {
    		mIsRun = 1;
    		handler.postDelayed(runnable, 1000);
    	}
    }
    
    private void StopRun()
    {
    	mIsRun =0;
    }
    
    static public long GetRandom()
    {
    	return mCnt;
    }
	
}
