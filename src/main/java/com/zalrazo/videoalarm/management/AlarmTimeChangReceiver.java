/*
 * Responds to a broadcast by reloading up to four stored alarms from the alarm JSON file on
 * external storage and rescheduling them with AlarmManager. getAllDate fills five parallel arrays
 * by line order, so line k of the file becomes alarm k. alarmSave then works out, for each index,
 * the delay to the next occurrence of that alarm's hour and minute. It sets a daily repeating
 * wake-up alarm that starts AlarmTimeService with that index, or cancels it when the alarm is off,
 * and finally writes the arrays back with the delays in place.
 */
package com.zalrazo.videoalarm.management;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.zalrazo.videoalarm.entity.AlarmEntity;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 可手动设置的时间变化时执行的动作
 * */


public class AlarmTimeChangReceiver extends BroadcastReceiver {
	
	/**
	 * Index i refers to the same alarm in all five arrays; the length of 4 fixes how many alarms
	 * alarmSave schedules.
	 */
	public long[] alarmTimelLongs = new long[4];
	public boolean[] alarmBos = new boolean[4];
	public String[] alarmTextTime = new String[4];
	
	private int[] alarmHout = new int[4];
	private int[] alarmMinit = new int[4];
	
	JsonUtils jsonUtils = new JsonUtils(); 
	FileUtils fileUtils = new FileUtils(); 
	//手动闹钟触发广播
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("sjf", "接收自定义动态注册广播消息");
		
		// The file must be loaded first so alarmSave works on the stored hour, minute and on/off
		// values.
		// A file that can't be read whole is left as it is, and its alarms as they were set.
		if (getAllDate()) {//手动获得闹钟内容的时候调用此方法
			alarmSave(context);
		}
	}
	
	/**
	 * Returns false only when reading or parsing fails. A missing file returns true with the
	 * arrays left as they stand (0, false, null on a new instance), and alarmSave then schedules
	 * from those values.
	 */
	public boolean getAllDate(){
		
		String  alarmfile=Environment.getExternalStorageDirectory()+"/Baby37/alarmDate/alarmjson.txt";
		if (fileUtils.isFileExist("Baby37/alarmDate/alarmjson.txt")) {
			//判断闹钟文件是否存在
			try {
				BufferedReader br = new BufferedReader(new FileReader(alarmfile));//读取闹钟文件
				String str;
			
				int i = 0;
				// Each line must hold one complete object in the AlarmEntity.toString format; the
				// i-th line fills slot i.
				while ((str=br.readLine())!= null){
					JSONObject jsonAlarm = new JSONObject(str);
					AlarmEntity mAlarmEntity = new AlarmEntity(jsonAlarm);//获得文件中的JasonObject对像
					alarmTimelLongs[i]= mAlarmEntity.getAlarm_time();//取出long型的时间
					alarmBos[i] = mAlarmEntity.getAlarm_checktime();//取出是否开启的状态
					alarmTextTime[i] = mAlarmEntity.getAlarm_texttime();
					alarmHout[i]  = mAlarmEntity.getAlarm_hour();
					alarmMinit[i] = mAlarmEntity.getAlarm_minit();
					
					Log.e("yan", "读出一个自定义对象：" + mAlarmEntity.getAlarm_texttime()+", "+mAlarmEntity.getAlarm_time()+", "+mAlarmEntity.getAlarm_checktime());
					i++;	
					
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	public void alarmSave(Context context){
		
		
		
		Intent timeintent = new Intent(context,AlarmTimeService.class);
		Bundle bundle = new Bundle();
		
		Calendar calendardate = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; AlarmTimeService remaps it.
		int date = calendardate.get(Calendar.DAY_OF_WEEK);
		bundle.putInt("weekDate", date);//传递一周中的哪一天到下一个类
		
    	
		for(int i=0;i<alarmTimelLongs.length;i++){
			bundle.putInt("alarmIndex", i);
			timeintent.putExtras(bundle);
			// Request code i keeps the four PendingIntents distinct, and FLAG_UPDATE_CURRENT
			// refreshes an existing one's extras so each carries its own alarmIndex.
			PendingIntent peding = PendingIntent.getService(context, i,timeintent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
	    	AlarmManager  alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);    //获取系统服务
	    	Calendar c = Calendar.getInstance();				//获取日历实例
	    	int nowHour = c.get(Calendar.HOUR_OF_DAY); 		//获取当前小时
	    	int nowMinis = c.get(Calendar.MINUTE);			//获取当前分钟
	    	int nowSec = c.get(Calendar.SECOND);			//获取当前秒钟 
	    	
	    	// Signed delay from now to the alarm's hour and minute today, e.g. an alarm at 07:30
	    	// checked at 08:00:00 gives 27,000,000 - 28,800,000 = -1,800,000.
	    	long mytime = alarmHout[i]*60*60*1000+alarmMinit[i]*60*1000-(nowHour*60*60*1000+nowMinis*60*1000+nowSec);
			
			// Adds whole days until the delay is positive, at most 100 times, so the example above
			// becomes 84,600,000 ms (23.5 hours); a delay of exactly 0 also moves to the next day.
			for(int j =0;j<100;j++){
		    	if(mytime<=0){
		    		mytime+=AlarmManager.INTERVAL_DAY;
		    	}else{
		    		break;
		    	}
	    	}
			
			
			alarmTimelLongs[i] = mytime;
			if(alarmBos[i]){	  	
				// Counting from elapsed realtime leaves the schedule unaffected by wall-clock
				// changes; the alarm then repeats every 24 hours.
				long firstTime=SystemClock.elapsedRealtime()+mytime;
				firstTime-=nowSec*1000;
				alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime,AlarmManager.INTERVAL_DAY, peding);
				Log.d("myTime", "设置保存闹铃" + i+"时间"+alarmTimelLongs[i]);
	    	}else{
	    		// Cancel matches the same request code and intent, so switching an alarm off
	    		// removes the schedule set earlier for that index.
	    		alarms.cancel(peding);
	    		Log.d("myTime", "取消保存闹铃" + i);
	    	}
		}
		// Passes the arrays to JsonUtils, with alarmTimelLongs now holding the delays.
		jsonUtils.WriteJsonFile( alarmTimelLongs, alarmTextTime, alarmBos,alarmHout,alarmMinit);
	}
	
	

}
