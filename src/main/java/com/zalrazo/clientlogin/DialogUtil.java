/*
 * Builds and shows at once a two-button AlertDialog from the given title, message, button labels
 * and listeners, and returns nothing the caller could later dismiss.
 */
package com.zalrazo.clientlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
	public static void showDialog(Context ctx, String title, String msg, String positive,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(positive, positiveListener)
				.setNegativeButton(negative, negativeListener).show();
	}
}
