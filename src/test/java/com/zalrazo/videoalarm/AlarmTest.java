/*
 * Exercises the alarm side of the app under Robolectric. It covers picking times in
 * AlarmSettingActivity, per-slot daily AlarmManager repeats and their cancelling, rescheduling on
 * boot and on clock change, the reminder for missing daily videos, and the ringing call screen
 * with its video, lock screen and wake lock. Alarms are seeded through JsonUtils and videos
 * through FileUtils on emulated external storage, and results are read back from Robolectric
 * shadows.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.management.AlarmSettingActivity;
import com.zalrazo.videoalarm.management.AlarmTimeChangReceiver;
import com.zalrazo.videoalarm.management.AlarmTimeService;
import com.zalrazo.videoalarm.management.CallPhone;
import com.zalrazo.videoalarm.management.CallVideoPlayActivityPor;
import com.zalrazo.videoalarm.management.ZSBootAlarmService;
import com.zalrazo.videoalarm.management.ZSBootReceiver;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Constructing FileUtils creates the alarm data folder that JsonUtils writes into.
	 */
	private final FileUtils files = new FileUtils();
	private final JsonUtils json = new JsonUtils();
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		Device.setUp();
		// Shadow of the app's AlarmManager, taken afresh for each test, so the test can read what
		// was scheduled.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The default alarms, with the given slots switched on. */
	private void saveAlarms(boolean... on) {
		// Four slots at 08:00, 10:00, 18:00 and 21:00 with hours 8, 10, 18 and 21. The on flags
		// choose which slots are enabled, and the other two arrays are all zeros.
		json.WriteJsonFile(new long[4], new String[] { "08:00", "10:00", "18:00", "21:00" }, on,
				new int[] { 8, 10, 18, 21 }, new int[4]);
	}

	private List<Integer> scheduledSlots() {
		List<Integer> slots = new ArrayList<Integer>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Every alarm must repeat daily and target AlarmTimeService, so anything else that
			// gets scheduled fails the test instead of being counted.
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			Intent service = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(AlarmTimeService.class.getName(), service.getComponent().getClassName());
			// the app gives each slot its own request code; the device keeps a copy of each intent
			slots.add(shadowOf(alarm.operation).getRequestCode());
		}
		return slots;
	}

	private static void touch(View view) {
		Device.touch(view, Duration.ofMillis(50));
	}

	/** The slot's row on screen. */
	private static View row(AlarmSettingActivity setting, int slot) {
		// getChildAt counts the rows on screen, so this matches the slot only while all four rows
		// are shown from the top.
		return ((ListView) setting.findViewById(android.R.id.list)).getChildAt(slot);
	}

	/** What the row on screen shows: its time, and whether it is ticked. */
	private static String shows(AlarmSettingActivity setting, int slot) {
		View row = row(setting, slot);
		boolean ticked = ((CheckBox) row.findViewById(R.id.timecheckBox)).isChecked();
		// Gives, for example, "12:34 ticked" for a ticked row and "18:00" for an unticked one.
		return ((TextView) row.findViewById(R.id.timetextView)).getText() + (ticked ? " ticked" : "");
	}

	/** Taps the slot's time and picks hour:minute on the picker. */
	private static void pick(AlarmSettingActivity setting, int slot, int hour, int minute) {
		touch(row(setting, slot).findViewById(R.id.timetextView));
		TimePicker picker = setting.findViewById(R.id.myTimePicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		// Half a second of looper time lets work posted after the picker change run before the
		// next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void aTappedSlotSetInRangeIsSavedScheduledAndNamed() {
		saveAlarms(false, false, false, false);
		ActivityController<AlarmSettingActivity> controller = Robolectric.buildActivity(AlarmSettingActivity.class).setup();
		AlarmSettingActivity setting = controller.get();
		// Slot 1 takes 12:34 and slot 3 takes 22:15; picking a time also ticks the row, as the
		// next lines check.
		pick(setting, 1, 12, 34);
		pick(setting, 3, 22, 15);
		assertEquals("12:34 ticked", shows(setting, 1));
		assertEquals("22:15 ticked", shows(setting, 3));
		// Untouched slot 2 keeps its saved 18:00 and stays unticked.
		assertEquals("18:00", shows(setting, 2));
		// Pausing the screen is what saves and schedules the alarms: the toast names the picked
		// times in slot order, and only slots 1 and 3 get alarms.
		controller.pause();
		assertEquals("已设置12:34 22:15 闹铃", ShadowToast.getTextOfLatestToast());
		// Request codes equal slot numbers, and they are sorted because the order of the alarms is
		// not part of the check.
		assertEquals(List.of(1, 3), scheduledSlots().stream().sorted().toList());
		// A fresh receiver reads the file back, which shows the times were written to it and not
		// just held on screen.
		ZSBootReceiver saved = new ZSBootReceiver();
		saved.getAllDate();
		assertEquals("22:15", saved.alarmTextTime[3]);
		assertTrue(saved.alarmBos[3]);
	}

	@Test
	public void aTimeOutsideTheSlotIsRefusedAndUnchecked() {
		saveAlarms(false, false, false, false);
		AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		// Setting hour 10 on the morning slot falls outside its allowed range, so a toast refuses
		// it.
		touch(row(setting, 0).findViewById(R.id.timetextView));
		((TimePicker) setting.findViewById(R.id.myTimePicker)).setCurrentHour(10);
		assertEquals("早上闹钟只能设置00:00-08:59", ShadowToast.getTextOfLatestToast());
		// The row is pulled back to the slot's latest allowed time, 08:59, and left unticked.
		assertEquals("08:59", shows(setting, 0));
	}

	@Test
	public void anUncheckedSlotIsCancelled() {
		saveAlarms(false, false, false, true);
		// The boot broadcast schedules slot 3, the only slot switched on, so there is an alarm to
		// cancel.
		new ZSBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(List.of(3), scheduledSlots());
		ActivityController<AlarmSettingActivity> controller = Robolectric.buildActivity(AlarmSettingActivity.class).setup();
		AlarmSettingActivity setting = controller.get();
		// Tapping the time ticks the row and tapping the box then unticks it, so pausing must
		// cancel slot 3's alarm and leave none.
		touch(row(setting, 3).findViewById(R.id.timetextView));
		assertEquals("21:00 ticked", shows(setting, 3));
		touch(row(setting, 3).findViewById(R.id.timecheckBox));
		assertEquals("21:00", shows(setting, 3));
		controller.pause();
		assertTrue(scheduledSlots().isEmpty());
	}

	@Test
	public void theThermometerStopsOnEachPauseAfterTheFirstLaunchSound() {
		List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of each MediaPlayer the activity creates, the launch sound among
		// them.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		ActivityController<AlarmSettingActivity> controller = Robolectric.buildActivity(AlarmSettingActivity.class).setup();
		// as on the device, a released player throws
		sounds.forEach(sound -> sound.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Pause, resume and pause again. After a further second of looper time the thermometer bar
		// must still show the same drawable, so nothing kept animating it.
		controller.pause().resume().pause();
		ImageView bar = controller.get().findViewById(R.id.imageViewSetWenduTop);
		Object shown = bar.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(shown, bar.getDrawable());
	}

	@Test
	public void bootAndClockChangeRescheduleTheSavedAlarms() {
		saveAlarms(true, false, true, false);
		new ZSBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(List.of(0, 2), scheduledSlots().stream().sorted().toList());
		// Clears the scheduled alarms so the second count shows only what the clock-change
		// receiver set.
		ShadowAlarmManager.reset();
		new AlarmTimeChangReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertEquals(List.of(0, 2), scheduledSlots().stream().sorted().toList());
	}

	@Test
	public void aBadLineInTheAlarmFileIsNotWrittenOver() throws Exception {
		saveAlarms(true, false, true, false);
		Path file = Environment.getExternalStorageDirectory().toPath().resolve("Baby37/alarmDate/alarmjson.txt");
		List<String> lines = new ArrayList<String>(Files.readAllLines(file));
		// Cuts the second line of the alarm file down to a fragment that is not valid JSON.
		lines.set(1, "{\"alarm_time\"");
		Files.write(file, lines);
		new ZSBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		new AlarmTimeChangReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		// Both receivers must leave every line of the file as it was, the damaged line included,
		// rather than rewriting it.
		assertEquals(lines, Files.readAllLines(file));
	}

	@Test
	public void reminderNotifiesOnlyWhenTodaysVideosAreMissing() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// DAY_OF_WEEK runs from Sunday, 1, to Saturday, 7, so Monday (2) gives (2+5)%7*4 = 0 and
		// Sunday (1) gives 6*4 = 24.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Monday's videos are 0..3, Sunday's 24..27
		int first = (day + 5) % 7 * 4;
		for (int i = first; i < first + 4; i++) {
			// One-byte files named first.mp4 to (first+3).mp4 under Baby37 stand for today's four
			// videos.
			files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), i);
		}
		Robolectric.buildService(ZSBootAlarmService.class).create().startCommand(0, 1);
		// All four of today's videos are present, so no notification may be posted.
		assertEquals(0, shadowOf(nm).size());
		// Removing the third of today's videos must make the service post a reminder that names
		// today.
		files.removeFile(Environment.getExternalStorageDirectory() + "/Baby37/" + (first + 2) + ".mp4");
		Robolectric.buildService(ZSBootAlarmService.class).create().startCommand(0, 1);
		Notification reminder = shadowOf(nm).getAllNotifications().get(0);
		// Indexed by day-1, so Sunday, 1, takes the first name.
		String today = new String[] { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" }[day - 1];
		assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(today));
	}

	/** Video 7, of the bedtime slot, downloaded. */
	private void haveBedtimeVideo() {
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 7);
		int[] status = new int[40];
		// Status 2 marks video 7 as downloaded; the other 39 entries stay 0.
		status[7] = 2;
		json.WriteVideoStaut(status);
	}

	/** Fires the scheduled alarm of the bedtime slot and returns the call screen's intent. */
	private Intent fireBedtimeAlarm() {
		// Only the fourth slot, at 21:00, is switched on, so the single scheduled alarm is the
		// bedtime one.
		saveAlarms(false, false, false, true);
		new ZSBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The intent saved in the alarm's PendingIntent is replayed into AlarmTimeService, as the
		// firing alarm would deliver it.
		Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		Robolectric.buildService(AlarmTimeService.class, fired).create().startCommand(0, 1);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallPhone.class.getName(), call.getComponent().getClassName());
		return call;
	}

	@Test
	public void withoutAVideoTheAlarmRingsWithTheIntroVideo() {
		fireBedtimeAlarm();
		// No video of the slot exists, so the last recorded video is the intro file intis.mp4.
		assertEquals("intis.mp4", json.readLastvoid());
	}

	@Test
	public void theAlarmRingsWithAVideoOfItsSlotAndAnsweringPlaysIt() {
		haveBedtimeVideo();
		Intent call = fireBedtimeAlarm();
		// With video 7 present, the alarm records it, and answering the call must play it.
		assertEquals("7.mp4", json.readLastvoid());
		CallPhone phone = Robolectric.buildActivity(CallPhone.class, call).create().start().resume().get();
		// Clicking the call layout answers the call.
		phone.findViewById(R.id.linearLayoutcallactivity).performClick();
		assertPlays(shadowOf(phone).getNextStartedActivity(), "7.mp4");
	}

	@Test
	public void anAnsweredCallGivesBackTheLockScreenAndLetsTheScreenSleep() {
		ActivityController<CallPhone> call = Robolectric.buildActivity(CallPhone.class, fireBedtimeAlarm()).create().start().resume();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// While the call rings, the keyguard lock is disabled and a wake lock is held.
		assertFalse(shadowOf(keyguard.newKeyguardLock("")).isEnabled());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		call.get().findViewById(R.id.linearLayoutcallactivity).performClick();
		// After the call is answered and the screen torn down, the keyguard must be enabled again
		// and the wake lock released.
		call.pause().stop().destroy();
		assertTrue(shadowOf(keyguard.newKeyguardLock("")).isEnabled());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aMissedCallLeavesANotificationThatPlaysTheVideo() {
		haveBedtimeVideo();
		CallPhone phone = Robolectric.buildActivity(CallPhone.class, fireBedtimeAlarm()).create().start().resume().get();
		// Back dismisses the ringing call unanswered, so the screen finishes and the missed-call
		// notification must open the same video.
		phone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(phone.isFinishing());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification missed = shadowOf(nm).getAllNotifications().get(0);
		assertPlays(shadowOf(missed.contentIntent).getSavedIntent(), "7.mp4");
	}

	/** The player started with this intent plays Baby37/video. */
	static void assertPlays(Intent intent, String video) {
		assertEquals(CallVideoPlayActivityPor.class.getName(), intent.getComponent().getClassName());
		List<DataSource> played = new ArrayList<DataSource>();
		// Records every data source handed to a MediaPlayer and gives each one a 3000 ms duration
		// with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		CallVideoPlayActivityPor player = Robolectric.buildActivity(CallVideoPlayActivityPor.class, intent).create().start().resume().get();
		// Called by hand because no real surface is created here.
		player.surfaceCreated(null); // the device creates the video surface
		// Runs the posted work so the player has set its source before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// The first source set must be the video's full path under Baby37 on external storage.
		assertEquals(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/Baby37/" + video), played.get(0));
	}
}
