/*
 * On each broadcast it receives, this receiver reloads up to four saved alarms from a file on
 * external storage. It reschedules each enabled alarm as a daily wake-up that starts
 * AlarmTimeService, cancels each disabled one, and writes the recalculated values back through
 * JsonUtils. The parallel arrays are shared by getAllDate, which fills them, and alarmSave, which
 * reads and updates them, with slot i always meaning the same alarm. Finally it starts
 * ZSBootAlarmService to check today's videos.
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

public class ZSBootReceiver extends BroadcastReceiver {
	/**
	 * Parallel arrays where slot i holds the alarm read from the file's i-th line; alarmSave
	 * overwrites alarmTimelLongs with the milliseconds until the next ring.
	 */
	public long[] alarmTimelLongs = new long[4];
	public boolean[] alarmBos = new boolean[4];
	public String[] alarmTextTime = new String[4];
	private int[] alarmHout = new int[4];
	private int[] alarmMinit = new int[4];
	JsonUtils jsonUtils = new JsonUtils();
	FileUtils fileUtils = new FileUtils();
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("sjf", "接收自定义动态注册广播消息");
		// Must run before alarmSave. Without the file, the arrays keep their defaults, and all
		// four alarms are cancelled and written back as disabled.
		// A file that can't be read whole is left as it is, and its alarms as they were set.
		if (getAllDate()) {//获取闹钟时间
			alarmSave(context);
		}
		// Started even when the alarm file could not be read.
		context.startService(new Intent(context, ZSBootAlarmService.class));// 检查今天的视频是否已下载
	}
	
	// 读取文件中的指定时间
	public boolean getAllDate() {
		String TEST_JSON_FILE = Environment.getExternalStorageDirectory()
				+ "/Baby37/alarmDate/alarmjson.txt";
		if (!fileUtils.isFileExist("Baby37/alarmDate/alarmjson.txt")) {
			return true;
		}
		try {
			// 读取原有文件信息
			BufferedReader bufReader = new BufferedReader(new FileReader(
					TEST_JSON_FILE));
			String line = null;
			int i = 0;
			// Each line is one JSON object; line i fills slot i of every array.
			while ((line = bufReader.readLine()) != null) {
				JSONObject json = new JSONObject(line);
				AlarmEntity mAlarmEntity = new AlarmEntity(json);
				alarmTimelLongs[i] = mAlarmEntity.getAlarm_time();
				alarmBos[i] = mAlarmEntity.getAlarm_checktime();
				alarmTextTime[i] = mAlarmEntity.getAlarm_texttime();
				alarmHout[i] = mAlarmEntity.getAlarm_hour();
				alarmMinit[i] = mAlarmEntity.getAlarm_minit();
				Log.e("yan", "读出一个自定义对象：" + mAlarmEntity.getAlarm_texttime() + ", "
						+ mAlarmEntity.getAlarm_time() + ", "
						+ mAlarmEntity.getAlarm_checktime());
				i++;
			}
			bufReader.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 保存闹钟时间
	public void alarmSave(Context context) {
		Intent timeintent = new Intent(context, AlarmTimeService.class);
		Bundle bundle = new Bundle();
		//获取当前星期几
		Calendar calendardate = Calendar.getInstance();
		int date = calendardate.get(Calendar.DAY_OF_WEEK);//获取当前时间是周几
		// Passes the raw Calendar value (1=Sunday), not the Monday-based numbering that
		// ZSBootAlarmService uses.
		bundle.putInt("weekDate", date);
		for (int i = 0; i < alarmTimelLongs.length; i++) {// 设置次数为4
			bundle.putInt("alarmIndex", i);
			timeintent.putExtras(bundle);
			// Request code i keeps the four PendingIntents distinct, so setRepeating or cancel for
			// slot i touches only that alarm, and FLAG_UPDATE_CURRENT refreshes its alarmIndex and
			// weekDate extras.
			PendingIntent peding = PendingIntent.getService(context, i,
					timeintent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarms = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// ~~~~~~~创建当前时间
			Calendar cTime = Calendar.getInstance();
			int nowHour = cTime.get(Calendar.HOUR_OF_DAY);
			int nowMinis = cTime.get(Calendar.MINUTE);
			int nowSec = cTime.get(Calendar.SECOND);

			// ~~~~~~~调试时间
			long mytime = (alarmHout[i] * 3600 * 1000 + alarmMinit[i] * 60 * 1000)
					- (nowHour * 3600 * 1000 + nowMinis * 60 * 1000 + nowSec);

			// mytime is the alarm's time of day minus the current time, pushed forward a day at a
			// time until positive; for example, an alarm at 07:30 at exactly 08:00:00 gives
			// 27,000,000 - 28,800,000 = -1,800,000, plus 86,400,000 = 84,600,000 ms (23.5 h).
			int j = 0;
			while (mytime <= 0 && j < 100) {
				mytime = mytime + (1000 * 60 * 60 * 24);// +1天
				j++;
			}
			
			alarmTimelLongs[i] = mytime;
			if (alarmBos[i]) {
				// Turns the offset into an elapsedRealtime trigger so wall-clock changes don't
				// shift it, and subtracting nowSec seconds moves it back onto the minute, for
				// example 20 s earlier when called at hh:mm:20.
				long firstTime = SystemClock.elapsedRealtime();
				long systemTime = mytime + firstTime;
				systemTime = systemTime - nowSec * 1000;
				// Wakes the device at the first trigger, then repeats every 24 hours from it.
				alarms.setRepeating(
						AlarmManager.ELAPSED_REALTIME_WAKEUP,
						systemTime,
						AlarmManager.INTERVAL_DAY
								* 1, //一天的时间
						peding);
				Log.d("myTime", "设置保存闹铃" + i + "时间" + alarmTimelLongs[i]);
			} else {
				alarms.cancel(peding);
				Log.d("myTime", "取消保存闹铃" + i);
			}
		}
		// Saves all four slots, with each enabled alarm's recomputed offset.
		jsonUtils.WriteJsonFile(alarmTimelLongs, alarmTextTime,
				 alarmBos, alarmHout,alarmMinit);
	}

}
