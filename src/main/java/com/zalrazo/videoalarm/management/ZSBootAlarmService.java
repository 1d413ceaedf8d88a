/*
 * When started, this service works out today's weekday and checks whether that day's four videos
 * exist, posting a status-bar notification if any is missing. onStart first points the shared
 * callIntents at MyManageActivity, then calls downEixt, which reads that intent through
 * showNotifications, so the intent must be set up before the check runs. onCreate must run before
 * any notification is posted because it sets nms, which showNotifications and onDestroy both use.
 * Every notification uses the same ID, so a new one replaces the old one, and onDestroy removes
 * it.
 */
package com.zalrazo.videoalarm.management;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.utils.FileUtils;

import java.util.Calendar;

public class ZSBootAlarmService extends Service {

	private NotificationManager nms;
	private final int ICON = R.drawable.alarmlogo_offline;
	/**
	 * Single notification ID shared by notify and cancel.
	 */
	private static int MOOD_NOTIFICATIONSs = 2130306022;
	/**
	 * Shared between onStart, which sets its target, flags and extras, and showNotifications,
	 * which wraps it in the PendingIntent opened by tapping the notification.
	 */
	Intent callIntents = new Intent(Intent.ACTION_CALL);
	/**
	 * Days run 1=Monday to 7=Sunday, and downEixt maps each one to its own block of four file
	 * indexes.
	 */
	private final int MONDAYINT =1;//星期一
	private final int TUESDAYINT =2;//星期二
	private final int WEDNESDAYINT =3;//星期三
	private final int THURSDAYINT =4;//星期四
	private final int FRIDAYINT =5;//星期五
	private final int SATURDAYINT =6;//星期六
	private final int SUNDAYINT =7;//星期日
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
		nms = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	// 状态通知栏提示
	private void showNotifications(int icon, String tickertext, String title,
			String content) {
		Notification notifications = new Notification(icon, tickertext,
				System.currentTimeMillis());
		// Request code 0 and no flags, so every notification opens callIntents as onStart last
		// configured it.
		PendingIntent pts = PendingIntent
				.getActivity(this, 0, callIntents, 0);
		notifications.setLatestEventInfo(this, title, content, pts);
		nms.notify(MOOD_NOTIFICATIONSs, notifications);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Calendar calendardate = Calendar.getInstance();
		// Converts Calendar.DAY_OF_WEEK (1=Sunday) to the day constants above (1=Monday … 7=Sunday).
		int weeks = calendardate.get(Calendar.DAY_OF_WEEK);
		if (weeks == 1) {
			weeks = SUNDAYINT;
		} else {
			// For example, Wednesday gives DAY_OF_WEEK 4, and 4 - 1 = 3 = WEDNESDAYINT.
			weeks = weeks - 1;
		}
		// NEW_TASK is needed because the activity is launched from a service context, not from an
		// activity.
		callIntents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundlestartIds = new Bundle();
		bundlestartIds.putInt("startId", 2);
		callIntents.setClass(ZSBootAlarmService.this, MyManageActivity.class);
		callIntents.putExtras(bundlestartIds);
		// Runs last so the notification's intent already has its target and extras.
		downEixt(weeks);
	}

	/**
	 * 下载检查
	 */
	public void downEixt(int week){
		// Each weekday owns indexes (week-1)*4 up to but not including week*4, for example Friday
		// (5) checks 16 to 19 and Sunday (7) checks 24 to 27; a week outside 1 to 7 checks
		// nothing.
		int startIndex =0;
		int  endIndex=0;
		FileUtils fileUtils = new FileUtils();
		if(week==MONDAYINT){
			startIndex=0;
			endIndex=4;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期一的电话视频！！");
					Log.d("wode","您有未下载视频"+i);
					// Stops at the first missing file, so each call posts at most one
					// notification, and none if all four files exist.
					break;
				}
			}
		}else if(week==TUESDAYINT){
			startIndex=4;
			endIndex=8;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期二电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}else if(week==WEDNESDAYINT){
			startIndex=8;
			endIndex=12;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期三电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}else if(week==THURSDAYINT){
			startIndex=12;
			endIndex=16;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期四电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}else if(week==FRIDAYINT){
			startIndex=16;
			endIndex=20;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期五电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}else if(week==SATURDAYINT){
			startIndex=20;
			endIndex=24;
			for (int i = startIndex; i < endIndex; i++) {
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期六电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}else if(week==SUNDAYINT){
			startIndex=24;
			endIndex=28;
			for (int i = startIndex; i < endIndex; i++) {				
				// 获取文件信息
				String path = "Baby37" + "/" + i + ".mp4";// 默认路径
				if (!fileUtils.isFileExist(path)) {
					showNotifications(ICON,"您有未下载电话视频","视频闹钟温馨提示","请您及时下载星期天电话视频");
					Log.d("wode","您有未下载视频"+i);
					break;
				}
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same ID as showNotifications, so stopping the service also clears its reminder.
		nms.cancel(MOOD_NOTIFICATIONSs);
	}
}
