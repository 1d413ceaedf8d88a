/*
 * Drives VideoAlarmActivity through Robolectric, covering first-run defaults, the menu bar,
 * rotation, recreation in the same process, pausing, and the exit dialog. Timed UI changes are
 * reached by advancing the main looper clock with idleFor. PurchaseGateTest.mainScreen supplies a
 * main screen that is already shown.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.management.ZSBootReceiver;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void firstRunWritesTheDefaultAlarmsAndStatuses() {
		// Setting up the activity once writes the defaults. There are four alarm times, and 40
		// statuses that are 0 for slots 0 to 19 and 3 for slots 20 to 39.
		Robolectric.buildActivity(VideoAlarmActivity.class).setup();
		ZSBootReceiver alarms = new ZSBootReceiver();
		alarms.getAllDate();
		assertArrayEquals(new String[] { "08:00", "10:00", "18:00", "21:00" }, alarms.alarmTextTime);
		int[] status = new JsonUtils().ReadVideoStaut();
		for (int i = 0; i < 40; i++) {
			assertEquals(i > 19 ? 3 : 0, status[i]);
		}
	}

	@Test
	public void menuKeyShowsTheBottomBarForAMoment() {
		VideoAlarmActivity main = PurchaseGateTest.mainScreen();
		View bar = main.findViewById(R.id.linearLayoutMainxiba);
		assertEquals(View.GONE, bar.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar hides itself again once two seconds of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void turningThePhoneLeavesTheMainScreenWorking() throws Exception {
		// Device.turn remakes the activity in landscape unless it is locked to portrait, and
		// returns the instance then shown. Six seconds of idling lets that instance's startup
		// timers run before the menu key is sent.
		VideoAlarmActivity main = Device.turn(Robolectric.buildActivity(VideoAlarmActivity.class).setup());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutMainxiba).getVisibility());
	}

	@Test
	public void theMainScreenMadeAgainInTheSameProcessWorks() {
		// as when the system font or language changes while the app is in the background
		VideoAlarmActivity again = Robolectric.buildActivity(VideoAlarmActivity.class).setup().recreate().get();
		ImageView bar = again.findViewById(R.id.imageViewViTop);
		Object shown = bar.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotSame("the thermometer breathes on", shown, bar.getDrawable());
	}

	@Test
	public void theThermometerStopsWhenTheMainScreenIsLeftAfterItsSounds() {
		List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer the screen creates is captured. After 15 seconds its sounds have
		// finished, and EMULATE makes calls on released players throw. Any pause step that touched
		// a released player would therefore fail here.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		ActivityController<VideoAlarmActivity> main = Robolectric.buildActivity(VideoAlarmActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// as on the device, the released players throw
		sounds.forEach(sound -> sound.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		main.pause();
		ImageView bar = main.get().findViewById(R.id.imageViewViTop);
		Object shown = bar.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The same drawable is still shown a second after pause, so the animation stopped.
		assertSame(shown, bar.getDrawable());
	}

	@Test
	public void exitAsksFirstAndCancelKeepsTheApp() {
		VideoAlarmActivity main = PurchaseGateTest.mainScreen();
		main.findViewById(R.id.main_returnButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.string_logout_hint), shadowOf(dialog).getMessage());
		// The negative button closes the dialog, and the activity keeps running rather than
		// finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
