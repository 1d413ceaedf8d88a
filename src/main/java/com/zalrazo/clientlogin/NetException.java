package com.zalrazo.clientlogin;

/**
 * The server could not be reached or the connection broke.
 */
public class NetException extends Exception {
	/**
	 * HttpUtils throws this for every IOException, keeping that exception as the cause.
	 */
	public NetException(String message, Throwable cause) {
		super(message, cause);
	}
}
