// Stand-in for the BXPay (WeiPai) billing SDK (no registry serves it): no payment happens; every
// pay answers result "fail" (unpaid), posted on the main looper.
package com.bx.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BXPay {
	public interface PayCallback {
		void pay(Map<String, String> resultInfo);
	}

	public BXPay(Context context, String appId, String channelId) {
	}

	public void pay(final String payCode, final PayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Map<String, String> result = new HashMap<String, String>();
				result.put("result", "fail");
				result.put("payCode", payCode);
				callback.pay(result);
			}
		});
	}
}
