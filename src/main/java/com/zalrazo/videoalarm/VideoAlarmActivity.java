/*
 * Drives the main screen of a video alarm app. On the first launch it plays a two-stage intro
 * flipbook with music, then shows the menu, a bouncing thermometer bar and a hand hint; menu
 * buttons stay disabled until that intro ends. Touch drags step through the frames of imgInt, and
 * touch-up restarts the reveal, hand and thermometer loops, each a Runnable that reposts itself on
 * its own Handler. The two menu actions open the manage or call screen directly in ad mode, or
 * after a paid check in billing mode. Static fields hold billing state shared with other classes,
 * and onDestroy nulls them.
 */
package com.zalrazo.videoalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bx.pay.BXPay;
import com.syterio.videoalarm.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.clientlogin.LogUtil;
import com.zalrazo.libs.systemos.Graphic;
import com.zalrazo.videoalarm.management.CallDownLoadPhoneActivity;
import com.zalrazo.videoalarm.management.MyManageActivity;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.utils.RandVedioID;
import com.zalrazo.videoalarm.video.GridViewDownsService;
import com.zbkc.d9http.D9Interface;
import com.zbkc.d9http.bean.ConfirmResponeBean;
import com.zbkc.d9http.utils.NetException;
import com.zbkc.d9http.utils.ServerException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class VideoAlarmActivity extends Activity implements View.OnTouchListener {
	/**
	 * Created together with purchase in initMMPaySetting and handed to Purchase.init and order as
	 * the result callback.
	 */
	public static IAPListener listener;
	public static Purchase purchase;
	/**
	 * Set to the name of the screen the user asked for just before the MM purchase flow starts.
	 */
	public static String wantGoto = "";
	FileUtils utils = new FileUtils();
	/** 大小 --修改这里可以修改能量条的宽度和高度 */
	final int POWER_BAR_WIDTH = 17;
	final int POWER_BAR_HEIGHT = 179;
	/** Background bitmap */
	private Bitmap mPowerBarBg;
	/** Top bitmap*/
	private Bitmap mPowerBarTop;
	private ImageView imageViewTop;
	private ImageView imageViewWendu;
	private ImageView imageViewbaby;
	ImageView imageViewHand;
	private ImageView mimageView;
	private ImageButton selectButton;
	private ImageButton returnButton;
	private Button selectButton1;
	private Button returnButton1;
	private ImageView callButton;
	private Button callButton1;
	ProgressDialog progressDialog;
	/**
	 * Current pixel height of the top thermometer bitmap; runnableWenDu moves it one step per tick
	 * between 9 and 75.
	 */
	int barHeight = 80;
	Dialog dialog;
	boolean falling = true;
	String M_PLEASE_WAIT = "正在加载，请稍候 ...";

	int mRunCntRecordee = 0;
	Handler handlerRecordee = new Handler();
	/**
	 * Six intro frames: onCreate shows index 0, and runnableImgee shows indexes 1 to 5 at 455 ms
	 * apart.
	 */
	int[] imgIntee = new int[] { R.drawable.tus0, R.drawable.tus1,
			R.drawable.tus2, R.drawable.tus3, R.drawable.tus4, R.drawable.tu0 };
	private MediaPlayer myMediaPlayer;
	private Context mContext;
	int[] handimg = new int[] { R.drawable.hand1, R.drawable.hand2 };
	int handRuncount = 0;
	Handler handhandler = new Handler();
	int mRunCntRecord = 0;
	Handler handlerRecord = new Handler();
	Handler handlerRecord1 = new Handler();
	/**
	 * Milliseconds the bottom menu bar stays visible after a menu key press before resetTime's
	 * message hides it.
	 */
	int mtimeMiss = 1200;

	Handler myhanHandlertu = new Handler();
	/**
	 * Filled in onCreate with 26 frames, indexes 0 to 25, used by both the intro sequence and
	 * touch scrubbing.
	 */
	int[] imgInt = null;
	public static String UA = "";
	String path = "";
	static JsonUtils jsonUtils = new JsonUtils();
	/**
	 * Read from jsonUtils in stepDate; an empty first entry triggers first-run seeding, and the
	 * second entry is set to "no" when the call video file is missing.
	 */
	String[] inint = new String[] { "", "" };
	/**
	 * Stays 0 until the first touch, so the hide-and-stop step in onTouchEvent runs once per
	 * activity instance.
	 */
	int shou = 0;

	public static int mobileServer = 0;
	public static String phoneNum = "00000000000";
	public static String imei = "";

	/**
	 * While this is null, billing-mode taps on the menu buttons only show a wait toast.
	 */
	public static ConfirmResponeBean confirmResponeBean = null;
	public static String billingType = null;
	public static String billState = null;
	public static String payfeeid = null;

	public static String firstSDK = null;
	public static String secondSDK = null;
	public static String thirdSDK = null;
	/**
	 * Gates menu-key handling and touch scrubbing as well as the six buttons, so all input stays
	 * inert during the intro.
	 */
	private boolean buttonsEnabled = true;	
	public BXPay bxPay;
	private GestureDetector gestureDetector;
	Handler handler = new Handler();
	/**
	 * Message id for mtimeHandler; resetTime removes and re-sends it so that only the newest hide
	 * request survives.
	 */
	private final int IDLE_TIMEOUT = 1;
	public String selsecString = "";
	IAPHandler iapHandler;
	Bundle bundlePayCodeBundle = null;
	int payFee = 0;
	int installNum = 1;
	/**
	 * Recreated on every onResume, so resetTime must not run before the first resume.
	 */
	private EffectInVisiableHandler mtimeHandler;
	private LinearLayout linearLayoutMainXiaba;
	private ImageView imageViewMainXiaba;
	private LinearLayout llADContainer;
	
	/**
	 * 菜单按钮提示的信号波
	 * */
	ImageView menuTipHandImg;
	ImageView waveTipHande;
	Handler menuTipHandler;
	int[] menuTipResArray;
	int menuTipIndex = 0;
	/**
	 * 菜单按钮提示的点击手
	 * */
	int menuTipCount = 0;
	private D9Interface d9Interface;
	private ImageView ivFirstTipView;

	/**
	 * Each listener is shared by an image button and a text button in the bottom bar, so both
	 * routes run the same logic.
	 */
	private View.OnClickListener selecteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectAlarm();
		}
	};

	private View.OnClickListener callClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CallAlarm();
		}
	};

	private View.OnClickListener returnsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			exitTips();
		}
	};

	/**
	 * 确定支付之后,回调
	 */
	public interface OnWPayPayFinishListener {
		public void onWPayFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy clears it, so a main screen opened again in the same process makes its own.
		jsonUtils = new JsonUtils();
		// The update check is issued before the window is built; its listener shows dialogs
		// through mContext once a result arrives.
		updateAPPSetting();
		iapHandler = new IAPHandler(this);
		menuTipHandler = new Handler();
		d9Interface = D9Interface.getInstance();
		// Window features must be requested before setContentView, otherwise the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		setContentView(R.layout.main_activity1);
		gestureDetector = new GestureDetector(this, onGestureListener);
		// Views must be bound here before the next calls, which touch the tip views, the select
		// button and all six buttons.
		stepView();
		showFirstTipView();
		startRotateMenuImg();
		// Buttons are enabled again only at the end of runnableImg1, after the intro frames
		// finish.
		setEnbli(false);
		imgInt = new int[] { R.drawable.tu0, R.drawable.tu1, R.drawable.tu2,
				R.drawable.tu3, R.drawable.tu4, R.drawable.tu5, R.drawable.tu6,
				R.drawable.tu7, R.drawable.tu8, R.drawable.tu9, R.drawable.tu10,
				R.drawable.tu11, R.drawable.tu12, R.drawable.tu13,
				R.drawable.tu14, R.drawable.tu15, R.drawable.tu16,
				R.drawable.tu17, R.drawable.tu18, R.drawable.tu19,
				R.drawable.tu20, R.drawable.tu21, R.drawable.tu22,
				R.drawable.tu23, R.drawable.tu24, R.drawable.tu25 };

		menuTipResArray = new int[] { R.drawable.tip_circle_1,
				R.drawable.tip_circle_2, R.drawable.tip_circle_3,
				R.drawable.tip_circle_4 };
		// An empty mark means the app has not run before, so the intro flipbook starts from frame
		// 0.
		String firstRunMark = (String) SettingManager.getInstance().readSetting(
				SettingManager.SHANGDONGS, "");
		if (firstRunMark.equals("") || firstRunMark == null) {
			SetFocusee(0);
			LoadBeginee();
		}
		// Written on every launch, so each later launch finds the mark and skips the intro.
		SettingManager.getInstance().writeSetting(SettingManager.SHANGDONGS,
				"sdfasdfas");
		initAnalytics();
		// Ads are set up only in ad mode, the same flag that decides whether the menu actions
		// require payment.
		if (!Config.PAY_OR_ADV) {
			initAD(mContext, Config.ADV_TYPE);
		}
	}
	
	/**
	 * 在主界面显示点击指示图
	 */
	private void showFirstTipView() {
		// The tip defaults to shown; writing false right after limits it to the first launch.
		boolean isFirst = (Boolean) SettingManager.getInstance().readSetting(
				SettingManager.ISFIRST, true);
		if (isFirst) {
			menuTipHandImg.setVisibility(View.VISIBLE);
			ivFirstTipView.setVisibility(View.VISIBLE);
		}
		SettingManager.getInstance().writeSetting(SettingManager.ISFIRST, false);
	}
	
	//开始转动菜单按钮
	private void startRotateMenuImg() {
		// Starts the looping menu-button rotation from an XML animation resource as soon as the
		// view exists.
		Animation menuRaotate = AnimationUtils.loadAnimation(mContext, R.anim.main_menu_rotate);
		selectButton.startAnimation(menuRaotate);
	}
	
	/**
	 * stepView:初始化视图
	 */
	public void stepView() {
		ivFirstTipView = (ImageView) findViewById(R.id.iv_first_tip);
		// The background is scaled to the full 17 by 179 bar, while the top layer starts 1 pixel
		// high and is rescaled by handlerWendu as barHeight changes.
		mPowerBarBg = Graphic.ZoomToFixShape(this,
				R.drawable.bigthermometer_bg_1, POWER_BAR_WIDTH,
				POWER_BAR_HEIGHT);
		mPowerBarTop = Graphic.ZoomToFixShape(this,
				R.drawable.bigthermometer_bg_0, POWER_BAR_WIDTH,
				1);
		imageViewWendu = (ImageView) findViewById(R.id.imageViewthermometer_bg);
		imageViewWendu.setImageBitmap(mPowerBarBg);
		imageViewTop = (ImageView) findViewById(R.id.imageViewViTop);
		imageViewTop.setImageBitmap(mPowerBarTop);
		mimageView = (ImageView) findViewById(R.id.imageView1);
		imageViewHand = (ImageView) findViewById(R.id.imageViewhand);
		imageViewbaby = (ImageView) findViewById(R.id.imageViewbaby37);
		selectButton = (ImageButton) findViewById(R.id.main_selectButton);
		selectButton.setOnClickListener(selecteClickListener);
		callButton = (ImageView) findViewById(R.id.main_callButton);
		callButton.setOnClickListener(callClickListener);
		returnButton = (ImageButton) findViewById(R.id.main_returnButton);
		returnButton.setOnClickListener(returnsClickListener);
		selectButton1 = (Button) findViewById(R.id.buttonMainxibaSelect);
		selectButton1.setOnClickListener(selecteClickListener);
		callButton1 = (Button) findViewById(R.id.buttonMainxibaCall);
		callButton1.setOnClickListener(callClickListener);
		returnButton1 = (Button) findViewById(R.id.buttonMainxibaExit);
		returnButton1.setOnClickListener(returnsClickListener);
		menuTipHandImg = (ImageView) findViewById(R.id.first_tip_hand);
		waveTipHande = (ImageView) findViewById(R.id.wave_tip_hand);
		imageViewMainXiaba = (ImageView) findViewById(R.id.imageViewMainxiba);
		linearLayoutMainXiaba = (LinearLayout) findViewById(R.id.linearLayoutMainxiba);
		// Prepared here but started only on the second intro frame; on completion it switches to a
		// second track, which releases itself when it ends.
		myMediaPlayer = MediaPlayer.create(this, R.raw.main);
		myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The finished player is released before the field is reassigned, so only the
				// second track's player stays live.
				myMediaPlayer.release();
				myMediaPlayer = new MediaPlayer();
				myMediaPlayer = MediaPlayer.create(mContext, R.raw.appointment);
				myMediaPlayer.start();
				myMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								myMediaPlayer.stop();
								myMediaPlayer.release();

							}
						});
			}
		});

	}

	private void LoadBegin1() {
		// Starts the 26-frame sequence with no delay; each frame reposts immediately, so frames
		// advance once per pass of the main loop.
		handlerRecord1.post(runnableImg1);
	}

	int frameIndex = 0;

	Runnable runnableImg1 = new Runnable() {
		public void run() {
			SetFocus(mRunCntRecord);
			mRunCntRecord++;
			handlerRecord1.post(runnableImg1);
			// After frame 25 the counter reaches 26, so the repost just made is removed, the
			// buttons are enabled and the image reveal starts.
			if (mRunCntRecord == imgInt.length) {
				mRunCntRecord = -1; // reset position to last+1 image -> hide
									// selection
				handlerRecord1.removeCallbacks(runnableImg1);
				setEnbli(true);
				visiBeginee();
			}

		}
	};

	/**
	 * Loops over indexes, so any id outside 0 to 25, such as -1 or 29 from scrubbing, leaves the
	 * current image unchanged.
	 */
	public void SetFocus(int id) {
		for (int i = 0; i < imgInt.length; i++) {
			if (i == id) {
				mimageView.setVisibility(View.VISIBLE);
				mimageView.setImageResource(imgInt[i]);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A fresh idle handler per resume, paired with the menu-key timeout in resetTime.
		mtimeHandler = new EffectInVisiableHandler();
		stepDate();
		path = jsonUtils.readLastvoid();
		System.out.println("播放当前视频" + path);
		try {
			// Removes any pending thermometer tick first so startWendu never runs two chains that
			// would move barHeight twice as fast.
			handlerWendu.removeCallbacks(runnableWenDu);
		} catch (Exception e) {
			System.out.println("报错");
		}
		startWendu();

	}

	/**
	 * Seeds the stored data the first time inint[0] is empty; later calls only reload inint.
	 */
	private void stepDate() {
		inint = jsonUtils.readInint();
		if (inint[0].equals("") || inint[0] == null) {
			jsonUtils.WriteJsonFile("Yes", "");
			Calendar calendarinti = Calendar.getInstance();
			int moth = calendarinti.get(Calendar.MONTH);
			int daye = calendarinti.get(Calendar.DATE);
			// MONTH is zero-based, so March 5 gives "2" plus "5", which is "25".
			String mytoday = "" + moth + daye;
			jsonUtils.WritejiesuoFile(mytoday, 1);
			int[] sta = new int[40];
			String[] videoString = new String[40];
			for (int i = 0; i < 40; i++) {
				sta[i] = 0;
				videoString[i] = "mp4";
				// Slots 0 to 19 start with status 0 and slots 20 to 39 with status 3;
				// intoCallDownLoadPhoneActivity treats a status below 2 as unusable.
				if (i > 19)
					sta[i] = 3;
			}
			jsonUtils.WriteVideoStaut(sta);
			jsonUtils.WriteLeixing(videoString);

			long[] timelong = new long[4];
			for (int i = 0; i < timelong.length; i++) {
				Calendar calendar = Calendar.getInstance();
				if (i == 0) {
					calendar.set(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 8, 0, 0);
					// Stored values are milliseconds after midnight: 8 × 3600 × 1000 = 28,800,000
					// for 08:00.
					timelong[i] = 8 * 3600 * 1000;
				} else if (i == 1) {
					calendar.set(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 10, 0, 0);
					timelong[i] = 10 * 3600 * 1000;
				} else if (i == 2) {
					calendar.set(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 18, 0, 0);
					timelong[i] = 18 * 3600 * 1000;
				} else if (i == 3) {
					calendar.set(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 21, 0, 0);
					timelong[i] = 21 * 3600 * 1000;
				}

			}
			String[] textTime = new String[] { "08:00", "10:00", "18:00",
					"21:00" };
			// All four default alarms start unchecked, with minute 0 and hours matching textTime.
			boolean[] checkBo = new boolean[4];
			int[] hout = new int[] { 8, 10, 18, 21 };
			int[] minist = new int[4];
			jsonUtils.WriteJsonFile(timelong, textTime, checkBo, hout, minist);
		}
	}

	private void exitTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.alarmlogo);
		builder.setTitle(R.string.string_hint_title);
		builder.setMessage(R.string.string_logout_hint);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// The GridViewDownsService is stopped before System.exit ends the
							// process; a failure there is only printed.
							Intent intentServiceIntent = new Intent(
									VideoAlarmActivity.this,
									GridViewDownsService.class);
							stopService(intentServiceIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}

						System.exit(0);
						VideoAlarmActivity.this.finish();
						handlerWendu.removeCallbacks(runnableWenDu);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Shows or hides the baby image, the thermometer and the hand hint together.
	 */
	private void changImgVisi(boolean visible) {
		if (visible) {
			imageViewbaby.setVisibility(View.VISIBLE);
			imageViewWendu.setVisibility(View.VISIBLE);
			imageViewHand.setVisibility(View.VISIBLE);
		} else {
			imageViewbaby.setVisibility(View.GONE);
			imageViewWendu.setVisibility(View.GONE);
			imageViewHand.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is Back: it opens the exit dialog and returns false without calling super, so
		// the default finish does not run.
		if (event.getKeyCode() == 4) { // cancel
			exitTips();
			return false;
		} else if (event.getKeyCode() == 82) {
			if (buttonsEnabled) {
				setViewVisi(true);
				resetTime();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops the thermometer loop so it does not keep posting while the screen is hidden;
		// onResume starts it again.
		handlerWendu.removeCallbacks(runnableWenDu);
		try {
			if (myMediaPlayer.isPlaying()) {
				myMediaPlayer.stop();
				myMediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same index scan as SetFocus, over the six intro frames; an id of 6 or -1 changes nothing.
	 */
	public void SetFocusee(int id) {
		for (int i = 0; i < imgIntee.length; i++) {
			if (i == id) {
				mimageView.setVisibility(View.VISIBLE);
				mimageView.setImageResource(imgIntee[i]);
			}
		}
	}

	/**
	 * Counter is raised before drawing, so runs show frames 1 to 5, and the sixth run, with count
	 * 6, draws nothing and ends the chain.
	 */
	Runnable runnableImgee = new Runnable() {
		public void run() {
			mRunCntRecordee++;
			if (mRunCntRecordee == 2) {
				// The second run happens about 910 ms after LoadBeginee (two 455 ms steps), which
				// is when the music starts.
				myMediaPlayer.start();
			}
			SetFocusee(mRunCntRecordee);
			handlerRecordee.postDelayed(runnableImgee, mTimeStepee);
			if (mRunCntRecordee == imgIntee.length) {
				mRunCntRecordee = -1; // reset position to last+1 image -> hide
										// selection
				handlerRecordee.removeCallbacks(runnableImgee);
				try {
					// Blocks the main thread about 450 ms before the next sequence starts, so the
					// last intro frame stays on screen.
					Thread.sleep(mTimeStepee - 5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Frame 0 of imgInt is the same image as the last intro frame, so the handoff
				// shows no jump.
				LoadBegin1();
				LoadhandBeginee();
			}
		}
	};

	private void LoadBeginee() {
		mRunCntRecordee = 0;
		handlerRecordee.postDelayed(runnableImgee, mTimeStepee);
	}

	public void SethandFocusee(int id) {
		for (int i = 0; i < handimg.length; i++) {
			if (i == id) {
				imageViewHand.setImageResource(handimg[i]);
			}

		}
	}

	/**
	 * Cycles in three ticks of 170 ms: count 1 shows hand2, count 2 matches nothing and resets to
	 * -1, and count 0 shows hand1; it runs until a touch or onDestroy removes it.
	 */
	Runnable runnablehandImgee = new Runnable() {
		public void run() {
			handRuncount++;
			SethandFocusee(handRuncount);
			handhandler.postDelayed(runnablehandImgee, handTimeStepee);
			if (handRuncount == handimg.length) {
				handRuncount = -1; // reset position to last+1 image -> hide
									// selection
			}
		}
	};

	private void LoadhandBeginee() {
		handhandler.postDelayed(runnablehandImgee, handTimeStepee);
	}

	int mScollPosX = 0;
	int mScollPosY = 0;
	/**
	 * Tick lengths in milliseconds: intro frame, hand frame and thermometer step (timehand).
	 */
	static final int mTimeStep = 4;
	static final int mTimeStepee = 455;
	static final int handTimeStepee = 170;
	static final int timehand = 45;

	/**
	 * Receives frame indexes from sendMsgs during drags and shows that frame of imgInt.
	 */
	private Handler gunHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SetFocus(msg.what);
			super.handleMessage(msg);
		}
	};
	int left = 0;
	/**
	 * Fed every touch event; onFling only claims the gesture and has no other effect.
	 */
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}
	};

	private void sendMsgs(int flag) {
		Message msg = new Message();
		msg.what = flag;
		gunHandler.sendMessage(msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch dismisses the first-run tip image and starts the animated hand that
		// points to the menu.
		if (ivFirstTipView.isShown()) {
			ivFirstTipView.setVisibility(View.GONE);
			startFirstTipHandAnim();
		}
		if (shou == 0) {
			changImgVisi(false);
			handhandler.removeCallbacks(runnablehandImgee);
			shou = 1;
		}
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		// A press hides the three images and stops the hand, reveal and thermometer loops so the
		// scrub frames show unobstructed.
		case MotionEvent.ACTION_DOWN:
			changImgVisi(false);
			handhandler.removeCallbacks(runnablehandImgee);
			handlervisi.removeCallbacks(runnablevisi);
			handlerWendu.removeCallbacks(runnableWenDu);
			break;
		case MotionEvent.ACTION_MOVE:
			if (buttonsEnabled) {
				int downPosX = (int) event.getX();
				// Only even x positions move a frame, halving sensitivity; direction comes from
				// comparing x with the last stored position, for example 98 after 100 steps back.
				if (downPosX % 2 == 0) {
					if (downPosX < left) {
						// 从右往左拖动

						frameIndex--;
					} else {

						frameIndex++;
					}
					// The index is sent before wrapping, so values 29 or -1 can reach SetFocus,
					// and those leave the image unchanged.
					sendMsgs(frameIndex);

					if (frameIndex > 28) {
						frameIndex = 0;
					} else if (frameIndex < 0) {
						frameIndex = 28;
					}
					left = downPosX;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (buttonsEnabled) {
				// Release restarts the staged reveal, hand loop and thermometer, but only once the
				// intro has enabled input.
				visiBeginee();
				LoadhandBeginee();
				startWendu();
			}
			break;
		default:
			break;
		}
		// Returning true keeps this activity receiving the move and up events of the gesture.
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	int visi = 0;
	int visitime = 400;
	/**
	 * Sends steps 1, 2 and 3 at 400 ms apart to reveal the thermometer, then the baby, then the
	 * hand; at 4 it removes its own repost and resets.
	 */
	Runnable runnablevisi = new Runnable() {
		public void run() {
			visi++;
			sendvisiMsgs(visi); // 发送信息
			handlervisi.postDelayed(runnablevisi, visitime);
			if (visi > 3) {

				handlervisi.removeCallbacks(runnablevisi);
				visi = 0;
			}

		}
	};
	Handler handlervisi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				imageViewWendu.setVisibility(View.VISIBLE);
				imageViewbaby.setVisibility(View.GONE);
				imageViewHand.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				imageViewWendu.setVisibility(View.VISIBLE);
				imageViewbaby.setVisibility(View.VISIBLE);
				imageViewHand.setVisibility(View.GONE);
			} else if (msg.what == 3) {
				imageViewWendu.setVisibility(View.VISIBLE);
				imageViewbaby.setVisibility(View.VISIBLE);
				imageViewHand.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	private void sendvisiMsgs(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handlervisi.sendMessage(msg);
	}

	private void visiBeginee() {
		handlervisi.postDelayed(runnablevisi, visitime);
	}

	/**
	 * Steps barHeight down to 9, then up to 75, and repeats; each 45 ms step sends the height to
	 * handlerWendu, so a full sweep of 66 steps takes about 3 seconds.
	 */
	Runnable runnableWenDu = new Runnable() {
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

	private void startWendu() {
		handlerWendu.postDelayed(runnableWenDu, timehand);
	}

	private void setMatWendu(int in) {
		Message message = new Message();
		message.what = in;
		handlerWendu.sendMessage(message);
	}

	/**
	 * Rebuilds the top bitmap at the height carried in msg.what, so each step allocates a new
	 * scaled bitmap.
	 */
	Handler handlerWendu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPowerBarTop = Graphic.ZoomToFixShape(VideoAlarmActivity.this,
					R.drawable.bigthermometer_bg_0, POWER_BAR_WIDTH, msg.what);
			imageViewTop.setImageBitmap(mPowerBarTop);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the download service and the hand loop, then clears every static billing and
		// payment field.
		Intent intentServiceIntent = new Intent(VideoAlarmActivity.this,
				GridViewDownsService.class);
		stopService(intentServiceIntent);
		myMediaPlayer.release();
		handhandler.removeCallbacks(runnablehandImgee);
		wantGoto = null;
		jsonUtils = null;
		purchase = null;
		listener = null;
		UA = null;
		phoneNum = null;
		imei = null;
		confirmResponeBean = null;
		billingType = null;
		billState = null;
		firstSDK = null;
		secondSDK = null;
		thirdSDK = null;
	}
	
	//开始第一次提示动画
	private void startFirstTipHandAnim() {
		// Deltas are in pixels: the hand moves from (1, 1) to (-75, -70) over 2000 ms.
		TranslateAnimation move = new TranslateAnimation(1, -75, 1, -70);
		move.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After each hand move the wave rings play; menuTipCount stops this after two
				// rounds.
				if (menuTipCount < 2) {
					waveTipHande.setVisibility(View.VISIBLE);
				}
				menuTipHandImg.setVisibility(View.GONE);
				menuTipHandler.postDelayed(menuTipRunnable, 400);
			}
		});
		move.setDuration(2000);
		menuTipHandImg.startAnimation(move);
	}

	/**
	 * setViewVisi: 判断View是否显示
	 * 
	 * @param visible
	 * @return void
	 */
	private void setViewVisi(boolean visible) {
		if (visible) {
			imageViewMainXiaba.setVisibility(View.VISIBLE);
			linearLayoutMainXiaba.setVisibility(View.VISIBLE);
		} else {
			imageViewMainXiaba.setVisibility(View.GONE);
			linearLayoutMainXiaba.setVisibility(View.GONE);
		}
	}

	/**
	 * resetTime： 重置mtimeMiss
	 */
	public void resetTime() {
		// Dropping the pending timeout first means repeated Menu presses extend the visible time
		// rather than stacking hides.
		mtimeHandler.removeMessages(IDLE_TIMEOUT);
		Message msg = mtimeHandler.obtainMessage(IDLE_TIMEOUT);
		mtimeHandler.sendMessageDelayed(msg, mtimeMiss);
	}

	private class EffectInVisiableHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IDLE_TIMEOUT:
				setViewVisi(false);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * One switch for the input gate and all six buttons, so they always change together.
	 */
	private void setEnbli(boolean enabled) {
		buttonsEnabled = enabled;
		selectButton.setEnabled(enabled);
		selectButton1.setEnabled(enabled);
		callButton.setEnabled(enabled);
		callButton1.setEnabled(enabled);
		returnButton.setEnabled(enabled);
		returnButton1.setEnabled(enabled);
	}

	/**
	 * Guards against nested entry into the payment branch; it is reset at the end of the same call
	 * because both payment paths finish asynchronously.
	 */
	public static boolean isSelectMenuCall = false;

	/**
	 * Ad mode opens the manage screen directly; billing mode does so only when is_pay is stored or
	 * billState is "002".
	 */
	private void SelectAlarm() {
		if (!Config.PAY_OR_ADV) {
			intoMyManageActivity();
		} else {// 卡商计费
			boolean isPay = (Boolean) SettingManager.getInstance().readSetting(
					"is_pay", false);
			if (isPay || "002".equals(billState)) {// 已经包月
				intoMyManageActivity();
			} else {
				if (confirmResponeBean == null) {
					Toast.makeText(mContext, "正在请求数据，请稍后再试。",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!isSelectMenuCall) {
						isSelectMenuCall = true;
						// 点击进入我的相册之前
						Map<String, String> beforePay = new HashMap<String, String>();
						beforePay.put("ClickPayRecord", "payBefore");
						MobclickAgent.onEvent(this, "ClickPayRecord", beforePay);

						// The !isPay test always holds here, since a true isPay took the earlier
						// branch; billState, firstSDK and billingType choose between the two
						// payment SDKs, and other combinations do nothing.
						if (("000".equals(billState) || "001".equals(billState))
								&& "1".equals(firstSDK)
								&& "05".equals(billingType) && !isPay) {
							showProgressDialog();
							initMMPaySetting();
							// The progress dialog and purchase init run first; wantGoto records
							// that this path targets the manage screen.
							wantGoto = "MyManageActivity";
						} else if (("000".equals(billState) || "001"
								.equals(billState)) && "4".equals(firstSDK)
								&& "05".equals(billingType) && !isPay) {
							// On a successful payment the callback opens the manage screen;
							// payWPay stores is_pay, so later taps skip payment.
							bxPay = new BXPay(this, "YOUR_BXPAY_APP_ID",
									"YOUR_BXPAY_CHANNEL_ID");
							payWPay(new OnWPayPayFinishListener() {
								@Override
								public void onWPayFinish() {
									intoMyManageActivity();
								}
							});
						}
						isSelectMenuCall = false;
					}
				}
			}
		}
	}

	/**
	 * Same decision flow as SelectAlarm, but it targets the call screen.
	 */
	private void CallAlarm() {
		if (!Config.PAY_OR_ADV) {
			intoCallDownLoadPhoneActivity();
		} else {// 卡商计费
			boolean isPay = (Boolean) SettingManager.getInstance().readSetting(
					"is_pay", false);
			if (isPay || "002".equals(billState)) {// 已经包月
				intoCallDownLoadPhoneActivity();
			} else {
				if (confirmResponeBean == null) {
					Toast.makeText(mContext, "正在请求数据，请稍后再试。",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!isSelectMenuCall) {
						isSelectMenuCall = true;
						Map<String, String> beforePay = new HashMap<String, String>();
						beforePay.put("ClickPayRecord", "payBefore");
						MobclickAgent.onEvent(this, "ClickPayRecord", beforePay);

						if (("000".equals(billState) || "001".equals(billState))
								&& "1".equals(firstSDK)
								&& "05".equals(billingType) && !isPay) {
							showProgressDialog();
							initMMPaySetting();
							wantGoto = "CallDownLoadPhoneActivity";
						} else if (("000".equals(billState) || "001"
								.equals(billState)) && "4".equals(firstSDK)
								&& "05".equals(billingType) && !isPay) {
							bxPay = new BXPay(this, "YOUR_BXPAY_APP_ID",
									"YOUR_BXPAY_CHANNEL_ID");
							payWPay(new OnWPayPayFinishListener() {
								@Override
								public void onWPayFinish() {
									intoCallDownLoadPhoneActivity();
								}
							});
						}
						isSelectMenuCall = false;
					}
				}
			}
		}
	}

	public void intoMyManageActivity() {
		Intent intent = new Intent(this, MyManageActivity.class);
		startActivity(intent); // 启动Activity
	}

	public void intoCallDownLoadPhoneActivity() {
		Calendar calendar222 = Calendar.getInstance();
		RandVedioID randVedioID = new RandVedioID();
		// A video id is chosen from the current hour and minute and is used both as the file name
		// and as an index into the 40-slot status array.
		int randVedioid = randVedioID.getCallVideoId(
				calendar222.get(Calendar.HOUR_OF_DAY),
				calendar222.get(Calendar.MINUTE));
		String callVideoIdString = randVedioid + ".mp4";
		// A missing file clears the name and marks inint[1] as "no"; an existing file is still
		// cleared when its stored status is below 2.
		if (!utils.isFileExist("Baby37/" + callVideoIdString)) {
			callVideoIdString = "";
			inint[1] = "no";
		} else {
			int[] is = new int[40];
			is = jsonUtils.ReadVideoStaut();
			if (is[randVedioid] < 2) {
				callVideoIdString = "";
			}
		}
		Intent intent = new Intent(this, CallDownLoadPhoneActivity.class);
		Bundle bundlepath = new Bundle();
		// The call screen receives the chosen file name, or an empty name, plus a fixed status of
		// -1.
		bundlepath.putString("myvoide", callVideoIdString);
		bundlepath.putInt("VoideStaute", -1);
		intent.putExtras(bundlepath);
		startActivity(intent);
	}

	private void purchaseItems() {
		try {
			// The cache is cleared before ordering one unit; any exception becomes a busy toast
			// instead of a crash.
			purchase.clearCache(this);
			purchase.order(mContext, "YOUR_MM_PAYCODE", 1, listener);
		} catch (Exception e) {
			Toast.makeText(this, "网络繁忙，请稍后再试。。。", Toast.LENGTH_SHORT).show();
			Log.i("zbkc", "purchaseItems异常");
		}
	}

	/**
	 * 
	 * showProgressDialog:显示对话框
	 * 
	 * @return void
	 */
	public void showProgressDialog() {
		// The dialog is built once and reused; it cannot be cancelled by the user, so
		// dissProgressDialog must close it.
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.dialog);
			dialog.setCancelable(false);
			LayoutInflater inflater = getLayoutInflater();
			ProgressBar progressBar = (ProgressBar) LayoutInflater
					.from(mContext).inflate(R.layout.progressbar_view, null);
			dialog.addContentView(progressBar, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * dissProgressDialog:取消进度对话框
	 * 
	 * @return void
	 */
	public void dissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 友盟统计初始化
	 */
	private void initAnalytics() {
		// Turns on analytics debug logging and fetches online parameters at startup.
		com.umeng.common.Log.LOG = true;
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(this);
	}

	public void serverSuccessPayLog(final String paysdkAddr) {
		// Runs on a worker thread because Android forbids network calls on the main thread; the
		// result is only logged and every exception is printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					boolean res = d9Interface.serverPayLog(
							D9Interface.PAY_SECOND_LOG_URL, "0", payfeeid,
							paysdkAddr);
					LogUtil.e("interface2 ==" + res);
				} catch (NetException e) {
					e.printStackTrace();
				} catch (ServerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * SDK支付初始化
	 * */
	public void initMMPaySetting() {
		// The listener is bound to iapHandler, so the purchase SDK's results come back through
		// that handler.
		listener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		try {
			// Init errors are printed and swallowed, so the progress dialog shown earlier relies
			// on the listener to close it.
			purchase.init(this, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广告处理初始化
	 * */
	private void initAD(Context context, int advType) {
		llADContainer = (LinearLayout) findViewById(R.id.ad_container);
		if (!Config.PAY_OR_ADV) {
			switch (advType) {
			default:
				break;
			}
		}
	}
	
	//销毁广告
	private void distoryADV(int advType) {
		switch (advType) {
		default:
			return;
		}
	}

	/**
	 * 更新
	 * */
	private void updateAPPSetting() {
		// Checks for updates on any network and suppresses the automatic popup; the listener below
		// shows the dialog only when an update exists.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.update(this);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Statuses 0 to 3 are documented in place; any other status is ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					break;
				case 2: // none wifi
					Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mContext, "更新超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		UmengUpdateAgent.setOnDownloadListener(new UmengDownloadListener() {

			@Override
			public void OnDownloadEnd(int result) {
			}

		});
	}

	/**
	 * SDK微派支付
	 * */
	public void payWPay(final OnWPayPayFinishListener onWPayPayFinishListener) {
		// bxPay must be created before this call; only "success" persists is_pay, logs and runs
		// the callback, while "error" and "fail" show toasts and other results are ignored.
		bxPay.pay("0001", new BXPay.PayCallback() {

			@Override
			public void pay(Map<String, String> resultInfo) {
				String result = resultInfo.get("result");
				if ("success".equals(result)) {
					LogUtil.e("微派付费成功");
					// Stored before the callback runs, so the next menu tap passes the is_pay
					// check.
					SettingManager.getInstance().writeSetting("is_pay", true);
					uMengPaySuccess();
					serverSuccessPayLog("4");
					if (onWPayPayFinishListener != null)
						onWPayPayFinishListener.onWPayFinish();
				} else if ("error".equals(result)) {
					Toast.makeText(mContext, "本地联网失败", Toast.LENGTH_SHORT).show();
				} else if ("fail".equals(result)) {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 付费成功后友盟统计
	 * */
	public void uMengPaySuccess() {
		// Uses the same event id as the pre-payment log, with value "payed" instead of
		// "payBefore", so the two counts can be compared.
		Map<String, String> beforePay = new HashMap<String, String>();
		beforePay.put("ClickPayRecord", "payed");
		MobclickAgent.onEvent(mContext, "ClickPayRecord", beforePay);
	}

	/**
	 * 第一次进入时，中间的旋转的圈
	 * */
	Runnable menuTipRunnable = new Runnable() {

		@Override
		public void run() {
			// Shows the four wave images at 400 ms apart; after the last, it resets to the first
			// image, counts one round, and replays the hand animation if fewer than two rounds
			// have run.
			if (menuTipIndex < menuTipResArray.length && menuTipCount < 2) {
				waveTipHande.setImageResource(menuTipResArray[menuTipIndex]);
				menuTipIndex++;
				menuTipHandler.postDelayed(menuTipRunnable, 400);
			} else {
				menuTipIndex = 0;
				waveTipHande.setImageResource(menuTipResArray[menuTipIndex]);
				menuTipHandler.removeCallbacks(menuTipRunnable);
				menuTipCount++;
				if (menuTipCount < 2) {
					menuTipHandImg.setVisibility(View.VISIBLE);
					startFirstTipHandAnim();
				}
				// The wave is hidden after each round; startFirstTipHandAnim shows it again at the
				// end of the next hand move while menuTipCount is below 2.
				waveTipHande.setVisibility(View.GONE);
			}
		}

	};

}
