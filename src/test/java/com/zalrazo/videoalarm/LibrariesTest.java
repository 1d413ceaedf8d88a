package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.PhoneUtils;
import com.zalrazo.libs.systemos.AppManager;
import com.zalrazo.libs.systemos.FontType;
import com.zalrazo.libs.systemos.GraphArith_ZoomIn;
import com.zalrazo.libs.systemos.Graphic;
import com.zalrazo.libs.systemos.WindOS_MediaPlay;
import com.zalrazo.videoalarm.utils.ThreadPoolFactory;
import com.zalrazo.videoalarm.utils.VideoDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		Bitmap bar = Graphic.ZoomToFixShape(app, R.drawable.bigthermometer_bg_1, 17, 179);
		assertEquals(17, bar.getWidth());
		assertEquals(179, bar.getHeight());
		assertEquals(40, Graphic.ZoomToFixShape(bar, 40, 20).getWidth());
		GraphArith_ZoomIn zoom = new GraphArith_ZoomIn();
		zoom.SetRXY(60, 60);
		zoom.SetBottomBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		zoom.SetTopBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		Bitmap lens = zoom.GetZoomInBitmap(bar, 10, 0);
		assertEquals(60, lens.getWidth());
		assertEquals(60, lens.getHeight());
	}

	@Test
	public void appVersionCarrierAndFont() {
		assertEquals("1.0.0.007", AppManager.GetVersionName(app, app.getPackageName()));
		assertEquals(7, AppManager.GetVersionCode(app, app.getPackageName()));
		assertEquals(PhoneUtils.MoblieType.CMCC, PhoneUtils.getMobileType("460021234567890"));
		assertEquals(PhoneUtils.MoblieType.UNICOM, PhoneUtils.getMobileType("460011234567890"));
		assertEquals(PhoneUtils.MoblieType.CHA, PhoneUtils.getMobileType("460031234567890"));
		assertEquals(PhoneUtils.MoblieType.UNKNOWN, PhoneUtils.getMobileType(null));
		assertNotNull(new FontType(app).getTypeFace());
	}

	@Test
	public void videoDbInsertsUpdatesAndDeletes() {
		VideoDB db = new VideoDB(app);
		assertEquals(5, db.insert(1, 5));
		assertEquals(-1, db.insert(2, 5));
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
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		WindOS_MediaPlay media = new WindOS_MediaPlay(app);
		media.PlayFromRes(R.raw.main);
		media.PlayRelease();
		String file = Environment.getExternalStorageDirectory() + "/Baby37/intis.mp4";
		media.PlayFromFile(file);
		media.PlayRelease();
		assertEquals(DataSource.toDataSource(file), played.get(played.size() - 1));
	}

	@Test
	public void threadPoolRunsTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		ThreadPoolFactory.getInstance().execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
