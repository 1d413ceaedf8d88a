// Stand-in for the D9 pay-confirm SDK (no registry serves it, and its server is a billing
// service): contacts nothing. The confirm always answers unpaid: billing logo "000", first
// channel "1" (MM billing), billing type "05".
package com.zbkc.d9http;

import android.content.Context;

import com.zbkc.d9http.bean.ConfirmResponeBean;
import com.zbkc.d9http.utils.NetException;
import com.zbkc.d9http.utils.ServerException;

public class D9Interface {
	public static final String PAY_FIRST_CONFIRM_URL = "/d9/payConfirm";
	public static final String PAY_SECOND_LOG_URL = "/d9/payLog";

	public interface OnServerPayConfirmFinishListener {
		void onServerPayConfirmFinish(ConfirmResponeBean bean);
	}

	private static D9Interface instance = new D9Interface();
	private String cpId;

	public static D9Interface getInstance() {
		return instance;
	}

	public void init(Context context, String cpId, String phoneNumber, String ua) {
		this.cpId = cpId;
	}

	public ConfirmResponeBean serverPayConfirm(String url, String step, String imei, String mobileServer,
			String address, String paycode, String fee, OnServerPayConfirmFinishListener listener)
			throws NetException, ServerException {
		if (imei == null || imei.length() == 0) {
			imei = String.format("%015d", Math.abs((long) (cpId + address).hashCode()));
		}
		String payfeeid = cpId + "-" + paycode + "-" + imei + "-" + mobileServer + "-" + fee;
		ConfirmResponeBean bean = new ConfirmResponeBean(payfeeid, imei, "000", "05", "1", "4", "");
		if (listener != null) {
			listener.onServerPayConfirmFinish(bean);
		}
		return bean;
	}

	public boolean serverPayLog(String url, String step, String payfeeid, String paysdkAddr)
			throws NetException, ServerException {
		return false;
	}
}
