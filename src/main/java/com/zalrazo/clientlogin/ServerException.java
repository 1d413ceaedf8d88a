package com.zalrazo.clientlogin;

/**
 * The server answered, but with an error status or data that cannot be read.
 */
public class ServerException extends Exception {
	/**
	 * HttpUtils throws this for any HTTP status other than 200.
	 */
	public ServerException(String message) {
		super(message);
	}

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
