/*
 * Splash screen that fills a thermometer graphic over about two and a half seconds, then opens
 * VideoAlarmActivity, and refuses to continue without mounted external storage. onCreate sets up
 * views, initialises the D9 network interface and starts a location lookup that triggers a
 * pay-confirmation request. It also clears pending settings, records an analytics event and, on
 * first launch, unpacks a bundled archive on a worker thread. Partially downloaded videos under
 * Baby37 are deleted and their status reset. A self-reposting countdown runnable drives three
 * handlers that swap images, and onPause and onResume stop and restart it.
 */
package com.zalrazo.videoalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syterio.videoalarm.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.clientlogin.PhoneUtils;
import com.zalrazo.libs.systemos.Graphic;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.video.GridViewDownsService;
import com.zbkc.d9http.D9Interface;
import com.zbkc.d9http.bean.ConfirmResponeBean;
import com.zbkc.d9http.utils.LocationUtils;
import com.zbkc.d9http.utils.NetException;
import com.zbkc.d9http.utils.ServerException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity
{

	private int count;
	private String result;

	private ImageView imageViewbg;// 温度计背景
	private ImageView imageViewtop;// 温度计内容
	private ImageView imageViewxiaoqiu;// 红色小球
	private ImageView imageViewloading;// loading动画

	/**
	 * Starts at 165 and drops by one per tick. Its current value is also the pixel height the top
	 * bitmap is scaled to, and reaching 0 ends the splash.
	 */
	int barHeight = 165;// 温度计剩余高度
	/**
	 * Milliseconds slept per tick: 40 while barHeight is 123 or more, then 6. That gives roughly
	 * 43 × 40 ms plus 122 × 6 ms, about 2.45 s in all.
	 */
	int timehand = 40;// 每次间隔时间

	Handler handler = new Handler();

	private Bitmap mPowerBarBg;// 温度计背景图
	private Bitmap mPowerBarTop;// 温度计当前值图
	JsonUtils jsonUtils = new JsonUtils();
	final int POWER_BAR_WIDTH = 35;
	final int POWER_BAR_HEIGHT = 373;
	Intent intent;

	InputStream archiveStream = null;
	FileUtils fileUtils = new FileUtils();
	private LocationUtils locationUtils;

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_activity);
		setpView();// 面板控件设置
		// Must run before getLocation, because the location callback starts ServerPayConfirmTask,
		// which calls d9Interface.
		initD9Interface();// D9Interface实例初始化
		getLocation();// 网络获取地址信息
		SettingManager.getInstance().writeSetting(SettingManager.SHANGDONGS,
				"");// 清空预订动作
		SettingManager.getInstance().writeSetting(SettingManager.LINGSHENG, "");// 清空预订动作
		SettingManager.getInstance().writeSetting(SettingManager.LINGSHENGSET, "");// 清空预订动作
		dataAnalytics();    //友盟统计
		boolean isFirst = true;
		try
		{
			// ISFIRST defaults to true when unset, so a fresh install unpacks the archive. The
			// stream is opened here and reaches the worker thread through the archiveStream field.
			isFirst = (Boolean) SettingManager.getInstance().readSetting(
					SettingManager.ISFIRST, isFirst);
			if (isFirst)
			{
				archiveStream = getAssets().open("intis.mp4");
				Thread threadcopy = new Thread(runnablewrite);
				threadcopy.start();
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println("报错");
		}
		// 删除SD卡中未下载完成的视频并重置其状态
		int[] Vaido = jsonUtils.ReadVideoStaut();
		// Status index i matches file i.mp4, and an existing file whose status is below 2 is
		// deleted and its status set to 0. For example, statuses {2, 1} with both files present
		// delete only 1.mp4 and write back {2, 0}.
		for (int i = 0; i < Vaido.length; i++)
		{
			String callVideoIdString = i
					+ ".mp4";
			if(fileUtils.isFileExist("Baby37"+"/"+callVideoIdString))
				if(Vaido[i]<2)
				{
					Vaido[i]=0;
					try
					{
						fileUtils.deleteSDFile("Baby37"+"/"+callVideoIdString);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
		}
		jsonUtils.WriteVideoStaut(Vaido);
		tuhanHandler.post(callRunnable);
		
		BGLoginLogic.NoLoginPay(LoginActivity.this);
	}

	public LoginActivity()
	{
		super();
	}
	private int[] qiutu = new int[]
	{ R.drawable.reddot, R.drawable.reddot2 };
	private int[] loading = new int[]
			{ R.drawable.loading0, R.drawable.loading1, R.drawable.loading2,
			R.drawable.loading3, R.drawable.loading4, R.drawable.loading5 };

	/**
	 * 复制资源
	 */
	Runnable runnablewrite = new Runnable()
	{
		@Override
		public void run()
		{
			// Removes the whole Baby37 directory before zipFile reads the asset stream.
			fileUtils.removeFile(Environment.getExternalStorageDirectory()
					+ "/" + "Baby37");
			fileUtils.zipFile(archiveStream);
		}
	};
	int qiu = 0;
	Handler handlerMonitor = new Handler();
	int mRunCntMonitorLogin = 0;  // 登陆监视用
	int M_LOGIN_TIME_CNT = 12;  // 设置登陆时间

	void BeginRun()  // 开始登陆监视
	{
		handlerMonitorLogin.postDelayed(runnableMonitorLogin, 1000);
	}  
	
	Handler handlerMonitorLogin = new Handler();
	Runnable runnableMonitorLogin = new Runnable()
	{
		@Override
		public void run() 
		{
			mRunCntMonitorLogin++;
			// Ticks are scheduled one second apart, so with M_LOGIN_TIME_CNT at 12 the cancel and
			// timeout toast come after about 12 seconds unless the runnable is removed first.
			if(mRunCntMonitorLogin >= M_LOGIN_TIME_CNT)
			{
				BGLoginLogic.BGLoginAndLoadMMCancel();				
				Toast.makeText(LoginActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
			}else
			{
				handlerMonitorLogin.postDelayed(runnableMonitorLogin, 1000);
			}		
		}
	};
	Runnable callRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			barHeight--;
			try
			{
				// Runs on the thread that constructed the activity, because tuhanHandler was
				// created there, so each tick blocks that thread for timehand milliseconds.
				Thread.sleep(timehand);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// The new height travels in msg.what, and tuhanHandler scales the top bitmap to it,
			// clamping 0 or less to 1.
			sendMsg(barHeight);
			// The next tick is posted before the end check, so the barHeight <= 0 branch has to
			// remove it again.
			tuhanHandler.post(callRunnable);

			/**
			 * 动画 断点
			 */
			if (barHeight == 150)
			{
				// Loading-text frames 0 and 1 switch at heights 150 and 130, and frames 2 to 5
				// switch together with the red dot at 76, 52, 38 and 9.
				setMsgLoading(0);
			} else if (barHeight == 130)
			{
				setMsgLoading(1);
			}
			// From 122 down, the dot and text are made visible again on every tick and the faster
			// 6 ms interval applies.
			if (barHeight < 123)
			{
				imageViewxiaoqiu.setVisibility(View.VISIBLE);
				text37.setVisibility(View.VISIBLE);
				timehand = 6;
				if (barHeight == 76)
				{
					sendMsgxiaoqiu(1);
					setMsgLoading(2);
				} else if (barHeight == 52)
				{
					sendMsgxiaoqiu(0);
					setMsgLoading(3);
				} else if (barHeight == 38)
				{
					setMsgLoading(4);
					sendMsgxiaoqiu(1);
				} else if (barHeight == 9)
				{
					setMsgLoading(5);
					sendMsgxiaoqiu(0);
				}
				qiu++;
				if (qiu == 2)
				{
					qiu = 0;
				}
			}
			if (barHeight <= 0)
			{
				tuhanHandler.removeCallbacks(callRunnable);
				intent = new Intent(LoginActivity.this,
						VideoAlarmActivity.class);
				// Without mounted external storage the activity stays on screen and shows a dialog
				// whose button finishes it.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{
					startActivity(intent);
					finish();
				}
				else// 提示没有SD卡
				{
					String msgString = "当前设备没有SD卡，请插入SD重新登录！";
					showDialog(LoginActivity.this, msgString);
				}
			}
		}
	};

	private void setpView()
	{
		mPowerBarBg = Graphic.ZoomToFixShape(this, R.drawable.bigthermometer_bg_1,
				POWER_BAR_WIDTH, POWER_BAR_HEIGHT);// 背景图片
		mPowerBarTop = Graphic.ZoomToFixShape(this, R.drawable.bigthermometer_bg_0,
				POWER_BAR_WIDTH, 1);
		imageViewbg = (ImageView) this.findViewById(R.id.imageViewbg);
		imageViewbg.setImageBitmap(mPowerBarBg);
		imageViewtop = (ImageView) this.findViewById(R.id.imageViewtop);
		imageViewtop.setImageBitmap(mPowerBarTop);
		imageViewxiaoqiu = (ImageView) this.findViewById(R.id.imageViewxiaoqiu);
		imageViewloading = (ImageView) this
				.findViewById(R.id.imageViewloadingtext);
		text37 = (TextView) this.findViewById(R.id.textViewlogotext);
	}

	Handler tuhanHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{

				// Any exception from scaling is caught, so a failed frame leaves the previous
				// image in place.
				mPowerBarTop = Graphic.ZoomToFixShape(LoginActivity.this, R.drawable.bigthermometer_bg_0,
						POWER_BAR_WIDTH, msg.what <= 0 ? 1 : msg.what);

				imageViewtop.setImageBitmap(mPowerBarTop);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	Handler xiaoqiuHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what indexes qiutu, so it must be 0 or 1; loadingHandler likewise needs 0 to 5,
			// which are the only values the countdown sends.
			imageViewxiaoqiu.setImageResource(qiutu[msg.what]);
		}
	};
	Handler loadingHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			imageViewloading.setImageResource(loading[msg.what]);
		}
	};
	// 发送动态加载页动画
	private void sendMsg(int i)
	{
		Message msg = new Message();
		msg.what = i;
		tuhanHandler.sendMessage(msg);
	}

	private void sendMsgxiaoqiu(int i)
	{
		Message msg = new Message();
		msg.what = i;
		xiaoqiuHandler.sendMessage(msg);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			Intent intentServiceIntent = new Intent(LoginActivity.this,
					GridViewDownsService.class);
			stopService(intentServiceIntent);
			// Each time the screen resumes, any running GridViewDownsService is stopped and the
			// stored video ID is set to -1.
			jsonUtils.WritevoideID(-1);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The countdown that onPause stopped goes on, unless it has already ended.
		tuhanHandler.removeCallbacks(callRunnable);
		if (barHeight > 0)
		{
			tuhanHandler.post(callRunnable);
		}
		MobclickAgent.onResume(LoginActivity.this);
	}

	private void setMsgLoading(int i)
	{
		Message msg = new Message();
		msg.what = i;
		loadingHandler.sendMessage(msg);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Removing the pending tick freezes barHeight where it is, and onResume posts the tick
		// again.
		tuhanHandler.removeCallbacks(callRunnable);
		MobclickAgent.onPause(LoginActivity.this);
	}



	private TextView text37;


	private void showDialog(Context context, String msg)
	{

		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.alarmlogo);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				finish();
			}
		});

		builder.show();
	}

	public void dataAnalytics()
	{
		// Debug mode and logging are switched on for every run.
		Log.LOG = true;
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(this);
		Map<String, String> User = new HashMap<String, String>();
		PhoneUtils.getIMSI(this);
		boolean isFirst = true;
		// The event is tagged "first" when ISFIRST is unset or true, and "old" otherwise.
		isFirst = (Boolean) SettingManager.getInstance().readSetting(
				SettingManager.ISFIRST, isFirst);
		if (isFirst)
		{
			User.put("user", "first");

		} else
		{
			User.put("user", "old");

		}
		MobclickAgent.onEvent(this, "user", User);
	}

	/**
	 * 每次进入程序都获取当前地址信息
	 */
	public void getLocation()
	{
		// The location lookup and the pay confirmation it triggers happen only when
		// Config.PAY_OR_ADV is true.
		if (Config.PAY_OR_ADV)
		{
			locationUtils = new LocationUtils();
			// 获取网络地址
			locationUtils.beginLocation(this,
					new LocationUtils.OnGetLocationFinishListener()
					{
						@Override
						public void onGetLocationFinish(String address)
						{
							// 获取到了地址
							new ServerPayConfirmTask().execute(address);
						}

					});
			VideoAlarmActivity.UA = PhoneUtils.getMobileModel();
			VideoAlarmActivity.imei = PhoneUtils.getIMEI(this);
			VideoAlarmActivity.mobileServer = PhoneUtils.getMobileType(PhoneUtils
					.getIMSI(this));
		}
	}

	// 初始化D9联网的相关数据
	private D9Interface d9Interface;

	private void initD9Interface()
	{
		d9Interface = D9Interface.getInstance();
		VideoAlarmActivity.UA = PhoneUtils.getMobileModel();
		VideoAlarmActivity.imei = PhoneUtils.getIMEI(this);
		VideoAlarmActivity.mobileServer = PhoneUtils.getMobileType(PhoneUtils
				.getIMSI(this));
		d9Interface.init(getApplicationContext(), "YOUR_CP_ID",
				VideoAlarmActivity.phoneNum, // phoneNumber
				VideoAlarmActivity.UA);// ua

	}

	private class ServerPayConfirmTask extends AsyncTask<String, Void, Void>
	{

		@Override
		protected Void doInBackground(String... params)
		{
			String addresStr = params[0];
			// Retries only when the call returns null, up to 3 attempts. An exception or a
			// non-null result ends the loop after that attempt. This local count hides the field
			// of the same name.
			int count = 0;// 做3次尝试
			while (count < 3)
			{
				try
				{
					VideoAlarmActivity.confirmResponeBean = d9Interface
							.serverPayConfirm(D9Interface.PAY_FIRST_CONFIRM_URL,
									"1",
									VideoAlarmActivity.imei,
									VideoAlarmActivity.mobileServer + "",
									addresStr,
									"YOUR_PAYCODE",
									"5",
									new D9Interface.OnServerPayConfirmFinishListener()
									{
										@Override
										public void onServerPayConfirmFinish(
												final ConfirmResponeBean bean)
										{
											// The result is handled through this listener, while
											// the return value above only decides whether to
											// retry.
											dealServerPayConfirm(bean);
										}
									});
					if (VideoAlarmActivity.confirmResponeBean == null)
					{
						count++;
						continue;
					}
				} catch (NetException e)
				{
					e.printStackTrace();
				} catch (ServerException e)
				{
					e.printStackTrace();
				}
				break;
			}
			return null;
		}
	}

	/**
	 * 服务器的返回数据处理
	 * 
	 * @param bean
	 */
	private void dealServerPayConfirm(final ConfirmResponeBean bean)
	{
		if (bean != null)
		{
			VideoAlarmActivity.payfeeid = bean.getPayfeeid();
			VideoAlarmActivity.firstSDK = bean.getFirstBChanelUrl();
			VideoAlarmActivity.secondSDK = bean.getSecondBChanelUrl();
			VideoAlarmActivity.thirdSDK = bean.getThirdBChanelUrl();
			VideoAlarmActivity.billingType = bean.getBillingType();
			VideoAlarmActivity.billState = bean.getBillingLogo();
			// The server-supplied IMEI is used and persisted only when the local one is empty.
			if ("".equals(VideoAlarmActivity.imei))
			{
				VideoAlarmActivity.imei = bean.getImei();
				SettingManager.getInstance().writeSetting(SettingManager.IMEI,
						VideoAlarmActivity.imei);
			}
			if ("998".equals(VideoAlarmActivity.billState))
			{
				// finish() is posted to handler, which belongs to the thread that built the
				// activity, so it runs there rather than on the thread calling this method.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						finish();
					}
				});
			}
			// A billing state of "002" persists is_pay as true, the same flag IAPListener writes
			// after a successful payment.
			if ("002".equals(VideoAlarmActivity.billState))
			{
				SettingManager.getInstance().writeSetting("is_pay",
						true);
			}
		}
	}

}
