/*
 * Covers the management screens: MyManageActivity's four tabs and fling navigation, the star
 * pages' buttons, VideoPlayActivity's surface lifecycle, the picture enlarger, and the website's
 * delayed redirect. ZoomWebViewShadow is installed as a shadow for every test in the class.
 * Device.setUp runs first, so media sources report a 3000 ms length and storage is mounted.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.management.MyManageActivity;
import com.zalrazo.videoalarm.management.PlayVideoActivity;
import com.zalrazo.videoalarm.management.StarAboutActivity;
import com.zalrazo.videoalarm.management.StarPictureActivity;
import com.zalrazo.videoalarm.management.StarWebsiteActivity;
import com.zalrazo.videoalarm.utils.GalleryFlow;
import com.zalrazo.videoalarm.video.VideoPlayActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomWebViewShadow.class)
public class ManageTest {
	@Before
	public void setUp() {
		Device.setUp();
	}

	/**
	 * Both events share y 100 and time 0, so only x differs between the two events passed to
	 * onFling. The velocities are passed as 0.
	 */
	private static MotionEvent at(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
	}

	@Test
	public void fourTabsAndFlingStaysWithinTabsOneToThree() {
		MyManageActivity manage = Robolectric.buildActivity(MyManageActivity.class).setup().get();
		for (String tab : new String[] { "index", "hot", "new", "through" }) {
			assertNotNull(shadowOf(manage.getTabHost()).getSpecByTag(tab));
		}
		// From tab 0, a fling from x 200 to 100 lands on tab 1. Three flings from 100 to 200 then
		// stop at tab 3 and go no further, keeping to tabs 1 to 3.
		manage.onFling(at(200), at(100), 0, 0);
		assertEquals(1, manage.getTabHost().getCurrentTab());
		for (int i = 0; i < 3; i++) {
			manage.onFling(at(100), at(200), 0, 0);
		}
		assertEquals(3, manage.getTabHost().getCurrentTab());
	}

	@Test
	public void starAboutOpensVideoPicturesWebsiteAndShare() {
		StarAboutActivity about = Robolectric.buildActivity(StarAboutActivity.class).setup().get();
		about.findViewById(R.id.starTvButton).performClick();
		Intent video = shadowOf(about).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
		// The video button opens PlayVideoActivity with videoTypeCall set to "xitong".
		assertEquals("xitong", video.getStringExtra("videoTypeCall"));
		about.findViewById(R.id.starPictureButton).performClick();
		assertEquals(StarPictureActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.starWebsiteButton).performClick();
		assertEquals(StarWebsiteActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.shareButton).performClick();
		// The share button starts an intent that carries the actual ACTION_SEND intent in
		// EXTRA_INTENT.
		Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void theStarVideoPlaysAloneOnReturnAndAnUnreadableOneCloses() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
		SurfaceHolder surface = ((SurfaceView) video.findViewById(R.id.gridVideoView)).getHolder();
		// the device makes the surface, takes it away when the user leaves, and makes it again on return
		video.surfaceCreated(surface);
		video.surfaceDestroyed(surface);
		video.surfaceCreated(surface);
		assertEquals(1, players.stream().filter(player -> player.getState() != ShadowMediaPlayer.State.END).count());
		// The intis.mp4 path under Baby37 is made to throw IOException when it is set as a source.
		// A new video activity given a surface must then finish rather than stay open.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/Baby37/intis.mp4"),
				new IOException("unreadable"));
		VideoPlayActivity unreadable = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
		unreadable.surfaceCreated(surface);
		assertTrue(unreadable.isFinishing());
	}

	@Test
	public void pictureEnlargesAndExitClosesThePictureFirst() {
		StarPictureActivity pictures = Robolectric.buildActivity(StarPictureActivity.class).setup().get();
		GalleryFlow gallery = pictures.findViewById(R.id.Gallery01);
		// Clicking gallery item 3 shows the enlarged view with the girls3 drawable.
		gallery.performItemClick(null, 3, 3);
		ImageView big = pictures.findViewById(R.id.imageViewgrid);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(R.drawable.girls3, shadowOf(big.getDrawable()).getCreatedFromResId());
		// The first exit press only hides the enlarged picture and keeps the activity. The second
		// press finishes it.
		pictures.findViewById(R.id.buttonpicExit).performClick();
		assertEquals(View.GONE, big.getVisibility());
		assertFalse(pictures.isFinishing());
		pictures.findViewById(R.id.buttonpicExit).performClick();
		assertTrue(pictures.isFinishing());
	}

	@Test
	public void websiteOpensItsAddressAfterTheWait() {
		StarWebsiteActivity website = Robolectric.buildActivity(StarWebsiteActivity.class).setup().get();
		// Nothing is started at once. After 2.1 seconds of looper time, a VIEW intent for the
		// site's address is started.
		assertNull(shadowOf(website).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent browser = shadowOf(website).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://wap.example/freewap/index.php", browser.getDataString());
	}
}
