/*
 * Immutable login result: a return code and a token, and toString prints both.
 */
package com.zalrazo.clientlogin;

public class LoginInfo {
	private final int retCode;
	private final String token;

	public LoginInfo(int retCode, String token) {
		this.retCode = retCode;
		this.token = token;
	}

	public int getRetCode() {
		return retCode;
	}

	@Override
	public String toString() {
		return "LoginInfo[retCode=" + retCode + ", token=" + token + "]";
	}
}
