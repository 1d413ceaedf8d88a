/*
 * Handles the results of an in-app purchase flow on behalf of VideoAlarmActivity. Once the
 * purchase SDK finishes initialising, it places an order through the activity's shared static
 * purchase object and listener. It then sends the init reason text to IAPHandler as message 10000.
 * A billing result either records the user as paid and opens the screen named in
 * VideoAlarmActivity.wantGoto, or, for most failures, starts a second payment path that does the
 * same navigation when it finishes. Each billing and query callback ends by dismissing the
 * activity's progress dialog.
 */
package com.zalrazo.videoalarm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.bx.pay.BXPay;
import com.umeng.analytics.MobclickAgent;
import com.zalrazo.clientlogin.LogUtil;
import com.zalrazo.videoalarm.settings.SettingManager;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 计费回调接口的定义
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private HashMap<Object, String> msgMap = new HashMap<Object, String>();
	private VideoAlarmActivity context;
	private IAPHandler iapHandler;

	/**
	 * The context must be a VideoAlarmActivity, or this cast throws ClassCastException; the
	 * callbacks rely on that activity's navigation, logging and payment methods.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (VideoAlarmActivity) context;
		this.iapHandler = iapHandler;
	}

	// 初始化计费回调，随后发起订购
	@Override
	public void onInitFinish(int code) {
		String result = "初始化结果：";
		Log.d(TAG, "Init finish, status code = " + code);

		// The order is placed whatever code initialisation returned, so a failed init still
		// attempts the purchase, and its result arrives in onBillingFinish.
		VideoAlarmActivity.purchase.order(context, "YOUR_PAYCODE", 1,
				VideoAlarmActivity.listener);
		Message message = iapHandler
				.obtainMessage(10000);
		result += Purchase.getReason(code);

		message.obj = result;
		message.sendToTarget();
	} 

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		this.iapHandler.obtainMessage(10001);
		String result = "";
		switch (code) {
		// Codes 102 and 104 take the same path, and only when the result map is non-null. That
		// path persists is_pay, sends an analytics event and opens the screen named in wantGoto.
		// It then clears wantGoto so a later payment does not navigate again, and logs the payment
		// to the server.
		case 102:
			if(null != arg1){
				SettingManager.getInstance().writeSetting("is_pay",
						true);
				Map<String, String> User = new HashMap<String, String>();
				User.put("ClickPayRecord", "payed");
				MobclickAgent.onEvent(context, "ClickPayRecord", User);
				if(VideoAlarmActivity.wantGoto.equals("CallDownLoadPhoneActivity")){
					context.intoCallDownLoadPhoneActivity();
				}else if(VideoAlarmActivity.wantGoto.equals("MyManageActivity")){
					context.intoMyManageActivity();
				}
				VideoAlarmActivity.wantGoto = "";
				context.serverSuccessPayLog("1");
			}
			break;
		case 104:
			if(null != arg1){
				SettingManager.getInstance().writeSetting("is_pay",
						true);
				Map<String, String> User = new HashMap<String, String>();
				User.put("ClickPayRecord", "payed");
				MobclickAgent.onEvent(context, "ClickPayRecord", User);
				if(VideoAlarmActivity.wantGoto.equals("CallDownLoadPhoneActivity")){
					context.intoCallDownLoadPhoneActivity();
				}else if(VideoAlarmActivity.wantGoto.equals("MyManageActivity")){
					context.intoMyManageActivity();
				}
				VideoAlarmActivity.wantGoto = "";
				context.serverSuccessPayLog("1");
			}
			break;
		default:
			result = "订购结果：" + Purchase.getReason(code);
			LogUtil.e("订购失败====" + result);
			switch (code) {
			// Code 401 only logs the reason and dismisses the dialog; no fallback payment is
			// started.
			case 401:// 用户退出定购引导，不计费
				break;
			default:// 其他失败改用微派付费
				// The fallback payment object is created once and kept on the activity, so later
				// failures reuse it; the progress dialog is shown only on that first creation.
				if(context.bxPay == null){
					LogUtil.e("初始化 微派付费");
					context.showProgressDialog();
					context.bxPay = new BXPay(context, "YOUR_BXPAY_ID",
							"YOUR_CP_ID");
				}
				context.payWPay(new VideoAlarmActivity.OnWPayPayFinishListener() {
					@Override
					public void onWPayFinish() {
						if(VideoAlarmActivity.wantGoto.equals("CallDownLoadPhoneActivity")){
							context.intoCallDownLoadPhoneActivity();
						}else if(VideoAlarmActivity.wantGoto.equals("MyManageActivity")){
							context.intoMyManageActivity();
						}
						VideoAlarmActivity.wantGoto = "";
					}
				});
			}
			break;
		}
		// Runs for every code, even when the fallback payment has only been started and not
		// finished.
		context.dissProgressDialog();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);

		this.iapHandler.obtainMessage(10002);
		/**
		 * arg1中是查询到的订单信息
		 */

		String result;
		switch (code) {
		case 101:// 查询结束，该商品已经订购

			result = "查询成功,该商品已购买";
			// The map values are cast to String, and each one is appended only when present and
			// not blank. For example, LeftDay "30" and OrderId "A1" give "查询成功,该商品已购买,剩余时间 ：
			// 30,OrderID ： A1".
			String leftday = (String) arg1.get("LeftDay"); // 对应周期计费点的剩余天数
			if (leftday != null && leftday.trim().length() != 0) {
				result += (",剩余时间 ： " + leftday);
			}

			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += (",OrderID ： " + orderID);
			}

			String paycode = (String) arg1.get("Paycode"); // 商品对应计费代码
			if (paycode != null && paycode.trim().length() != 0) {
				result += (",Paycode:" + paycode);
			}
			break;
		default:
			result = "查询结果：" + Purchase.getReason(code);
			break;
		}
		System.out.println(result);
		context.dissProgressDialog();
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}
}
