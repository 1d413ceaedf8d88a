// Stand-in for the D9 SDK's network location (no registry serves it, no location service here):
// reports the device's locale as its address, posted on the main looper.
package com.zbkc.d9http.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class LocationUtils {
	public interface OnGetLocationFinishListener {
		void onGetLocationFinish(String address);
	}

	public void beginLocation(Context context, final OnGetLocationFinishListener listener) {
		final String address = Locale.getDefault().getDisplayCountry();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetLocationFinish(address);
			}
		});
	}
}
