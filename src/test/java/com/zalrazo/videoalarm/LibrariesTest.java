/*
 * Exercises the helper libraries one at a time. These cover bitmap scaling, magnifying and
 * rotation; the Album image picker; version lookup; carrier detection; fonts; the VideoDB table;
 * media playback; and the shared thread pool. Device.setUp mounts the shadow storage and gives
 * every media source a 3000 ms length before each test.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.PhoneUtils;
import com.zalrazo.libs.systemos.Album;
import com.zalrazo.libs.systemos.AppManager;
import com.zalrazo.libs.systemos.FontType;
import com.zalrazo.libs.systemos.GraphArith_ZoomIn;
import com.zalrazo.libs.systemos.Graphic;
import com.zalrazo.libs.systemos.WindOS_MediaPlay;
import com.zalrazo.videoalarm.utils.ThreadPoolFactory;
import com.zalrazo.videoalarm.utils.VideoDB;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void graphicsScaleAndMagnify() {
		// The drawable is scaled to exactly 17 by 179, and that bitmap is then rescaled to 40 by
		// 20.
		Bitmap bar = Graphic.ZoomToFixShape(app, R.drawable.bigthermometer_bg_1, 17, 179);
		assertEquals(17, bar.getWidth());
		assertEquals(179, bar.getHeight());
		assertEquals(40, Graphic.ZoomToFixShape(bar, 40, 20).getWidth());
		GraphArith_ZoomIn zoom = new GraphArith_ZoomIn();
		// The magnifier is given a 60 by 60 size and layers of the same size. Its output keeps 60
		// by 60 even though the source bar is 17 by 179.
		zoom.SetRXY(60, 60);
		zoom.SetBottomBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		zoom.SetTopBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		Bitmap lens = zoom.GetZoomInBitmap(bar, 10, 0);
		assertEquals(60, lens.getWidth());
		assertEquals(60, lens.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void graphicsRotateAboutTheCentre() {
		Bitmap leftRed = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		leftRed.eraseColor(Color.BLUE);
		// Columns 0 and 1 are red and columns 2 and 3 are blue. Turning 180 degrees about the
		// centre moves red to columns 2 and 3, so (0,1) reads blue and (3,1) reads red for both
		// rotate helpers.
		for (int y = 0; y < 4; y++) {
			leftRed.setPixel(0, y, Color.RED);
			leftRed.setPixel(1, y, Color.RED);
		}
		for (Bitmap turned : List.of(Graphic.RotateShape(leftRed, 180), Graphic.BitmapRotated(leftRed, 180))) {
			assertEquals(Color.BLUE, turned.getPixel(0, 1));
			assertEquals(Color.RED, turned.getPixel(3, 1));
		}
	}

	/** Opens the album, and the picker hands back the image at uri. */
	private ShadowActivity pickImage(Uri uri) {
		// Album is expected to launch an ACTION_GET_CONTENT picker as soon as it is set up. The
		// result is then delivered as if the picker had returned uri, and the album must finish
		// itself afterwards.
		Activity album = Robolectric.buildActivity(Album.class).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(album.isFinishing());
		return shadowOf(album);
	}

	@Test
	public void albumHandsBackThePickedImagesPathOrCancels() throws Exception {
		Uri image = Uri.parse("content://media/external/images/media/7");
		// The content URI gets a readable stream as well as a provider row, so both a stream open
		// and a column query on it succeed.
		shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] { 1 }));
		// A provider under the "media" authority answers every query with one DATA row. That row
		// is the file path Album is expected to hand back as selectedImagePath.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				rows.addRow(new Object[] { "/sdcard/DCIM/7.jpg" });
				return rows;
			}
			public String getType(Uri uri) { return "image/jpeg"; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		ShadowActivity picked = pickImage(image);
		assertEquals(Activity.RESULT_OK, picked.getResultCode());
		assertEquals("/sdcard/DCIM/7.jpg", picked.getResultIntent().getStringExtra("selectedImagePath"));
		File file = new File(Environment.getExternalStorageDirectory(), "7.jpg");
		file.createNewFile();
		// A file URI that no media provider serves makes Album cancel, leaving no result intent.
		ShadowActivity notMedia = pickImage(Uri.fromFile(file));
		assertEquals(Activity.RESULT_CANCELED, notMedia.getResultCode());
		assertNull(notMedia.getResultIntent());
	}

	@Test
	public void appVersionCarrierAndFont() {
		// The name and code are read from the package info of the app under test.
		assertEquals("1.0.0.007", AppManager.GetVersionName(app, app.getPackageName()));
		assertEquals(7, AppManager.GetVersionCode(app, app.getPackageName()));
		// Detection keys on the two digits after 460: 02 gives CMCC, 01 gives UNICOM and 03 gives
		// CHA. A null input gives UNKNOWN.
		assertEquals(PhoneUtils.MoblieType.CMCC, PhoneUtils.getMobileType("460021234567890"));
		assertEquals(PhoneUtils.MoblieType.UNICOM, PhoneUtils.getMobileType("460011234567890"));
		assertEquals(PhoneUtils.MoblieType.CHA, PhoneUtils.getMobileType("460031234567890"));
		assertEquals(PhoneUtils.MoblieType.UNKNOWN, PhoneUtils.getMobileType(null));
		assertNotNull(new FontType(app).getTypeFace());
	}

	@Test
	public void videoDbInsertsUpdatesAndDeletes() {
		VideoDB db = new VideoDB(app);
		// insert returns 5 for the first row keyed 5. A second insert with the same 5 returns -1,
		// so a duplicate is not added.
		assertEquals(5, db.insert(1, 5));
		assertEquals(-1, db.insert(2, 5));
		// update sets the status of row 5 to 3, and the select below reads 3 back from
		// FIELD_STATUS.
		db.update(5, 3);
		Cursor rows = db.select();
		assertTrue(rows.moveToFirst());
		assertEquals(3, rows.getInt(rows.getColumnIndex(VideoDB.FIELD_STATUS)));
		rows.close();
		db.delete(5);
		rows = db.select();
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void mediaPlaysFromResourcesAndFiles() {
		List<DataSource> played = new ArrayList<DataSource>();
		// Replaces the provider from Device.setUp with one that records every data source opened,
		// still reporting 3000 ms. The last recorded entry therefore shows the file PlayFromFile
		// used.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		WindOS_MediaPlay media = new WindOS_MediaPlay(app);
		media.PlayFromRes(R.raw.main);
		// Each play is released before the next one, so the second play starts on a freed player.
		media.PlayRelease();
		String file = Environment.getExternalStorageDirectory() + "/Baby37/intis.mp4";
		media.PlayFromFile(file);
		media.PlayRelease();
		assertEquals(DataSource.toDataSource(file), played.get(played.size() - 1));
	}

	@Test
	public void threadPoolRunsTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The latch counts down once the pool has run the task. await gives up after five seconds
		// and returns false if the task never ran.
		ThreadPoolFactory.getInstance().execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
