/*
 * Runs a two-step order. checkOrder asks the server through NetAdapter.orderAuth whether an order
 * is needed and records the answer in a CheckOrderInfo; order then sends NetAdapter.order only
 * when that info has type 5. Both read the shared static Config.TOKEN and stop early when it is
 * null or blank. Neither method throws: each exception becomes a numeric code, so checkOrder must
 * run before order.
 */
package com.zalrazo.clientlogin;

import android.content.Context;
import android.util.Log;

public class PayUtils {
	static final String TAG = "PayUtils";

	/**
	 * retCode 0 means no token; 2 means server ret 0 (type 5 with price); 1 means ret 1 (type 0);
	 * 3 means any other ret or a ServerException; 4 means a NetException; 999 means anything else.
	 */
	public static CheckOrderInfo checkOrder(Context ctx) {
		CheckOrderInfo checkOrderInfo = new CheckOrderInfo();
		String mobile = SettingUtils.getPhoneNumber(ctx);
		// Because of trim, a token of only spaces counts as missing. This path returns before any
		// type is set.
		if (Config.TOKEN == null || Config.TOKEN.trim().length() <= 0) {
			checkOrderInfo.setRetCode(0);
			return checkOrderInfo;
		}

		try {
			String ua = Config.getUA();
			OrderAuthRespDto orderAuthRespDto = NetAdapter.orderAuth(ctx,
					mobile, ua, Config.TOKEN);
			switch (orderAuthRespDto.getRet()) {
			case 0:
				checkOrderInfo.setRetCode(2);
				// The price string is parsed as a float and then truncated; "2.9" gives 2. A
				// non-numeric price throws NumberFormatException, which the last catch turns into
				// 999.
				int price = (int) Float.parseFloat(orderAuthRespDto.getPrice());
				checkOrderInfo.setPrice(price);
				checkOrderInfo.type = 5;
				break;
			case 1:
				checkOrderInfo.setRetCode(1);
				checkOrderInfo.type = 0;
				break;

			default:
				checkOrderInfo.setRetCode(3);
				checkOrderInfo.type = 3;
				Log.e(TAG,
						"orderAuthRespDto3 返回码为:" + orderAuthRespDto.getRet());
				break;
			}

		} catch (ServerException e) {
			Log.e(TAG, "checkOrder", e);
			checkOrderInfo.type = 3;
			checkOrderInfo.setRetCode(3);
		} catch (NetException e) {
			Log.e(TAG, "checkOrder", e);
			checkOrderInfo.type = 3;
			checkOrderInfo.setRetCode(4);
		} catch (Exception e) {
			Log.e(TAG, "checkOrder", e);
			checkOrderInfo.type = 3;
			checkOrderInfo.setRetCode(999);
		}
		return checkOrderInfo;
	}

	/**
	 * Returns 0 with no token, 4 for null info or an unknown type, and 3 for type 0 with no
	 * request sent. For type 5 it returns 2 on ret 0, 1 on ret 1, 5 on other ret or a
	 * ServerException, 6 on a NetException and 999 otherwise. The token check comes first, so a
	 * null info with no token returns 0.
	 */
	public static int order(Context ctx, CheckOrderInfo cor) {
		String mobile = SettingUtils.getPhoneNumber(ctx);
		if (Config.TOKEN == null || Config.TOKEN.trim().length() <= 0) {
			return 0;
		}
		if (cor == null) {
			return 4;
		}
		try {
			int type = cor.type;
			switch (type) {
			case 0:
				return 3;
			case 5:
				OrderRespDto orderRespDto = NetAdapter.order(ctx, mobile,
						Config.getUA(), Config.TOKEN);
				switch (orderRespDto.getRet()) {
				case 0:
					return 2;
				case 1:
					return 1;
				default: {
					Log.e(TAG, "order 的返回码为:" + orderRespDto.getRet());
					return 5;
				}
				}
			default:
				return 4;
			}
		} catch (ServerException e) {
			Log.e(TAG, "order", e);
			return 5;
		} catch (NetException e) {
			Log.e(TAG, "order", e);
			return 6;
		} catch (Exception e) {
			Log.e(TAG, "order", e);
			return 999;
		}
	}
}
