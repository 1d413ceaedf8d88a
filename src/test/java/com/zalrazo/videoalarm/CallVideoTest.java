/*
 * Checks how the call video is chosen. One path runs from the main screen through
 * CallDownLoadPhoneActivity to the player, carrying the video in the "myvoide" extra. The other is
 * RandVedioID picking a slot by hour and minute from the 40-entry status array that JsonUtils
 * stores.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalrazo.videoalarm.management.CallDownLoadPhoneActivity;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.utils.RandVedioID;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallVideoTest {
	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void callHandsTheVideoOfThisHourToThePlayer() {
		new FileUtils().zipFile(new ByteArrayInputStream(new byte[] { 1 }), 0);
		// Slots 0 to 19 get status 2 and slots 20 to 39 stay 0, all written before the main screen
		// is built.
		int[] status = new int[40];
		for (int i = 0; i < 20; i++) {
			status[i] = 2;
		}
		new JsonUtils().WriteVideoStaut(status);
		SettingManager.getInstance().writeSetting("is_pay", true);
		VideoAlarmActivity main = PurchaseGateTest.mainScreen();
		main.intoCallDownLoadPhoneActivity();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(CallDownLoadPhoneActivity.class.getName(), call.getComponent().getClassName());
		String video = call.getStringExtra("myvoide");
		CallDownLoadPhoneActivity loading = Robolectric.buildActivity(CallDownLoadPhoneActivity.class, call).setup().get();
		// The loading screen starts the player only after a delay, so four seconds of looper time
		// are run to reach it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent player = shadowOf(loading).getNextStartedActivity();
		assertEquals(video, player.getStringExtra("myvoide"));
		// An empty extra means no video was picked, and the player is then expected to play
		// intis.mp4 instead.
		AlarmTest.assertPlays(player, video.isEmpty() ? "intis.mp4" : video);
	}

	@Test
	public void videoOfTheTimeOfDayFallsBackToADownloadedOneOrNone() {
		int[] status = new int[40];
		status[4] = 2;
		status[13] = 2;
		// Slot 18 holds status 3, yet 20:59 still yields 18 below, so status 3 counts as usable
		// here just as 2 does.
		status[18] = 3;
		status[7] = 2;
		new JsonUtils().WriteVideoStaut(status);
		RandVedioID rand = new RandVedioID();
		// Each pair checks a boundary minute: 8:59 gives 4 and 9:00 gives 13, while 20:59 gives 18
		// and 21:00 gives 7.
		assertEquals(4, rand.getCallVideoId(8, 59));
		assertEquals(13, rand.getCallVideoId(9, 0));
		assertEquals(18, rand.getCallVideoId(20, 59));
		assertEquals(7, rand.getCallVideoId(21, 0));
		new JsonUtils().WriteVideoStaut(new int[40]);
		// With every status reset to 0 there is no usable slot, and the result is -1.
		assertEquals(-1, rand.getCallVideoId(12, 0));
	}
}
