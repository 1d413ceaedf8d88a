// Stand-in for the D9 SDK's pay-confirm answer (no registry serves it).
package com.zbkc.d9http.bean;

public class ConfirmResponeBean {
	private final String payfeeid;
	private final String imei;
	private final String billingLogo;
	private final String billingType;
	private final String firstBChanelUrl;
	private final String secondBChanelUrl;
	private final String thirdBChanelUrl;

	public ConfirmResponeBean(String payfeeid, String imei, String billingLogo, String billingType,
			String firstBChanelUrl, String secondBChanelUrl, String thirdBChanelUrl) {
		this.payfeeid = payfeeid;
		this.imei = imei;
		this.billingLogo = billingLogo;
		this.billingType = billingType;
		this.firstBChanelUrl = firstBChanelUrl;
		this.secondBChanelUrl = secondBChanelUrl;
		this.thirdBChanelUrl = thirdBChanelUrl;
	}

	public String getPayfeeid() {
		return payfeeid;
	}

	public String getImei() {
		return imei;
	}

	public String getBillingLogo() {
		return billingLogo;
	}

	public String getBillingType() {
		return billingType;
	}

	public String getFirstBChanelUrl() {
		return firstBChanelUrl;
	}

	public String getSecondBChanelUrl() {
		return secondBChanelUrl;
	}

	public String getThirdBChanelUrl() {
		return thirdBChanelUrl;
	}
}
