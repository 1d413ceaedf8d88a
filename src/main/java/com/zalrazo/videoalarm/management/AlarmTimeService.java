/*
 * Runs when one of the scheduled alarms fires: it picks a video for that alarm's time slot, hands
 * the chosen file name and a flag to JsonUtils, and starts CallPhone with the choice. The four
 * slot arrays list video IDs as 4k + slot, so slot 0 holds 0, 4, … 36; entries 0-4 form the first
 * group and entries 5-9, IDs 20 and above, the second. RandenVideoID checks which of these files
 * exist in the Baby37 folder and returns an ID, or -1 when the file it settles on is missing.
 * onCreate loads the alarm file once, and onStart handles each firing.
 */
package com.zalrazo.videoalarm.management;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.entity.AlarmEntity;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.utils.RandVedioID;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmTimeService extends Service{
	
	/**
	 * A layout resource ID, used here only as the notification ID passed to cancel in onDestroy.
	 */
	private static int MOOD_NOTIFICATIONS=R.layout.main_activity1;
    private NotificationManager nm;
    private String path="";
    
    /**
     * Slot s holds IDs 4k + s for k from 0 to 9; the last five entries are the first five plus 20.
     */
    private int[] morningint = {0,4,8,12,16,20,24,28,32,36};//各时间段对应的视频ID
    private int[] noneorningint = {1,5,9,13,17,21,25,29,33,37};
    private int[] eveningint = {2,6,10,14,18,22,26,30,34,38};
    private int[] sleepint = {3,7,11,15,19,23,27,31,35,39};
    
    Intent callIntent = new Intent(Intent.ACTION_CALL);
    FileUtils fileUtils = new FileUtils(); 
    JsonUtils jsonUtilsService = new JsonUtils();
    RandVedioID randVedioIDService = new RandVedioID();
	
	public long[] timelLongService = new long[4];
	public boolean[] bosService = new boolean[4];
	public String[] textTimeService = new String[4];
    /**
     * Two entries filled from JsonUtils.readInint in onStart; when written back, index 1 becomes
     * lachun or no.
     */
    String[] inint={"",""};
    
  
	 @Override
	    public void onCreate() {
	        super.onCreate();

	        getAllDate();//创建服务时读取闹钟数据
	        Log.d("yan", "AlarmTimeServiceonCreate");
	    	
	    }
	 
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        //停止服务，并取消通知  
	        nm.cancel(MOOD_NOTIFICATIONS); 
	    }
	    
 
	    @Override
	    public void onStart(Intent intent, int startId) {
	    	Log.d("yan", "onStart");
	        super.onStart(intent, startId);
	        inint = jsonUtilsService.readInint();
	    	nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
	    	
            path = "";
	    	try { 
	    		
	    		//从AlarmTimeChangReceiver 中获取当前闹钟ID的值 
	    		Bundle bundle = intent.getExtras();
	    		// alarmIndex (0-3) comes from AlarmTimeChangReceiver and selects the time slot;
	    		// clearing bosService changes only this service's copy, not the alarm file.
	    		int id = bundle.getInt("alarmIndex");
	    		bosService[id] = false;
	    		
	    		int weekdate = bundle.getInt("weekDate");
	    		// Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7, e.g. 1 becomes 7 and 2
	    		// becomes 1.
	    		if(weekdate ==1){
	    			weekdate =7;
	    		}else{
	    			weekdate = weekdate-1;
	    		}

	    		int voideIDs = RandenVideoID(id,weekdate);
	    		
	    		// -1 means RandenVideoID found no usable file for this slot, so the fallback name
	    		// intis.mp4 is saved instead.
	    		if(voideIDs!=-1){
	    			 path = "";
	    			 path = voideIDs+".mp4";
	    	    	 jsonUtilsService.WriteJsonFile(path);//保存视频ID
	    	    	 System.out.println("保存当前播放闹铃"+jsonUtilsService.readLastvoid() );
		    		// This is a second RandenVideoID call with its own random draw; its result,
		    		// not voideIDs, decides whether inint[1] is saved as lachun.
		    		if(RandenVideoID(id,weekdate)>=20){//视频ID大于等于20时保存呼出状态

	    				inint[1] = "lachun";			
	    				jsonUtilsService.WriteJsonFile(inint[0],inint[1]);//保存初始化
	    			}
		    		else{
	    				jsonUtilsService.WriteJsonFile(inint[0],"no");//保存初始化
	    			}
		    	}else{//该时段没有视频播放
		    		 path = "";
		    		 path = "intis.mp4";
		    		 jsonUtilsService.WriteJsonFile( path);//保存视频ID
		    		 System.out.println("保存当前播放闹铃"+jsonUtilsService.readLastvoid() );
					 jsonUtilsService.WriteJsonFile(inint[0],"no");//保存初始化
									
	    		}  
		    	
		    		// Both intents get the same extras and CallPhone as their target, but only
		    		// nocallintent is started; VoideStaute carries the raw ID, which is -1 on the
		    		// fallback path.
		    		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            Bundle bundlePath = new Bundle();
		            bundlePath.putInt("VoideStaute", voideIDs);
		            bundlePath.putInt("startId", 2);
		            bundlePath.putInt("voideId", 0);//随机播放置位0
		    	    bundlePath.putString("myvoide", path);
		            callIntent.putExtras(bundlePath);
					
		            Intent nocallintent = new Intent(Intent.ACTION_CALL);	
		            nocallintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            nocallintent.setClass(this, CallPhone.class);
		            nocallintent.putExtras(bundlePath);
		            callIntent.setClass(this, CallPhone.class);	            
	    	
		    		startActivity(nocallintent);		    		
	    	
	    	
	    	} catch (Exception e) {
	    		// Any failure here, such as absent extras, is only printed, and CallPhone is not
	    		// started.
	    		e.printStackTrace(); 
	    	}	    	
	    }
 

	    @Override
	    public IBinder onBind(Intent intent) {
	       return null;
	    }
	    
	    /**
	     * Reads the file without checking that it exists; a missing or unparsable file is only
	     * printed, leaving the arrays at their defaults or partly filled.
	     */
	    public void getAllDate(){
			
			String  alarmfile=Environment.getExternalStorageDirectory()+"/Baby37/alarmDate/alarmjson.txt";
				try {
					BufferedReader br = new BufferedReader(new FileReader(alarmfile));//读取闹钟文件
					String str;
				
					int i = 0;
					while ((str=br.readLine())!= null){
						JSONObject jsonAlarm = new JSONObject(str);
						AlarmEntity mAlarmEntity = new AlarmEntity(jsonAlarm);//获得文件中的JasonObject对像
						timelLongService[i]= mAlarmEntity.getAlarm_time();//取出long型的时间
						textTimeService[i] = mAlarmEntity.getAlarm_texttime();
						bosService[i] = mAlarmEntity.getAlarm_checktime();//取出是否开启的状态
						
						Log.e("yan", "读出一个自定义对象：" + mAlarmEntity.getAlarm_texttime()+", "+mAlarmEntity.getAlarm_time()+", "+mAlarmEntity.getAlarm_checktime());
						i++;	
						
					}
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	    private int RandenVideoID(int id,int weeks){
	    	
	    	boolean bovideo = false;
	    	int i = -1;
	    	Random random = new Random();
	        // randId (0-4) picks one of the slot's first five IDs, e.g. id 2 with randId 3 gives i
	        // = 14 = eveningint[3].
	        int randId = random.nextInt(5);

	    	switch(id){//定义根据时间段随机选择随机视频
	        		case 0:i=randId*4;break;
	        		case 1:i=randId*4+id;break;
	        		case 2:i=randId*4+id;break;
	        		case 3:i=randId*4+id;break;
	    	}
	    	
	    	//后五个视频存在时ID加20
	    	switch(id){
	    		case 0:for(int j = 5;j<10;j++){
	    			String pathsString= "Baby37/"+morningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			bovideo= true;
		    			i = i+20;
		    			break;
		    		}
	    		}break;
	    		case 1:for(int j = 5;j<10;j++){
	    			String pathsString= "Baby37/"+noneorningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			bovideo = true;
		    			i = i+20;
		    			break;
		    		}
	    		}break;
	    		case 2:for(int j = 5;j<10;j++){
	    			String pathsString= "Baby37/"+eveningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			bovideo = true;
		    			i = i+20;
		    			break;
		    		}
	    		}break;
	    		case 3:for(int j = 5;j<10;j++){
	    			String pathsString= "Baby37/"+sleepint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			bovideo =true;
		    			i = i+20;
		    			break;
		    		}
	    		}break;
	    	}
	    	String pathsStringss= "Baby37/"+i+".mp4";
	    	
	    	// When the picked file is missing, i becomes the first existing ID of the group chosen
	    	// above (the second group if bovideo, otherwise the first); if none exists, i keeps
	    	// its value.
	    	if(!fileUtils.isFileExist(pathsStringss)){
	    		//随机视频不存在时选第一个存在的视频
	    		if(bovideo){
		    		switch(id){
	        		case 0:for(int j = 5;j<10;j++){
	        			String pathsString= "Baby37/"+morningint[j]+".mp4";
			    		if(fileUtils.isFileExist(pathsString)){
			    			i = morningint[j];
			    			break;  
			    		}
		    		}break;
					case 1:for(int j = 5;j<10;j++){
						String pathsString= "Baby37/"+noneorningint[j]+".mp4";
			    		if(fileUtils.isFileExist(pathsString)){
			    			i = noneorningint[j];
			    			break;
			    		}
		    		}break;
					case 2:for(int j = 5;j<10;j++){
						String pathsString= "Baby37/"+eveningint[j]+".mp4";
			    		if(fileUtils.isFileExist(pathsString)){
			    			i = eveningint[j];
			    			break;
			    		}
		    		}break;
					case 3:for(int j = 5;j<10;j++){
						String pathsString= "Baby37/"+sleepint[j]+".mp4";
			    		if(fileUtils.isFileExist(pathsString)){
			    			i = sleepint[j];
			    			break;
			    		}
		    		}break;
		    		}
	    		}else{
	    		switch(id){
        		case 0:for(int j = 0;j<5;j++){
        			String pathsString= "Baby37/"+morningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			i = morningint[j];
		    			break;  
		    		}
	    		}break;
				case 1:for(int j = 0;j<5;j++){
					String pathsString= "Baby37/"+noneorningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			i = noneorningint[j];
		    			break;
		    		}
	    		}break;
				case 2:for(int j = 0;j<5;j++){
					String pathsString= "Baby37/"+eveningint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			i = eveningint[j];
		    			break;
		    		}
	    		}break;
				case 3:for(int j = 0;j<5;j++){
					String pathsString= "Baby37/"+sleepint[j]+".mp4";
		    		if(fileUtils.isFileExist(pathsString)){
		    			i = sleepint[j];
		    			break;
		    		}
	    		}break;
	    		}
	    		}
	    	}
	    	
	    	pathsStringss= "Baby37/"+i+".mp4";
	    	
	    	// An existing ID below 20 is replaced by RandVedioID.randenVideoID for the slot, IDs
	    	// of 20 and above are returned as they are, and a missing file gives -1.
	    	if(fileUtils.isFileExist(pathsStringss)){
	    		if(i<20){
	    			i = randVedioIDService.randenVideoID(id);
	    		}
	    	}else{
	    		i = -1;
	    	}
    	
	    	
			return i;
	    	
	    }
	}
