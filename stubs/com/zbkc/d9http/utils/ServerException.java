// Stand-in for the D9 pay-confirm SDK's server error (no registry serves it).
package com.zbkc.d9http.utils;

public class ServerException extends Exception {
	public ServerException(String message) {
		super(message);
	}
}
