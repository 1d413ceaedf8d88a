package com.zalrazo.videoalarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrazo.videoalarm.utils.JsonUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part for tests and the start: a mounted SD card, playable media, and the app's
 * static state as a fresh process has it.
 */
public class Device {
	/**
	 * Every test's setUp calls this first. The static fields of VideoAlarmActivity would otherwise
	 * carry over from one test to the next in the same process.
	 */
	public static void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source reports a 3000 ms length and no preparation delay. Any path handed to
		// a MediaPlayer plays instead of failing, even if no file exists.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		VideoAlarmActivity.jsonUtils = new JsonUtils();
		VideoAlarmActivity.wantGoto = "";
		VideoAlarmActivity.confirmResponeBean = null;
		VideoAlarmActivity.billState = null;
		VideoAlarmActivity.isSelectMenuCall = false;
	}

	/**
	 * The phone turned to landscape, as the device handles it: an activity locked to portrait stays
	 * as it is, any other is made again in landscape. Returns the activity then shown.
	 */
	public static <T extends Activity> T turn(ActivityController<T> controller) throws Exception {
		T activity = controller.get();
		ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
		// Only an activity not fixed to portrait is rebuilt. Setting the qualifier alone does not
		// recreate it; configurationChange does.
		if (info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange();
		}
		return controller.get();
	}

	/** A finger on the middle of the view, lifted after the given time, as the screen hands it on. */
	public static void touch(View view, Duration held) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// These are the centre of the view in window coordinates, the frame the root view
		// dispatches in.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The hold passes on the looper's clock, so handlers posted on the down event, such as a
		// long press, can fire before the lift.
		shadowOf(Looper.getMainLooper()).idleFor(held);
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The half second after the lift lets handlers posted on the up event run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean await(BooleanSupplier condition) {
		// The deadline is wall-clock time, not looper time, because the condition may wait on
		// other threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background threads time to post their results to the main
				// looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}
}
