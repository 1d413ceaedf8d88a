/*
 * Downloads one video at a time on a worker thread to external storage and reports start,
 * progress, pause, completion and failure as broadcasts. onStart compares the requested id with
 * the active id persisted through JsonUtils. No active id starts a download, the same id toggles
 * pause, and any other id only shows a toast. The worker posts codes 1, 2 and -1 to a Handler on
 * the service's thread, which builds the broadcasts and writes back the status array and active
 * id. The volatile paused and downloading flags carry control from that thread to the worker.
 */
package com.zalrazo.videoalarm.video;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GridViewDownsService extends Service{

	/**
	 * 没有下载
	 */
	public static final int NODOWNLOAD=0;
	/**
	 * 正在下载
	 */
	public static final int DOWNLOADING=1;
	/**
	 * 下载完成，未播放
	 */
	public static final int DOWNLOADNOPLAY=2;
	/**
	 * 下载并播放
	 */
	public static final int DOWNLOADANDPLAY=3;
	
	public static final int DOWNLOADTOPUASE=4;
	
	int fileSize=0;
	
	String filename;
	String fileNa;
	String fileEx;
	
	int downLoadFileSize=0;
	
	String fileName="";
	
	/**
	 * Checked by the worker before each read. While it is true, the loop sleeps and rebroadcasts
	 * the paused state instead of reading.
	 */
	public volatile boolean paused=false;
	
	/**
	 * Cleared by the failure branch and onDestroy, so the worker loop ends after its current
	 * chunk.
	 */
	private volatile boolean downloading=true;
	
	int downPercent=0;
	
	public boolean statuDP=true;
	
	JsonUtils jsonUtils=new JsonUtils();
	FileUtils fileUtils=new FileUtils();
	
	/**
	 * One status code for each video index from 0 to 39. It is loaded from JsonUtils in onStart
	 * and written back on completion or failure.
	 */
	public int[] statusArray=new int[40];//视频下载状态
	
	int videoId=0;
	/**
	 * Id of the video being downloaded, or -1 when none. Both the completion and failure branches
	 * reset it to -1.
	 */
	int oldVideo=-1;
	
	Thread threadDown=null;
	
	boolean bobo=true;

	Runnable runnaVoide=new Runnable() {
		@Override
		public void run() {
			try {
				// Any exception that escapes down_file is reported as a failure (code -1).
				down_file(fileName,"Baby37"); 
				
			} catch (Exception e) {
				System.out.println("down_file下载失败");
				sendMsg(-1);
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("onBind()");
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("onCreate()");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("onStart()");
		// A restart by the system after the process was killed comes without an intent.
		if(intent==null){
			return;
		}
		// Status and active id are reread on every start because they are persisted through
		// JsonUtils rather than held only in memory.
		statusArray=jsonUtils.ReadVideoStaut();
		videoId=intent.getExtras().getInt("fileNameId");
		oldVideo=jsonUtils.readvoideID();
		
		
		System.out.println("oldVideo"+oldVideo);
		// -1 means no download is active. The requested id is persisted before the worker starts,
		// so the pause broadcasts can read it back.
		if(oldVideo==-1 ){
				jsonUtils.WritevoideID(videoId);
				oldVideo=videoId;
				downloading=true;
				fileName = "http://videos.example/baby37/android/"+oldVideo+".mp4";
				threadDown=new Thread(runnaVoide);
				threadDown.start();
				start("xizai");
				paused=false;
		}
		else if(oldVideo==videoId){
			if(paused){
				paused=false;
			}
			else{
				paused=true;
				start("pause");
			}
		}else{
			
			
			
			// A different video requested while one is active is refused with a toast and is not
			// queued.
			Toast.makeText(this, "正在下载，请稍等。。。", Toast.LENGTH_SHORT).show();
		}
		
		System.out.println("oldVideo"+oldVideo+"videoId"+videoId);
	}
	

	public void deleteVoide(String pathString){
		if(fileUtils.isFileExist(pathString)){
			try {
				fileUtils.deleteSDFile(pathString);
			} catch (IOException e) {
				System.out.println("文件存在就删除异常");
			}
		}
		
	}
	
	
	 /** 
	  * 下载文件：url 为文件地址，path 为保存到 SD 卡上的目录，
	  * 文件名取 url 最后一个 "/" 之后的部分。
	  */  
	 public void down_file(String url,String path) { 
	  try { 
	   // 取得inputStream，并将流中的信息写入SDCard  
	   filename=url.substring( url.lastIndexOf("/")+ 1);
	   FileUtils fileUtils=new FileUtils();
	   fileUtils.creatSDDir(path);
	   File file1=fileUtils.creatSDFile(path+"/"+filename);
	   URL myURL = new URL(url); 
	   System.out.println(path+"/"+filename);
	   URLConnection conn = myURL.openConnection(); 
	   // Taken from the response's content length. It is -1 when unknown, and any value of 0 or
	   // below is reported as failure below.
	   fileSize=conn.getContentLength();//根据响应获取文件大小  
	   System.out.println(fileSize);
	   conn.connect(); 
	   InputStream is=null;
	   
	   
	   try {
		   is = conn.getInputStream(); 
		  
		} catch (Exception e) {
			System.out.println("getInputStream()异常");
			sendMsg(-1);
		}
	   
	
	   if (this.fileSize <= 0){
		   sendMsg(-1);
	   }
	   else if (is == null) {
		   sendMsg(-1);
		 } 
	   
	   
	   else {   
	   FileOutputStream fos=new FileOutputStream(file1);
	   byte buf[] = new byte[1024]; 
	   this.downLoadFileSize = 0; 
	   do { 
		   	// While paused, pauseIcon steps 5, 6, 7, 8, 5 … once every 500 ms and is sent as imgID
		   	// in each pause broadcast.
		   	int pauseIcon=4;
		   	while(paused){
		   		try {
		   			System.out.println("暂停");
		   			Intent pauseIntent = new Intent(); 
		   			pauseIntent.putExtra("downFileSize", downPercent);
		   			int pausedId=jsonUtils.readvoideID();
		   			System.out.println("pausedId"+pausedId);
		   			pauseIntent.putExtra("viewId", pausedId);
		   			pauseIcon++;
		   			if(pauseIcon>8){
		   				pauseIcon=5;
		   			}
		   			pauseIntent.putExtra("imgID", pauseIcon);
		   			pauseIntent.putExtra("zhengc", true);
		   			pauseIntent.setAction("android.intent.action.test");
					sendBroadcast(pauseIntent);
					Thread.sleep(500);
				} catch (InterruptedException e) {
					System.out.println("暂停异常");
				
					sendMsg(-1);
					paused=false;
				}
		   	}
		   	// read blocks until data arrives. -1 marks end of stream and leaves the loop.
		   	int numread = is.read(buf);	
		   	if (numread == -1) {  
			        break; 	
			  }
		       //通知目前已经下载完成的数据长度
		       //更新进度条  
		       fos.write(buf, 0, numread);	
		       downLoadFileSize += numread;	
		       // Each chunk posts code 1 so the handler can recompute the percentage from
		       // downLoadFileSize and fileSize.
		       sendMsg(1);
		   } while (downloading); 
		     // Completion is only reported when the byte count matches the header exactly; a short
		     // stream or a stopped download is reported as a failure.
		     if(downLoadFileSize==fileSize){
			   sendMsg(2);
		   }else{
			   sendMsg(-1);
		   }
		    try { 
		     	is.close(); 
		     	fos.close();
			  } catch (Exception ex) { 
			 	Log.e("tag", "error: " + ex.getMessage(), ex);	
			  }  
		      
			 }  
   		} catch (MalformedURLException e1) { 
	   		System.out.println("MalformedURLException");
	   		sendMsg(-1);
	   		paused=false;
	   	} catch (FileNotFoundException e1) {
	   		System.out.println("FileNotFoundException");
	   		sendMsg(-1);
	   		paused=false;
		 } catch (IOException e) { 
			 System.out.println("IOException");
			 sendMsg(-1); 
			 paused=false;
		 }
		 }
	 
	
	/**
	 * Posting through the handler moves broadcast and status work off the worker and onto the
	 * thread that created the service.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
	
	int lastPercent=0;
	
	int imgId=0;
	private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					
						case 1: 
							if(!paused){
								if(fileSize==0){
									break;
								}
								else{
									Intent intentDown = new Intent(); 
									// The long cast keeps the product from overflowing an int:
									// 30,000,000 bytes × 100 already exceeds Integer.MAX_VALUE.
									// For example, 512,000 of 1,024,000 bytes gives 50.
									int downs=(int)((long)downLoadFileSize*100/fileSize);
									downPercent=downs;
									// Reaching 100 here sends nothing. The value 100 is reported
									// only by case 2, after the byte count has been checked.
									if(downPercent>=100){
										downPercent=99;
										break;
									}
									else {
										if(lastPercent!=downPercent){
											lastPercent=downPercent;
											break;
										}
									}
									
									intentDown.putExtra("downFileSize", downs);
									intentDown.putExtra("viewId", oldVideo);
				
									// Cycles 1, 2, 3, 4, 1 …, because the wrap to 0 is replaced by
									// 1.
									imgId++;
									if(imgId>4){
										imgId=0;
									}
									if(imgId==0){
										imgId=1;
									}
									intentDown.putExtra("imgID", imgId);
									intentDown.putExtra("isdownIngVideo", true);
									intentDown.putExtra("zhengc", true);
									intentDown.setAction("android.intent.action.test");
									sendBroadcast(intentDown);
								}

							}
							
						break;
						case 2:
							try {
								System.out.println("文件下载完成");
								// Clearing the persisted id to -1 lets the next onStart begin a
								// new download.
								jsonUtils.WritevoideID(-1);
								// The bounds check keeps the index inside the 40-slot status
								// array.
								if(oldVideo>=0&&oldVideo<40){
									statusArray[oldVideo]=DOWNLOADNOPLAY;
									jsonUtils.WriteVideoStaut(statusArray);
								}
								handler.removeCallbacks(runnaVoide);
								Intent intentDown = new Intent(); 
								intentDown.putExtra("downFileSize", 100);
								intentDown.putExtra("viewId", oldVideo);
								intentDown.putExtra("imgID", 2);
								intentDown.putExtra("isdownIngVideo", false);
								intentDown.putExtra("zhengc", true);
								intentDown.setAction("android.intent.action.test");			
								sendBroadcast(intentDown);
								 oldVideo=-1;
								 paused=false;
								
							} catch (Exception e) {
								System.out.println("视频下载完成异常");
								sendMsg(-1);
							}

						break;
						case -1: 
							try {
								System.out.println("xiazyic");
								jsonUtils.WritevoideID(-1);
								// The partial file is deleted and the slot reset to NODOWNLOAD, so
								// a later attempt starts from zero.
								String pathString="Baby37/"+oldVideo+".mp4";
								deleteVoide(pathString);
								statusArray[oldVideo]=NODOWNLOAD;
								handler.removeCallbacks(runnaVoide);
								jsonUtils.WriteVideoStaut(statusArray);
								Intent intentDown1 = new Intent(); 
								intentDown1.putExtra("downFileSize", 8000);
								intentDown1.putExtra("viewId", oldVideo);
								intentDown1.putExtra("imgID", 2);
								intentDown1.putExtra("isdownIngVideo", false);
								intentDown1.putExtra("zhengc", false);
								intentDown1.setAction("android.intent.action.test");
								paused=false;	
								// Stops the worker loop if it is still running after the failure.
								downloading=false;
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									System.out.println("视频下载异常");
								}
								sendBroadcast(intentDown1);
								
								 oldVideo=-1;
							} catch (Exception e) {
								System.out.println("视频下载异常");
							}
					
						break;
	
				}
	
		}
		  super.handleMessage(msg);
		}
			    };
			    

	   @Override
		public void onDestroy() {
		   super.onDestroy();
		   System.out.println("服务被调用了onDestroy");
		   // Lets a running worker leave its loop after the current chunk and releases a paused
		   // one.
		   downloading=false;
		   paused=false;
		}
	/**
	 * "xizai" sends the initial 0% broadcast for oldVideo. Any other string sends the paused state
	 * with the last percent and the persisted id.
	 */
	private void start(String downString){
		if(downString.equals("xizai")){
			Intent myintentDown = new Intent(); 
			myintentDown.putExtra("downFileSize", 0);
			myintentDown.putExtra("viewId", oldVideo);
			myintentDown.putExtra("imgID",1);
			myintentDown.putExtra("isdownIngVideo",true);
			myintentDown.putExtra("zhengc", true);
			myintentDown.setAction("android.intent.action.test");
			sendBroadcast(myintentDown);	
		}else{
			Intent pauseIntent = new Intent(); 
			pauseIntent.putExtra("downFileSize",downPercent);
			int pausedId=jsonUtils.readvoideID();
			pauseIntent.putExtra("viewId", pausedId);
			pauseIntent.putExtra("imgID", 6);
			pauseIntent.putExtra("zhengc", true);
			pauseIntent.setAction("android.intent.action.test");
			sendBroadcast(pauseIntent);
		}
	}
	
}
