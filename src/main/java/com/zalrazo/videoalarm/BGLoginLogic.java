/*
 * Runs background login and fee lookup on AsyncTask threads, leaving results such as the price
 * message and paycode in static fields for other code to read. BGLoginAndLoadMMBegin starts a task
 * that logs in, orders the service and then fetches fee entries; NoLoginPay starts a task that
 * only fetches fee entries. Both tasks first check the stored ISDOWNMM setting and, if it marks an
 * earlier success, just reload the saved price message. One of the two start methods must set the
 * static context before a task runs.
 */
package com.zalrazo.videoalarm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrazo.clientlogin.Config;
import com.zalrazo.clientlogin.FeeUnion;
import com.zalrazo.clientlogin.LoginInfo;
import com.zalrazo.clientlogin.LoginUtils;
import com.zalrazo.clientlogin.NetAdapter;
import com.zalrazo.clientlogin.NetException;
import com.zalrazo.clientlogin.ServerException;
import com.zalrazo.clientlogin.SettingUtils;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

public class BGLoginLogic { 
	
	public static final String BISINESSNAME = "BABY 37°";
	public static final String BABYVERSION = "37d1.0.0.007_android";
	public static final String CHANNELID = "91";
	
    /**
     * The login task sets this to the first fee entry's paycode, then to that of the last entry
     * whose type is "00".
     */
    public static String ITEMS_PAYCODE = "YOUR_PAYCODE";

	public static List<FeeUnion> feeList;
	
	public static FeeUnion feeUnion;

	public static HashMap<Object, String> msgMap = new HashMap<Object, String>();
	
	public static String IS_DOWN_MMS = "isDownMMS";
	
	
	public static String IS_PAY = "isPay";
	//计费
	public static	int payFee=0;
	/**
	 * Built from payFee and saved under PAY_MSG, or reloaded from that setting when an earlier run
	 * succeeded.
	 */
	public static	String stringsStringPay="";
	
	static Context mContext;
	static boolean mAsyncRequestLoginAndLoadRunning=false;	//标志位
	static AsyncRequestLoginAndLoadMM mAsyncRequestLoginAndLoadMM=null;
	static AsyncNoLoginPay mAsyncNoLoginPay = null;
	static JsonUtils jsonUtils = new JsonUtils();
	public static FileUtils fileUtils = new FileUtils();// 文件管理类
	
	/**
	 * 启动后台登陆过程
	 */
	public static void BGLoginAndLoadMMBegin(Context context){
		
		// Must be assigned before execute, because doInBackground reads mContext for the login and
		// network calls.
		mContext = context;
		// Set before the task starts so IsBGLoginAndLoadMMRunning reports true at once; the login
		// task's onPostExecute clears it.
		mAsyncRequestLoginAndLoadRunning=true;
		mAsyncRequestLoginAndLoadMM=new AsyncRequestLoginAndLoadMM();
		mAsyncRequestLoginAndLoadMM.execute(0);
	}
	
	public static void NoLoginPay(Context context){
		
		mContext = context;
		mAsyncRequestLoginAndLoadRunning=true;
		mAsyncNoLoginPay=new AsyncNoLoginPay();
		mAsyncNoLoginPay.execute(0);
	}

	static class AsyncNoLoginPay extends AsyncTask<Integer, Void, Integer> {
		
		
		@Override
		protected Integer doInBackground(Integer... params) {
			String msgString = "获取计费信息开始";
			Log.i("zbkc",msgString);
			String isDownMM = "";
			try {
				// If the read throws, isDownMM keeps its initial value, matches neither marker,
				// and the network fetch runs.
				isDownMM = (String) SettingManager.getInstance().readSetting(SettingManager.ISDOWNMM, isDownMM);
			} catch (Exception e) {
				System.out.println("isDownMM异常");
			}
			// Either marker means fees were fetched before, so the saved message is reloaded and 1
			// returned with no network call.
			if(isDownMM!=null){
				Log.i("zbkc",isDownMM);
				if(isDownMM.equals(IS_PAY)){
					stringsStringPay = (String) SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, stringsStringPay);
					return 1;
				}
				if(isDownMM.equals(IS_DOWN_MMS)){
					stringsStringPay = (String) SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, stringsStringPay);
					return 1;
				}
			}
			
			try {
				
				feeList = NetAdapter.getFeeUnions(mContext, BISINESSNAME);
				// An empty list throws here, which the catch turns into -1.
				FeeUnion tmpFeeUnion = feeList.get(0);// 默认取第一个计费点
				
				msgString = "获取计费信息结束";
				Log.i("zbkc", msgString);
				msgString = "解析收费信息";
				Log.i("zbkc", msgString);
				for (int i = 0; i < feeList.size(); i++) {
					tmpFeeUnion = feeList.get(i);
					// Each type "00" entry overwrites payFee and saves the current ITEMS_PAYCODE,
					// which this task does not change; the last such entry wins.
					if (tmpFeeUnion.getFeetype().equals("00")) {
						payFee = tmpFeeUnion.getFee()/100;
						SettingManager.getInstance().writeSetting(SettingManager.PAYCODE, ITEMS_PAYCODE);
						msgString = "获取pagcod成功"+ITEMS_PAYCODE + "获取单价" +payFee;
						Log.i("zbkc", msgString);
					}
				}
				stringsStringPay = "更多精彩只需"+payFee+"元即可体验！";
				SettingManager.getInstance().writeSetting(SettingManager.PAY_MSG, stringsStringPay);
				
				return 1;
			} catch (Exception e) {

				return -1;
			}
		}
		
		
	}
	
	/**
	 * Returns 1 on success, -2 when login gives a code other than 0 or 1, -3 when ordering fails,
	 * and -1 on any exception.
	 */
	public static class  AsyncRequestLoginAndLoadMM extends AsyncTask<Integer,Void,Integer>{
		
		@Override
		public Integer doInBackground(Integer... type){
			String msgString;
			String isDownMM = "";
			try {
				isDownMM = (String) SettingManager.getInstance().readSetting(SettingManager.ISDOWNMM, isDownMM);
			} catch (Exception e) {
				System.out.println("isDownMM异常");
			}
			if(isDownMM!=null){
				Log.i("zbkc",isDownMM);
				if(isDownMM.equals(IS_PAY)){
					stringsStringPay = (String) SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, stringsStringPay);
					return 1;
				}
				if(isDownMM.equals(IS_DOWN_MMS)){
					stringsStringPay = (String) SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, stringsStringPay);
					return 1;
				}
			}
			
	        int isDown = -2;
	        try {
				Log.i("zbkc","开始登陆");
				LoginInfo loginInfo = LoginUtils.login(mContext,
						BABYVERSION, CHANNELID, BISINESSNAME);

				Log.i("zbkc","登陆信息" + loginInfo);
				
				// Codes 0 and 1 both count as a successful login.
				switch (loginInfo.getRetCode()) {
				case 0:
				case 1:
					Log.i("zbkc","登陆成功");
					Log.i("zbkc","开始下载MM");
					
					int downMMInfo = downMMServiceBG();// 下载jar包
					switch(downMMInfo){
						case 1:// 下载成功
							msgString = "下载MM结束";
							Log.i("zbkc", msgString);
							// The marker is saved before fees are fetched, so later runs skip the
							// network even if the fee lookup below fails.
							SettingManager.getInstance().writeSetting(SettingManager.ISDOWNMM, IS_DOWN_MMS);
                       
							msgString = "获取计费信息开始";
							Log.i("zbkc", msgString);
	                        
							feeList = NetAdapter.getFeeUnions(mContext, BISINESSNAME);
							FeeUnion tmpFeeUnion = feeList.get(0);// 默认取第一个计费点
							// The first entry's paycode is the default, kept when no entry has
							// type "00".
							ITEMS_PAYCODE = tmpFeeUnion.getPaycode();
							
							msgString = "获取计费信息结束";
							Log.i("zbkc", msgString);
							msgString = "解析收费信息";
							Log.i("zbkc", msgString);
							for (int i = 0; i < feeList.size(); i++) {
								tmpFeeUnion = feeList.get(i);
								if (tmpFeeUnion.getFeetype().equals("00")) {
									ITEMS_PAYCODE = tmpFeeUnion.getPaycode();
									payFee = tmpFeeUnion.getFee()/100;
									SettingManager.getInstance().writeSetting(SettingManager.PAYCODE, ITEMS_PAYCODE);
									msgString = "获取pagcod成功"+ITEMS_PAYCODE + "获取单价" +payFee;
									Log.i("zbkc", msgString);
								}
							}
							stringsStringPay = "更多精彩只需"+payFee+"元即可体验！";
							SettingManager.getInstance().writeSetting(SettingManager.PAY_MSG, stringsStringPay);
							isDown = 1;
							break;
						default:// 下载未成功
							isDown = -3;
							break;
					}
					
					break;
				default:
					isDown = -2;
					break;
				}

			} catch (Exception e) {
				Log.e("zbkc", "dddddd", e);
				isDown = -1;
			}

			return isDown;
		}

		@Override
		public void onPostExecute(Integer downContent) {
			// Runs on the main thread; AsyncTask skips it after a cancel, so the flag then stays
			// true.
			mAsyncRequestLoginAndLoadRunning=false;
		}		
	}
	
	/**
	 * 如果后台登陆和下载过程还在运行，返回真
	 */
	public static boolean IsBGLoginAndLoadMMRunning(){
		// Returns false until BGLoginAndLoadMMBegin has created a task, even if NoLoginPay set the
		// flag.
		if(mAsyncRequestLoginAndLoadMM==null)
			return false;
		return mAsyncRequestLoginAndLoadRunning;
	}

	/**
	 * 取消后台登陆过程
	 */
	public static boolean BGLoginAndLoadMMCancel(){
		if(mAsyncRequestLoginAndLoadMM==null)
			return false;
		// true lets the worker thread be interrupted; returns true whenever a task was created,
		// even one already finished.
		mAsyncRequestLoginAndLoadMM.cancel(true);
		return true;
	}
	
	
	/**
	 * 后台下载MM计费点 
	 * -2：网络错误
	 * -3：服务错误
	 * 1：成功
	 * -1：失败
	 */
	private static int downMMServiceBG() {
		
		int returncode = -2;
		
		try {
			// The login task treats every result other than 1 alike, reporting -3.
			boolean boIsDown = NetAdapter.orderByServiceType(mContext,
					SettingUtils.getPhoneNumber(mContext), Config.getUA(),
					Config.TOKEN, BISINESSNAME, CHANNELID);// 下载jar包
			if (boIsDown) {
				
				Log.i("zbkc", "下载mm成功");
				
                // The array must have at least one slot; its first element is replaced and the
                // array written back only after a successful order.
                long[] mmOrCodeInitStatus = jsonUtils.readMMOrCode(); // 读取初始化数据
                mmOrCodeInitStatus[0] = 250;// 定制250
			   jsonUtils.writeMMOrCode(mmOrCodeInitStatus);

				returncode = 1; 
			} else { // 账单下载失败的错误
				Log.i("zbkc", "下载mm失败");

				returncode = -1;
			}
		} catch (NetException e) {
			returncode = -2;
		} catch (ServerException e) {
			returncode = -3;
		}

		return returncode;
	}
	
}
