// Stand-in for the MM billing SDK (no registry serves it): no billing happens. init reports
// INIT_OK and every order answers ORDER_FAIL with no order map (unpaid); callbacks are posted on
// the main looper.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_FAIL = 105;
	private static Purchase instance = new Purchase();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, int count, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(ORDER_FAIL, null);
			}
		});
	}

	public void clearCache(Context context) {
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_FAIL:
			return "订购失败";
		default:
			return "未知结果" + code;
		}
	}
}
