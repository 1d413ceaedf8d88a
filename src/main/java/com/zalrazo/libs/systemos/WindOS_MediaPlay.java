/*
 * Wraps one MediaPlayer that plays either a packaged resource, using the constructor's context, or
 * a file path. Each play call replaces the held player; PlayRelease and onDestroy release it and
 * null the field, so repeat calls do nothing.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class WindOS_MediaPlay {

	private MediaPlayer mMediaPlayer;
	Context mContext;
	private static final String TAG = "MediaPlayerDemo";  
	
	public WindOS_MediaPlay(Context ctx){
		mContext = ctx;
	}
	
    public void PlayFromRes(int res){
        mMediaPlayer = MediaPlayer.create(mContext, res);
        mMediaPlayer.start();
    }
    
    public void PlayFromFile(String fpath){
        try {
           mMediaPlayer = new MediaPlayer();  
           mMediaPlayer.setDataSource(fpath);  
           // prepare blocks until the file is ready; a bad path or read error is logged and
           // nothing plays.
           mMediaPlayer.prepare();  
           mMediaPlayer.start();  
        } catch (Exception e) {  
            Log.e(TAG, "error: " + e.getMessage(), e);  
        }  
    } 
    
    public void PlayRelease(){
        if (mMediaPlayer != null) {  
            mMediaPlayer.release();  
            mMediaPlayer = null;  
        }  	    	
    }
    
    protected void onDestroy() {
        if (mMediaPlayer != null) {  
            mMediaPlayer.release();  
            mMediaPlayer = null;  
        } 
    }	
}
