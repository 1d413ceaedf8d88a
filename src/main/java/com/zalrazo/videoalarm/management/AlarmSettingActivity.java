/*
 * Lets the user edit four daily repeating alarms (morning, noon, evening, bedtime), shown as list
 * rows, with one shared 24-hour time picker that edits whichever row was tapped last. Per-alarm
 * state lives in parallel four-slot arrays: offset, display text, enabled flag, hour and minute.
 * onResume fills these arrays from a line-per-alarm JSON file, and saving writes them back through
 * JsonUtils. Saving runs from onPause and the back key, and it registers or cancels one
 * AlarmManager repeating alarm per slot, told apart by request code. Two handlers run decoration:
 * one shows a prompt image after five seconds, the other animates a thermometer image up and down.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syterio.videoalarm.R;
import com.zalrazo.libs.systemos.Graphic;
import com.zalrazo.videoalarm.entity.AlarmEntity;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置闹铃
 */
public class AlarmSettingActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Holds the last range warning, so editAlarnTime can cancel it before it shows the next one.
	 */
	Toast toast;
	public Context mContext;
	JsonUtils jsonUtils = new JsonUtils();
	FileUtils fileUtils = new FileUtils();
	public GoodsAdapter mAdapter;
	public ListView mListView;
	/**
	 * Holds one widget holder per row, filled by GoodsAdapter.getView; every other method reaches
	 * the row widgets through it, so they only exist after the list has drawn its rows.
	 */
	public GoodsListItemCache[] mGoodsListItemCache;
	/**
	 * Set by onItemClick and cleared after a save.
	 */
	private boolean rowTapped = false; // 是否点击一个listview
	// 只有当按下listview时，才会存这个数组变量
	private boolean[] tappedRows = new boolean[4];
	/**
	 * These are the width and height passed to Graphic.ZoomToFixShape for the thermometer images;
	 * for the top image, the height is later replaced by barHeight.
	 */
	final int POWER_BAR_WIDTH = 17;// 设置图片动态高度
	final int POWER_BAR_HEIGHT = 179;
	private Bitmap mPowerBarTop, mPowerBarBg;
	public ImageView imageViewCallme;
	private ImageView imageViewWendu, imageViewTop;
	private MediaPlayer mymediaPlayer;
	private EffectInVisiableHandler mtimeHandler;
	/**
	 * Current height of the top image; it starts at 80 and falls first, to 79, 78 and so on down
	 * to 9, then climbs to 75 and turns again.
	 */
	int barHeight = 80;
	/**
	 * Delay in milliseconds between animation ticks.
	 */
	final int timehand = 45;// 温度呼吸时间
	boolean falling = true;
	public TimePicker picker = null;

	/**
	 * Milliseconds until each alarm's next firing, as last computed; saved to the file with the
	 * other arrays.
	 */
	public long[] timelLongs = new long[4]; // 时间
	public boolean[] bos = new boolean[4]; // 闹钟是否被打钩
	public String[] textTime = new String[4]; // 文本时间
	private int[] alarmHout = new int[4]; // 时间小时
	private int[] alarmMinit = new int[4]; // 时间分钟
	private int[] intcallMe = { R.drawable.prompt_getup, R.drawable.prompt_lunch, R.drawable.prompt_dinner,
			R.drawable.prompt_night }; // 图片召唤
	public final int ALARM_MORNING_INDEX = 0; // 早
	public final int ALARM_NOON_INDEX = 1;// 中
	public final int ALARM_EVEN_INDEX = 2;// 晚
	public final int ALARM_SLEEP_INDEX = 3;// 睡
	public final int ALARM_ALLCOUNT = 4;// 所有时间按钮个数
	/**
	 * Row that the picker edits; it starts at morning and changes on each row tap.
	 */
	public int focusAlarmIndex = ALARM_MORNING_INDEX;// 保存时当前所有闹钟序号
	private final int IDLE_TIMEOUT = 1;// 延迟显示图片的消息
	/**
	 * Result of the last yanZTime check made by the picker listener.
	 */
	boolean boSaveTimepast = true; // 是否可保存时间值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alarm_setting_activity);
		// Creates the media player and picker, which the branch below needs.
		setupAllView();
		// Reads the marker written at the end of this method: if it is set, the prompt image shows
		// at once; if it is still at its default, the bundled sound plays instead.
		String firstRunMark = (String) SettingManager.getInstance().readSetting(SettingManager.LINGSHENGSET, "");
		if (!firstRunMark.equals("") && firstRunMark != null) {
			imageViewCallme.setVisibility(View.VISIBLE);
		} else {
			try {
				System.out.println(mymediaPlayer.isPlaying());
				// The catch covers isPlaying and start when the player is in a state that does not
				// allow them.
				if (!mymediaPlayer.isPlaying()) {
					mymediaPlayer.start();
				}
			} catch (IllegalStateException e) {
				System.out.println("" + e.toString());
			}
		}

		// Stores a non-empty marker, so later launches take the first branch above.
		SettingManager.getInstance().writeSetting(SettingManager.LINGSHENGSET, "sdfasdfas");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("yan", "获取数据onResume");
		// Loads the saved arrays before setupListView builds a new adapter, because getView reads
		// bos and textTime.
		getAllDate();
		setupListView();
		Log.d("yan", "再次读出当前系统的时间System------>" + System.currentTimeMillis());
		for (int i = 0; i < ALARM_ALLCOUNT; i++) {
			Log.d("yan", "" + textTime[i]);
			Log.d("yan", "再次读出当前放进去时间long-------->" + timelLongs[i]);
			Log.d("yan", "再次读出当前放进去时间long-------->" + bos[i]);
		}
		// A new handler is made on each resume, and resetTime queues the delayed prompt on it.
		mtimeHandler = new EffectInVisiableHandler();
		resetTime();
		startWendu();
		// Clears the record of tapped rows, so the save toast only names rows tapped during this
		// visit.
		tappedRows = new boolean[4];
	}

	/**
	 * Replaces the holder array and the adapter, dropping earlier row views; it runs from onCreate
	 * through setupAllView and again on every resume.
	 */
	private void setupListView() {
		mGoodsListItemCache = new GoodsListItemCache[4];
		for (int i = 0; i < 4; i++) {
			mGoodsListItemCache[i] = new GoodsListItemCache();
		}
		mListView = (ListView) findViewById(android.R.id.list);
		mAdapter = new GoodsAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setClickable(true);
		mListView.setFocusable(true);
		mListView.setDivider(null);
		mListView.setDividerHeight(3);

	}

	public void setupAllView() {
		// Builds the background at the full 17 by 179 size and the top image at height 1;
		// handlerWendu later rescales the top image.
		setupListView();
		mPowerBarBg = Graphic.ZoomToFixShape(AlarmSettingActivity.this, R.drawable.bigthermometer_bg_1, POWER_BAR_WIDTH,
				POWER_BAR_HEIGHT);
		mPowerBarTop = Graphic.ZoomToFixShape(AlarmSettingActivity.this, R.drawable.bigthermometer_bg_0, POWER_BAR_WIDTH,
				1);
		imageViewWendu = (ImageView) findViewById(R.id.imageViewBgWendu);
		imageViewWendu.setImageBitmap(mPowerBarBg);
		imageViewTop = (ImageView) findViewById(R.id.imageViewSetWenduTop);
		imageViewTop.setImageBitmap(mPowerBarTop);
		// MediaPlayer.create returns an already prepared player, so start can be called on it
		// directly.
		mymediaPlayer = MediaPlayer.create(AlarmSettingActivity.this, R.raw.shiwo);
		picker = (TimePicker) findViewById(R.id.myTimePicker);
		picker.setIs24HourView(true);
		picker.setOnTimeChangedListener(onTCListener);
		imageViewCallme = (ImageView) findViewById(R.id.imageViewCallMe); // 显示图片配置

	}

	public View.OnClickListener saveButtOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alarmSave();
		}
	};

	// 点HOME，或者从当前界面返回都是保存闹钟
	public void alarmSave() {
		// Nothing is scheduled or written unless a row was tapped since the last save.
		if (rowTapped) {
			Intent timeintent = new Intent(this, AlarmTimeService.class);
			Bundle bundle = new Bundle();
			// 因为所有闹钟pendingintent共用一个定时服务，所以就要根据闹钟的id（int）来绑定不同的闹钟
			Log.d("myTime", "保存闹铃按钮被点击");
			// 读出当前系统时间
			Calendar calendardate = Calendar.getInstance();
			int date = calendardate.get(Calendar.DAY_OF_WEEK); // 当前星期日期
			bundle.putInt("weekDate", date); // 设置当前星期日期
			// Collects the time text of enabled rows tapped during this visit, for the
			// confirmation toast.
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.delete(0, sBuffer.length()); // 清空内容
			int i = 0;
			// Re-enables the checkboxes that onItemClick disabled on the rows that were not
			// tapped.
			for (i = 0; i < ALARM_ALLCOUNT; i++) {
				mGoodsListItemCache[i].goodNameCheckBox.setEnabled(true);// 点击外面击保存时，处于不可点的状态需要还原
			}
			for (i = 0; i < timelLongs.length; i++) {
				bundle.putInt("alarmIndex", i);
				timeintent.putExtras(bundle);
				// Request code i keeps the four PendingIntents distinct, since extras do not count
				// when matching; FLAG_UPDATE_CURRENT replaces the alarmIndex extra on an existing
				// one.
				PendingIntent peding = PendingIntent.getService(mContext, i, timeintent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				Log.d("myTime", "保存闹铃时间" + timelLongs[i]);
				Log.d("myTime", "保存当前时间" + System.currentTimeMillis());
				Calendar cTime = Calendar.getInstance();
				int nowHour = cTime.get(Calendar.HOUR_OF_DAY);
				int nowMinis = cTime.get(Calendar.MINUTE);
				int nowSec = cTime.get(Calendar.SECOND);
				// Offset from now to the stored hour and minute. Example: an alarm at 07:30 saved
				// at 08:00:00 gives 27,000,000 - 28,800,000 = -1,800,000, so one day is added
				// below.
				long mytime = alarmHout[i] * 60 * 60 * 1000 + alarmMinit[i] * 60 * 1000 - (nowHour * 60 * 60 * 1000
						+ nowMinis * 60 * 1000 + (nowSec));
				int j = 0;
				// Adds whole days until the offset is positive; one day is enough for any in-range
				// time, and an offset of exactly zero also gets a full day. Example: -1,800,000 +
				// 86,400,000 = 84,600,000, which is 23.5 hours.
				for (j = 0; j < 100; j++) {
					if (mytime > 0) {
						break;
					} else {
						mytime += 86400000; // 24小时的毫秒数
					}
				}
				timelLongs[i] = mytime;
				if (bos[i]) {
					System.out.println("timelLongs[i]" + timelLongs[i]);
					// An elapsed-realtime base keeps wall-clock changes from moving the alarm, and
					// the WAKEUP type wakes the device.
					long firstTime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
					firstTime += timelLongs[i];
					// Takes the current second, in milliseconds, off the first trigger only; the
					// 24-hour interval applies from then on.
					firstTime -= nowSec * 1000; // 第一次延时时间
					alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 24 * 60 * 60 * 1000,
							peding);
					Log.d("myTime", "设置闹铃" + i + "时间" + timelLongs[i]);
					if (tappedRows[i]) {
						sBuffer.append(textTime[i] + " ");
					}
				} else {
					// Cancelling with the matching PendingIntent removes only this slot's alarm.
					alarms.cancel(peding);
					Log.d("myTime", "取消哪个闹铃" + i);
				}
			}
			// Writes all four slots on every save, including the offsets just recomputed.
			jsonUtils.WriteJsonFile(timelLongs, textTime, bos, alarmHout, alarmMinit);
			if (rowTapped) { // 是座椅进行了保存动作
				// Each entry ends in a space, so any appended time makes the buffer longer than 1.
				if (sBuffer.length() > 1) {
					Toast.makeText(AlarmSettingActivity.this, "已设置" + sBuffer.toString() + "闹铃", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(AlarmSettingActivity.this, "您没有设置闹铃", Toast.LENGTH_SHORT).show();
				}
				rowTapped = false;
			}
		}
	}

	public TimePicker.OnTimeChangedListener onTCListener = new TimePicker.OnTimeChangedListener() {
		// Runs on every picker change for the focused row: it checks the row's box and shows the
		// new time, then tests the row's allowed window. Only a time inside the window updates the
		// stored arrays, so a rejected time keeps the previous offset, text, hour and minute.
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			picker.setIs24HourView(true);
			// Zero-padded, for example 7 and 5 give "07:05".
			final String stringTime = fromString(hourOfDay) + ":" + fromString(minute);
			int hours = hourOfDay;
			int minist = minute;
			mGoodsListItemCache[focusAlarmIndex].goodNameCheckBox.setChecked(true);
			bos[focusAlarmIndex] = true;
			Calendar cTime = Calendar.getInstance();
			int nowHour = cTime.get(Calendar.HOUR_OF_DAY);
			int nowMinis = cTime.get(Calendar.MINUTE);
			int nowSec = cTime.get(Calendar.SECOND);
			// 拨的时间与现在的时间的时间差
			long mytime = hours * 60 * 60 * 1000 + minist * 60 * 1000
					- (nowHour * 60 * 60 * 1000 + nowMinis * 60 * 1000 + (nowSec));
			// Only one day is added here; alarmSave recomputes the offset from the stored hour and
			// minute anyway.
			if (mytime < 0) {
				mytime += 24 * 60 * 60 * 1000;
			}
			Log.d("yans", cTime.get(Calendar.MONTH) + "");
			mGoodsListItemCache[focusAlarmIndex].goodNameTextView.setText(stringTime);
			// 检测当前闹钟是否在正常的时间段
			boSaveTimepast = yanZTime(hours, minist, focusAlarmIndex);
			if (boSaveTimepast) {
				timelLongs[focusAlarmIndex] = mytime;
				textTime[focusAlarmIndex] = stringTime;
				alarmHout[focusAlarmIndex] = hourOfDay;
				alarmMinit[focusAlarmIndex] = minute;
			}
		}
	};

	// 检测当前闹钟是否在正常的时间段
	public boolean yanZTime(int hours, int minit, int id) {
		boolean savePast = true;
		// Converts the time to minutes past midnight. The windows are: morning below 540 (09:00),
		// noon 540 to 1079, evening 1080 to 1259, bedtime 1260 and up. Outside its window, a row
		// gets its nearest edge time and a warning through editAlarnTime, and the method returns
		// false.
		int minits = hours * 60 + minit;
		switch (id) {
		case ALARM_MORNING_INDEX: // 0
			if (minits >= 9 * 60) {
				if (hours > 8) {
					// Only the hour moves, so 09:30 puts the picker at 08:30 while the row text
					// shows 08:59.
					picker.setCurrentHour(8);
				}
				editAlarnTime("08:59", "早上闹钟只能设置00:00-08:59", id);
				savePast = false;
			}
			break;
		case ALARM_NOON_INDEX: // 1
			// ALARM_NOON_INDEX is 1, so this bound is 1 * 9 * 60 = 540, the 09:00 limit, and the
			// hour test below compares with 9.
			if (minits < ALARM_NOON_INDEX * 9 * 60) {
				if (hours < ALARM_NOON_INDEX * 9) {
					picker.setCurrentHour(9);
				}
				editAlarnTime("09:00", "中午闹钟只能设置09:00-17:59", id);
				savePast = false;
			}
			if (minits >= 18 * 60) {
				if (hours > 17) {
					picker.setCurrentHour(17);
				}
				editAlarnTime("17:59", "中午闹钟只能设置09:00-17:59", id);
				savePast = false;
			}
			break;
		case ALARM_EVEN_INDEX: // 2
			if (minits < 18 * 60) {
				if (hours < 18) {
					picker.setCurrentHour(18);
				}
				editAlarnTime("18:00", "晚上闹钟只能设置18:00-20:59", id);
				savePast = false;
			}
			if (minits >= 21 * 60) {
				if (hours > 20) {
					picker.setCurrentHour(20);
				}
				editAlarnTime("20:59", "晚上闹钟只能设置18:00-20:59", id);
				savePast = false;
			}
			break;
		case ALARM_SLEEP_INDEX: // 3
			if (minits < 21 * 60) {
				if (hours < 21) {
					picker.setCurrentHour(21);
				}
				editAlarnTime("21:00", "就寝闹钟只能设置21:00-23:59", id);
				savePast = false;
			}
			break;
		}
		return savePast;
	}

	// 显示闹铃时间文本修改
	public void editAlarnTime(String text, String alarmString, int timeID) {
		// Shows the edge time, unchecks the row and clears its flag in bos. It cancels any toast
		// still on screen, so repeated picker moves do not queue up warnings.
		mGoodsListItemCache[timeID].goodNameTextView.setText(text);
		mGoodsListItemCache[timeID].goodNameCheckBox.setChecked(false); // 按钮不被点击
		bos[timeID] = false;
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(AlarmSettingActivity.this, alarmString, Toast.LENGTH_SHORT);
		toast.show();
	}

	public String fromString(int num) {
		String timeString = "";
		// Pads values below 10 to two digits, for example 0 gives "00" and 12 stays "12".
		if (num < 10) {
			timeString = "0" + num;
		} else {
			timeString = "" + num;
		}
		return timeString;
	}

	// 点击LISTVIEW的所有
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Marks that something changed, so the next alarmSave runs.
		rowTapped = true;
		focusAlarmIndex = position; // 把当前选中闹铃角标给一通栏变量
		imageViewCallme.setImageResource(intcallMe[position]); // 根据点击按钮显示图片

		// The tapped row is highlighted, turned on and recorded in tappedRows; the other rows'
		// checkboxes stay disabled until alarmSave enables them again.
		for (int i = 0; i < ALARM_ALLCOUNT; i++) {
			if (position == i) {
				mGoodsListItemCache[i].goodNameLayout.setBackgroundResource(R.drawable.app_button_bg1);
				mGoodsListItemCache[i].goodNameCheckBox.setTextColor(getResources().getColor(R.color.hese));
				mGoodsListItemCache[i].goodNameCheckBox.setEnabled(true); // 点击listview可点击上面打钩
				mGoodsListItemCache[i].goodNameTextView.setTextColor(getResources().getColor(R.color.hese));
				mGoodsListItemCache[i].goodNameCheckBox.setChecked(true);
				bos[i] = true;
				tappedRows[i] = true;
			} else {
				mGoodsListItemCache[i].goodNameLayout.setBackgroundResource(R.drawable.app_chock);
				mGoodsListItemCache[i].goodNameCheckBox.setEnabled(false); // listview不能点击上面打钩
				mGoodsListItemCache[i].goodNameCheckBox.setTextColor(getResources().getColor(R.color.white));
				mGoodsListItemCache[i].goodNameTextView.setTextColor(getResources().getColor(R.color.whites));
			}
		}

		// 点击后可点击进行打钩状态
		mGoodsListItemCache[focusAlarmIndex].goodNameCheckBox
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Reads focusAlarmIndex when the box changes, not when the listener is
							// attached.
							bos[focusAlarmIndex] = true;
						} else {
							bos[focusAlarmIndex] = false;
						}
					}
				});

	}

	/**
	 * Fixed four-row adapter; each getView call stores the row's widgets in mGoodsListItemCache at
	 * that position, which is how the rest of the activity reaches them.
	 */
	public class GoodsAdapter extends BaseAdapter {
		public GoodsAdapter(Context c) {
			// Assigns the outer activity's mContext field.
			mContext = c;
		}

		public int getCount() {
			return 4;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, so each call replaces
			// that row's cached widgets.
			View view = getLayoutInflater().inflate(R.layout.alarm_listitem_time, null);
			mGoodsListItemCache[position].goodNameCheckBox = (CheckBox) view.findViewById(R.id.timecheckBox);
			mGoodsListItemCache[position].goodNameLayout = (LinearLayout) view.findViewById(R.id.listlayout);
			mGoodsListItemCache[position].goodNameTextView = (TextView) view.findViewById(R.id.timetextView);
			mGoodsListItemCache[position].goodNameCheckBox.setTextColor(getResources().getColor(R.color.white));
			mGoodsListItemCache[position].goodNameTextView.setTextColor(getResources().getColor(R.color.whites));
			// Row text and checked state come from textTime and bos at the row's own index.
			switch (position) {
			case ALARM_MORNING_INDEX: {
				mGoodsListItemCache[position].goodNameCheckBox.setText(R.string.app_morning);
				mGoodsListItemCache[position].goodNameCheckBox.setChecked(bos[ALARM_MORNING_INDEX]);
				mGoodsListItemCache[position].goodNameTextView.setText(textTime[ALARM_MORNING_INDEX]);
			}
				break;
			case ALARM_NOON_INDEX: {
				mGoodsListItemCache[position].goodNameCheckBox.setText(R.string.app_noon);
				mGoodsListItemCache[position].goodNameCheckBox.setChecked(bos[ALARM_NOON_INDEX]);
				mGoodsListItemCache[position].goodNameTextView.setText(textTime[ALARM_NOON_INDEX]);
			}
				break;
			case ALARM_EVEN_INDEX: {
				mGoodsListItemCache[position].goodNameCheckBox.setText(R.string.app_evening);
				mGoodsListItemCache[position].goodNameCheckBox.setChecked(bos[ALARM_EVEN_INDEX]);
				mGoodsListItemCache[position].goodNameTextView.setText(textTime[ALARM_EVEN_INDEX]);
			}
				break;
			case ALARM_SLEEP_INDEX: {
				mGoodsListItemCache[position].goodNameCheckBox.setText(R.string.app_gobed);
				mGoodsListItemCache[position].goodNameCheckBox.setChecked(bos[ALARM_SLEEP_INDEX]);
				mGoodsListItemCache[position].goodNameTextView.setText(textTime[ALARM_SLEEP_INDEX]);
			}
				break;
			// getCount returns 4, so positions only run from 0 to 3; this branch would fall back
			// to the morning values.
			default: {
				mGoodsListItemCache[position].goodNameCheckBox.setText(R.string.app_morning);
				mGoodsListItemCache[position].goodNameCheckBox.setChecked(bos[ALARM_MORNING_INDEX]);
				mGoodsListItemCache[position].goodNameTextView.setText(textTime[ALARM_MORNING_INDEX]);
			}
				break;
			}

			return view;
		}

		public void ChangeStatus() {
			// Redraws the rows from the arrays through getView.
			notifyDataSetChanged();
		}
	}

	/**
	 * Per-row widget references filled by getView.
	 */
	static final class GoodsListItemCache {
		public CheckBox goodNameCheckBox;
		public LinearLayout goodNameLayout;
		public TextView goodNameTextView;
	}

	@Override
	protected void onPause() {
		// Saves first, while the row widgets still exist, then stops the thermometer loop and the
		// sound.
		alarmSave();
		super.onPause();
		// Breaks the self-posting runnable chain; startWendu restarts it in onResume.
		handlerWendu.removeCallbacks(runnableWenDu);
		try {
			if (mymediaPlayer.isPlaying()) {
				mymediaPlayer.stop();
				mymediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	private class EffectInVisiableHandler extends Handler {
		/**
		 * An IDLE_TIMEOUT message, sent by resetTime, makes the prompt image visible.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IDLE_TIMEOUT:
				imageViewCallme.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	// 5秒后显示提示图片
	public void resetTime() {
		// Removing pending messages first means repeated calls leave only one message queued, 5000
		// ms from the latest call.
		mtimeHandler.removeMessages(IDLE_TIMEOUT);
		Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
		mtimeHandler.sendMessageDelayed(msg, 5000);
	}

	// 读取所有的时间
	public void getAllDate() {
		// Fills slots 0, 1, 2 and so on, one JSON object per line in file order. If the file is
		// missing, the arrays keep their current values. A parse error stops reading at that line
		// and keeps the slots already filled.
		String TEST_JSON_FILE = Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/alarmjson.txt";
		if (fileUtils.isFileExist("Baby37/alarmDate/alarmjson.txt")) {
			try {
				BufferedReader bufReader = new BufferedReader(new FileReader(TEST_JSON_FILE));
				String line = null;
				int i = 0;
				while ((line = bufReader.readLine()) != null) {
					JSONObject json = new JSONObject(line);
					AlarmEntity mAlarmEntity = new AlarmEntity(json);
					timelLongs[i] = mAlarmEntity.getAlarm_time();
					textTime[i] = mAlarmEntity.getAlarm_texttime();
					bos[i] = mAlarmEntity.getAlarm_checktime();
					alarmHout[i] = mAlarmEntity.getAlarm_hour();
					alarmMinit[i] = mAlarmEntity.getAlarm_minit();
					Log.e("yan",
							"读出一个自定义对象：" + mAlarmEntity.getAlarm_texttime() + ", " + mAlarmEntity.getAlarm_time()
									+ ", " + mAlarmEntity.getAlarm_checktime());
					i++;
				}
				bufReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saves before finishing, so the alarmSave of onPause finds no newly tapped row.
			alarmSave();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	Runnable runnableWenDu = new Runnable() {
		// Each tick moves barHeight by one and turns at 9 and 75, then sends the height and
		// reschedules itself; a full 9-to-75-and-back cycle is 132 ticks of 45 ms, about 5.9
		// seconds.
		public void run() {
			if (falling) {
				barHeight--;
			} else {
				barHeight++;
			}
			if (barHeight == 9) {
				falling = false;
			} else if (barHeight == 75) {
				falling = true;
			}
			setMatWendu(barHeight);
			handlerWendu.postDelayed(runnableWenDu, timehand);
		}
	};

	/**
	 * Built when the activity is constructed, so it handles messages on that thread's looper.
	 */
	Handler handlerWendu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what holds the new height; the top bitmap is rescaled to 17 by that height and
			// set on the image view.
			mPowerBarTop = Graphic.ZoomToFixShape(AlarmSettingActivity.this, R.drawable.bigthermometer_bg_0,
					POWER_BAR_WIDTH, msg.what);
			imageViewTop.setImageBitmap(mPowerBarTop);
			super.handleMessage(msg);
		}

	};

	// 开始温度呼吸运动
	private void startWendu() {
		handlerWendu.postDelayed(runnableWenDu, timehand);
	}

	private void setMatWendu(int in) {
		Message message = new Message();
		// The height travels in the what field instead of a message code.
		message.what = in;
		handlerWendu.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player created in setupAllView.
		mymediaPlayer.release();
		System.out.println("AlarmSettingActivity被回收");
	}
}
