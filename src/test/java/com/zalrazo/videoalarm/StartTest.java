/*
 * Checks what LoginActivity does at start-up, using FileUtils and JsonUtils to lay out the card
 * beforehand and inspect it afterwards. A first run must copy the intro video into Baby37. A later
 * run must delete videos left with status 1 and reset their status. A mounted card must lead to
 * VideoAlarmActivity, even across a stop and restart. A removed card must raise a dialog and keep
 * the screen open.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final FileUtils files = new FileUtils();
	private final JsonUtils json = new JsonUtils();

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void firstRunCopiesTheIntroVideo() {
		// The screen is only created, and the copy is polled for because it may finish after
		// create returns.
		Robolectric.buildActivity(LoginActivity.class).create();
		assertTrue(Device.await(() -> files.isFileExist("Baby37/intis.mp4")));
	}

	@Test
	public void halfDownloadedVideosAreDeletedAndReset() {
		// This sets up a later launch with two video files. In the 40-entry status array, tile 3
		// is marked 1 and tile 5 is marked 2. Only the status-1 file must be removed and its entry
		// reset to 0, while tile 5 keeps both its file and its status.
		SettingManager.getInstance().writeSetting(SettingManager.ISFIRST, false);
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 3);
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 5);
		int[] status = new int[40];
		status[3] = 1;
		status[5] = 2;
		json.WriteVideoStaut(status);
		Robolectric.buildActivity(LoginActivity.class).create();
		assertFalse(files.isFileExist("Baby37/3.mp4"));
		assertTrue(files.isFileExist("Baby37/5.mp4"));
		assertEquals(0, json.ReadVideoStaut()[3]);
		assertEquals(2, json.ReadVideoStaut()[5]);
	}

	@Test
	public void withTheCardMountedItHandsOverToTheMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertEquals(VideoAlarmActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftDuringTheCountdownAndComeBackToItStillHandsOver() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).create().start().resume();
		// Thirty tasks move the countdown partway. The next assertion shows that a stopped screen
		// holds the handover back even when the looper is idled.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		login.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.get().isFinishing());
		// Restarting and resuming must pick the countdown up again and end in the handover.
		login.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.get().isFinishing());
		assertEquals(VideoAlarmActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutACardItAsksForOne() {
		// The card state is set before the build, so the screen sees no card from its first check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前设备没有SD卡，请插入SD重新登录！", shadowOf(dialog).getMessage());
		assertFalse(login.isFinishing());
	}
}
