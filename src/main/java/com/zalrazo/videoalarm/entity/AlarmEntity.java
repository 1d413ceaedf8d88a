/*
 * Holds one alarm's time settings together with assorted video, download, notification, date and
 * payment state, and converts small groups of these fields to and from one-line JSON. Each JSON
 * constructor reads just one group of keys, and its extra parameters serve only to pick the
 * overload. Each to... method writes the same keys for one group and ends with a newline, so a
 * stored file holds one object per line. toString pairs with the single-argument constructor,
 * through which the alarm receiver and service read their alarm file line by line. Fields outside
 * the group that a constructor reads keep Java defaults (0, false, null).
 */
package com.zalrazo.videoalarm.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmEntity implements Serializable{
	
	//定义用户闹钟相关的实体类
	private static final long serialVersionUID = 1L;
	private String alarm_texttime;//定义闹钟名字
	/**
	 * AlarmTimeChangReceiver loads this from the alarm file, then replaces it with its computed
	 * delay in milliseconds before passing the arrays on to be written.
	 */
	private long alarm_time;//定义闹钟的时间
	/**
	 * When false, AlarmTimeChangReceiver cancels this slot's scheduled alarm instead of setting
	 * it.
	 */
	private boolean alarm_checktime;//定义闹钟开或者关状态
	/**
	 * Hour on a 24-hour clock, since the receiver subtracts Calendar.HOUR_OF_DAY from it when
	 * working out the delay; alarm_minit is the matching minute.
	 */
	private int alarm_hour;
	private int alarm_minit;
	private int downFileNum;//定义当前下载文件个数
	private int downFile;//定义当前下载文件
	private int downIngID;  //正在更新的视频id号
	private String videoType;//正在播放的视频类型
	private String notification;//未读信息
	private int videoImage;//视频图片状态
	private int videoID;  //视频ID
	private int videostatue;//视频状态
	private String mothanddate;//月份和日期
	private int dayte;//当前日期
	private String isPayMeony;// 支付状态
	private String mobile;//手机号
	private String weeks;
	private String inintString;
	
	/**
	 * Read and written with getLong and an unquoted number, as are alarmVideoCode and payTimeNow.
	 */
	private long mmIsDown;//是否下载当前付费视频
	private long alarmVideoCode;//下载的付费视频ID
	private long payTimeNow;//支付时间
	private String lastVoide;//最后播放视频

	
	
	public long getPayTimeNow() {
		return payTimeNow;
	}

	public void setPayTimeNow(long payTimeNow) {
		this.payTimeNow = payTimeNow;
	}

	public long getMmIsDown() {
		return mmIsDown;
	}

	public void setMmIsDown(long mmIsDown) {
		this.mmIsDown = mmIsDown;
	}

	public long getAlarmVideoCode() {
		return alarmVideoCode;
	}

	public void setAlarmVideoCode(long alarmVideoCode) {
		this.alarmVideoCode = alarmVideoCode;
	}

	public int getAlarm_hour() {
		return alarm_hour;
	}

	public void setAlarm_hour(int alarm_hour) {
		this.alarm_hour = alarm_hour;
	}

	public int getAlarm_minit() {
		return alarm_minit;
	}

	public void setAlarm_minit(int alarm_minit) {
		this.alarm_minit = alarm_minit;
	}

	public int getDownFileNum() {
		return downFileNum;
	}

	public void setDownFileNum(int downFileNum) {
		this.downFileNum = downFileNum;
	}

	public int getDownFile() {
		return downFile;
	}

	public void setDownFile(int downFile) {
		this.downFile = downFile;
	}

	public int getDownIngID() {
		return downIngID;
	}

	public void setDownIngID(int downIngID) {
		this.downIngID = downIngID;
	}
	
	

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public int getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(int videoImage) {
		this.videoImage = videoImage;
	}

	public int getVideoID() {
		return videoID;
	}

	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}

	public int getVideostatue() {
		return videostatue;
	}

	public void setVideostatue(int videostatue) {
		this.videostatue = videostatue;
	}

	public String getMothanddate() {
		return mothanddate;
	}

	public void setMothanddate(String mothanddate) {
		this.mothanddate = mothanddate;
	}

	public int getDayte() {
		return dayte;
	}

	public void setDayte(int dayte) {
		this.dayte = dayte;
	}

	public String getIsPayMeony() {
		return isPayMeony;
	}

	public void setIsPayMeony(String isPayMeony) {
		this.isPayMeony = isPayMeony;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getInintString() {
		return inintString;
	}

	public void setInintString(String inintString) {
		this.inintString = inintString;
	}

	public String getLastVoide() {
		return lastVoide;
	}

	public void setLastVoide(String lastVoide) {
		this.lastVoide = lastVoide;
	}

	public String getAlarm_texttime() {
		return alarm_texttime;
	}

	public void setAlarm_texttime(String alarm_texttime) {
		this.alarm_texttime = alarm_texttime;
	}

	public long getAlarm_time() {
		return alarm_time;
	}

	public void setAlarm_time(long alarm_time) {
		this.alarm_time = alarm_time;
	}

	public boolean getAlarm_checktime() {
		return alarm_checktime;
	}

	public void setAlarm_checktime(boolean alarm_checktime) {
		this.alarm_checktime = alarm_checktime;
	}

	public AlarmEntity() {
		super();
	}
	
	

	//从json中解析闹钟数据
	public AlarmEntity(JSONObject jsonObject) throws JSONException {
		super();
		// Each get call throws JSONException when its key is missing or can't be converted, so a
		// line lacking any of these five keys fails as a whole and the receiver's getAllDate then
		// returns false.
		this.alarm_texttime = jsonObject.getString("alarm_texttime");//String类型
		this.alarm_time = jsonObject.getLong("alarm_time");//long类型
		this.alarm_checktime = jsonObject.getBoolean("alarm_checktime");//boolean类型
		this.alarm_hour = jsonObject.getInt("alarm_hour");//int类型
		this.alarm_minit = jsonObject.getInt("alarm_minit");//int类型
		
	}
	
	//从json中解析下载中的视频ID
	public AlarmEntity(JSONObject jsonObject,int downIngID,int downFileNum,int downFile,int reserved1,int reserved2,int reserved3) throws JSONException {
		super();
		this.downIngID = jsonObject.getInt("downIngID");//int类型
		
	}
	//从json中解析最后播放的视频
	public AlarmEntity(JSONObject jsonObject,int id) throws JSONException {
		super();
		// The id argument only selects the overload; pairs with toMyLastVoide.
		this.lastVoide = jsonObject.getString("lastVoide");//String类型
		
	
	
	}
	//获取当前视频状态
		public AlarmEntity(JSONObject jsonObject,int id,int status) throws JSONException {
			super();
			// Pairs with toAllVideoString; both values are unquoted ints, and id and status are
			// not stored.
			this.videoID = jsonObject.getInt("videoID");//int类型
			this.videostatue = jsonObject.getInt("videostatue");//int类型
			
		
		
		}
		//获取视频图片状态
		public AlarmEntity(JSONObject jsonObject,int id,int status,String tag) throws JSONException {
			super();
			// Pairs with toAllVideoImageString; the three extra parameters are ignored.
			this.videoImage = jsonObject.getInt("videoImage");//int类型
		
		}
		//返回当前月份，当前日期
		public AlarmEntity(JSONObject jsonObject,int dates,String weeks) throws JSONException {
			super();
			// Pairs with toJieSuoString: mothanddate is a quoted string and dayte an unquoted int;
			// the weeks parameter does not set the weeks field.
			this.mothanddate = jsonObject.getString("mothanddate");//String类型
			this.dayte = jsonObject.getInt("dayte");//int类型
		
		}	
		//返回消息状态
		public AlarmEntity(JSONObject jsonObject,int type,String text1,String text2) throws JSONException {
			super();
			// Pairs with toNoTongzhiString; the four-argument form is told apart from the
			// videoType one only by parameter count.
			this.notification = jsonObject.getString("notification");//String类型
		
		}	
		//返回当前播放类型
		public AlarmEntity(JSONObject jsonObject,int type,String text1,String text2,String mpType) throws JSONException {
			super();
			// Pairs with toMPTypeString.
			this.videoType = jsonObject.getString("videoType");//String类型
		
		}	
		//当前初始化保存
		public AlarmEntity(JSONObject jsonObject,String name) throws JSONException {
			super();
			// Pairs with toMyInint; both keys must be present.
			this.inintString = jsonObject.getString("inintString");//String类型
			this.weeks = jsonObject.getString("weeks");//String类型
		
		}	
		//手机号码和支付情况
				public AlarmEntity(JSONObject jsonObject,String mobile,String name) throws JSONException {
					super();
					// Pairs with toMyIsPayMoeny; the mobile parameter is not used, only the JSON
					// value is.
					this.mobile = jsonObject.getString("mobile");//String类型
					this.isPayMeony = jsonObject.getString("isPayMeony");//String类型
				
				}
				/**
				 * mm是否下载付费视频
				 */
				public AlarmEntity(JSONObject jsonObject,Boolean flag) throws JSONException {
					super();
					// Pairs with toMMDownAndCode; the flag only selects this overload.
					this.mmIsDown = jsonObject.getLong("mmIsDown");//long类型
					this.alarmVideoCode = jsonObject.getLong("alarmVideoCode");//long类型
					this.payTimeNow = jsonObject.getLong("payTimeNow");
				
				}
		/**
		 * 付费视频下载状态、视频ID和支付时间
		 */
		public String toMMDownAndCode() {
			// Numbers are written without quotes so the Boolean-flag constructor can read them
			// back with getLong.
			return "{\"mmIsDown\":" + mmIsDown + ",\"alarmVideoCode\":" + alarmVideoCode + ","+"\"payTimeNow\":" + payTimeNow + "}\n";
		}

		@Override
		public String toString() {
			// Gives the line format the single-argument constructor parses; only alarm_texttime is
			// quoted. Values are inserted as they are, so a null name is written as "null" and
			// reads back as the four-letter string null.
			return "{\"alarm_texttime\":\"" + alarm_texttime + "\",\"alarm_time\":" + alarm_time
					+ ","+"\"alarm_checktime\":" + alarm_checktime + ",\"alarm_hour\":" + alarm_hour + ""
							+ ",\"alarm_minit\":" + alarm_minit + "}\n";
		}
		
		/**
		 * 最后播放视频保存
		 * 
		 * @return
		 */
		public String toMyLastVoide() {
			// One-line JSON for the last played video, read back by the (JSONObject, int)
			// constructor.
			return "{\"lastVoide\":\"" + lastVoide + "\"}\n";
		}
		/**
		 * 当前初始化保存
		 * 
		 * @return
		 */
		public String toMyInint() {
			// Writes both keys quoted, as the (JSONObject, String) constructor expects.
			return "{\"inintString\":\"" + inintString + "\",\"weeks\":\""+weeks+"\"}\n";
		}
		/**
		 * 手机号码保存
		 * 
		 * 
		 */
		public String toMyIsPayMoeny() {
			return "{\"mobile\":\"" + mobile + "\",\"isPayMeony\":\""+isPayMeony+"\"}\n";
		}
		
		/**
		 *   月份，日期
		 * 
		 * 
		 */
		public String toJieSuoString() {
			// dayte is written unquoted so getInt can read it back.
			return "{\"mothanddate\":\"" + mothanddate + "\",\"dayte\":"+dayte+"}\n";
		}
		
		/**
		 *    视频ID和状态
		 * 
		 * 
		 */
		public String toAllVideoString() {
			return "{\"videoID\":" + videoID + ",\"videostatue\":"+videostatue+"}\n";
		}
		
		/**
		 *   封面解锁状态
		 * 
		 * 
		 */
		public String toAllVideoImageString() {
			return "{\"videoImage\":" + videoImage + "}\n";
		}
		
		/**
		 *    视频文本信息未读状态
		 * 
		 * @return
		 */
		public String toNoTongzhiString() {
			return "{\"notification\":\"" + notification + "\"}\n";
		}
		
		/**
		 *   当前文件类型
		 * 
		 * 
		 */
		public String toMPTypeString() {
			return "{\"videoType\":\"" + videoType + "\"}\n";
		}
		
		/**
		 *  当前下载中视频ID
		 * 
		 * @return
		 */
		public String toDowning() {
			// One-line JSON read back by the constructor with six int parameters.
			return "{\"downIngID\":" + downIngID + "}\n";
		}
	   

}
