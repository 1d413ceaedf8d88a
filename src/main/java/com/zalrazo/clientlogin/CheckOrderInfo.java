package com.zalrazo.clientlogin;

public class CheckOrderInfo {
	/**
	 * checkOrder gives 0 without a token, 4 without a server and 3 for an unreadable reply.
	 */
	private int retCode;
	private int price;
	/**
	 * 5: an order may be sent; 0: already ordered; 3: failed.
	 */
	public int type;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
