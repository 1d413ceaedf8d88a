/*
 * Opens every screen of the app under Robolectric to check that it inflates. It also checks that
 * two loading screens hand over to the right player, and that the boot receiver starts
 * ZSBootAlarmService. Every screen gets the same intent of extras, which the screens read for the
 * video file, its id, its type and its orientation. ZoomWebViewShadow is installed so that screens
 * holding a WebView get zoom controls.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalrazo.libs.systemos.Album;
import com.zalrazo.videoalarm.management.AlarmSettingActivity;
import com.zalrazo.videoalarm.management.CallDownLoadPhoneActivity;
import com.zalrazo.videoalarm.management.CallPhone;
import com.zalrazo.videoalarm.management.CallVideoPlayActivity;
import com.zalrazo.videoalarm.management.CallVideoPlayActivityPor;
import com.zalrazo.videoalarm.management.MyManageActivity;
import com.zalrazo.videoalarm.management.PlayVideoActivity;
import com.zalrazo.videoalarm.management.StarAboutActivity;
import com.zalrazo.videoalarm.management.StarPictureActivity;
import com.zalrazo.videoalarm.management.StarWebsiteActivity;
import com.zalrazo.videoalarm.management.TellMeImgActivity;
import com.zalrazo.videoalarm.management.ZSBootAlarmService;
import com.zalrazo.videoalarm.management.ZSBootReceiver;
import com.zalrazo.videoalarm.video.MoveVideo;
import com.zalrazo.videoalarm.video.VideoBrowseActivity;
import com.zalrazo.videoalarm.video.VideoOnLongCLMenus;
import com.zalrazo.videoalarm.video.VideoPlayActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomWebViewShadow.class)
public class ScreensTest {
	/**
	 * The Robolectric application, used as the context for intents and to read back started
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Device.setUp();
	}

	private Intent intent(Class<? extends Activity> screen) {
		// Every screen gets the same extras whether it reads them or not: video intis.mp4,
		// videoIDBL 25, istype tishi, scy 300 and videoTypeCall shuping.
		return new Intent(app, screen).putExtra("myvoide", "intis.mp4").putExtra("videoIDBL", 25)
				.putExtra("istype", "tishi").putExtra("scy", 300).putExtra("videoTypeCall", "shuping");
	}

	@Test
	public void everyScreenInflatesItsLayout() {
		Class<?>[] screens = { LoginActivity.class, VideoAlarmActivity.class, MyManageActivity.class,
				StarAboutActivity.class, StarPictureActivity.class, StarWebsiteActivity.class, AlarmSettingActivity.class,
				CallPhone.class, CallDownLoadPhoneActivity.class, PlayVideoActivity.class, TellMeImgActivity.class,
				CallVideoPlayActivity.class, CallVideoPlayActivityPor.class, VideoBrowseActivity.class,
				VideoOnLongCLMenus.class, MoveVideo.class, VideoPlayActivity.class, Album.class };
		for (Class<?> screen : screens) {
			// The array holds Class<?>, so buildActivity needs this cast. Every entry is an
			// Activity subclass, so the cast holds at run time.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> activity = (Class<? extends Activity>) screen;
			// created and resumed only: the call screen's ringing would otherwise run its whole minute
			assertNotNull(screen.getName(), Robolectric.buildActivity(activity, intent(activity)).create().start().resume().get());
		}
	}

	@Test
	public void bootStartsTheMissingVideoReminder() {
		// The receiver is called directly with a boot-completed intent. Robolectric records the
		// service it starts instead of running it.
		new ZSBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ZSBootAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void landscapeVideosPlayInTheLandscapePlayer() {
		// hengping replaces the default shuping. After four simulated seconds, the loading screen
		// must have started the landscape player and passed the video name on.
		PlayVideoActivity loading = Robolectric.buildActivity(PlayVideoActivity.class,
				intent(PlayVideoActivity.class).putExtra("videoTypeCall", "hengping")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent player = shadowOf(loading).getNextStartedActivity();
		assertEquals(CallVideoPlayActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("intis.mp4", player.getStringExtra("myvoide"));
	}

	@Test
	public void aLoadingScreenLeftAndComeBackToStillOpensThePlayerOnce() {
		// Both loading screens keep the default shuping, so each must end in the portrait player.
		for (Class<? extends Activity> screen : List.of(PlayVideoActivity.class, CallDownLoadPhoneActivity.class)) {
			ActivityController<? extends Activity> loading = Robolectric.buildActivity(screen, intent(screen)).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The pause falls one second into the countdown, and four more seconds pass after the
			// resume: six seconds in all.
			loading.pause();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			loading.resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			Intent player = shadowOf(loading.get()).getNextStartedActivity();
			assertEquals(screen.getName(), CallVideoPlayActivityPor.class.getName(), player.getComponent().getClassName());
			// Exactly one player start is allowed. Nothing may follow the first.
			assertNull(shadowOf(loading.get()).getNextStartedActivity());
		}
	}
}
