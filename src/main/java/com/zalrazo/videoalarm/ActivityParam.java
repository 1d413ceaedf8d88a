/*
 * Groups fixed screen request codes, numbered 100 to 106 so each is distinct; the class holds no
 * state and is only read as constants.
 */
package com.zalrazo.videoalarm;

/**
 * 主界面程序中，各个界面参数和跳转过程中定义。
 */
public class ActivityParam {
	public static final int M_ACTIVITY_REQ_CODE_LOGIN=100;			// 登陆
	public static final int M_ACTIVITY_REQ_CODE_VIDEO_BROWSE=101;	//视频浏览界面
	public static final int M_ACTIVITY_REQ_CODE_VIDEO_PLAY=102;		//视频播放界面
	public static final int M_ACTIVITY_REQ_CODE_MANAGEMENT=103;	//文件管理器界面
	public static final int M_ACTIVITY_REQ_CODE_STAR_PICTURE=104;	//觅星界面
	public static final int M_ACTIVITY_REQ_CODE_STAR_WEBSITE=105;	//觅星界面
	public static final int M_ACTIVITY_REQ_CODE_ALARM_SETTINGS=106;	//闹钟定时界面
}
