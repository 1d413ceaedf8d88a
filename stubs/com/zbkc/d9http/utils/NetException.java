// Stand-in for the D9 pay-confirm SDK's network error (no registry serves it).
package com.zbkc.d9http.utils;

public class NetException extends Exception {
	public NetException(String message) {
		super(message);
	}
}
