/*
 * Tests the video grid in VideoBrowseActivity: the daily unlock count, how tiles follow files and
 * statuses, downloads through GridViewDownsService, and the long-press menu's cancel, record and
 * import actions. A local HttpServer plays the video host. The download tests build the service
 * themselves from the intent the grid started, because Robolectric only records that intent.
 * JsonUtils holds the shared state the tests check: the 40-entry status array, the unlock count
 * with its date, the file types, and the id of the download in progress.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.management.PlayVideoActivity;
import com.zalrazo.videoalarm.management.TellMeImgActivity;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.video.GridViewDownsService;
import com.zalrazo.videoalarm.video.MoveVideo;
import com.zalrazo.videoalarm.video.VideoBrowseActivity;
import com.zalrazo.videoalarm.video.VideoOnLongCLMenus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final FileUtils files = new FileUtils();
	private final JsonUtils json = new JsonUtils();
	private HttpServer videoServer;

	@Before
	public void setUp() {
		Device.setUp();
		// An id of -1 means no download is in progress. A stored id makes the service refuse a new
		// download, as aSecondDownloadWaitsForTheFirst shows.
		json.WritevoideID(-1);
	}

	@After
	public void tearDown() {
		if (videoServer != null) {
			// Stopped with no delay, so the next test can bind port 80 again.
			videoServer.stop(0);
		}
	}

	private static String today() {
		Calendar now = Calendar.getInstance();
		// Calendar's month is zero-based, and the two parts are joined with no separator: March 5
		// gives 2 and 5, so "25". Writing this value with the unlock count makes the grid treat
		// the count as already updated today.
		return "" + now.get(Calendar.MONTH) + now.get(Calendar.DATE);
	}

	/** The video server: videos.example resolves here; only 4.mp4 is on it. */
	private void serveVideos() throws Exception {
		serveVideos(new CountDownLatch(0));
	}

	/** The same server, sending only the first 1024 bytes of a video until held counts down. */
	private void serveVideos(CountDownLatch held) throws Exception {
		// Binds port 80 on the loopback address, so that port must be free and allowed on the test
		// machine.
		videoServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		videoServer.createContext("/baby37/android/", exchange -> {
			// Only paths ending in /4.mp4 get 200 and a 5000-byte body. Anything else gets 404
			// with a 10-byte body, which the download must treat as a failure.
			boolean found = exchange.getRequestURI().getPath().endsWith("/4.mp4");
			byte[] body = new byte[found ? 5000 : 10];
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			OutputStream out = exchange.getResponseBody();
			// The first min(1024, length) bytes are flushed before waiting on held, so the client
			// can see a partly written file. A zero latch returns at once. A 10-byte body goes out
			// whole here, and the second write is empty.
			int first = Math.min(1024, body.length);
			out.write(body, 0, first);
			out.flush();
			try {
				held.await();
			} catch (InterruptedException e) {
				// On interruption, the rest of the body is never sent.
				return;
			}
			out.write(body, first, body.length - first);
			out.close();
		});
		videoServer.start();
	}

	private VideoBrowseActivity grid() {
		return Robolectric.buildActivity(VideoBrowseActivity.class).setup().get();
	}

	private void tap(VideoBrowseActivity grid, int tile) {
		GridView view = grid.findViewById(R.id.videoGridView);
		// The position doubles as the id, and no child view is passed.
		view.performItemClick(null, tile, tile);
	}

	@Test
	public void unlockCountGrowsOnceADay() {
		// Each pair is the stored count and the count expected after opening the grid on a new
		// day: 1 becomes 2, 2 becomes 5, and 20 stays 20.
		int[][] beforeAfter = { { 1, 2 }, { 2, 5 }, { 20, 20 } };
		for (int[] counts : beforeAfter) {
			// "old" never equals today's value, so each opening counts as a new day.
			json.WritejiesuoFile("old", counts[0]);
			grid();
			assertEquals(counts[1], json.readJiesuoShuzi());
		}
		// A second opening with no new date written must leave the count at 20.
		grid();
		assertEquals(20, json.readJiesuoShuzi());
	}

	@Test
	public void tilesFollowFilesAndStatuses() {
		// Today's value with count 5 keeps the grid from changing the count during this test.
		json.WritejiesuoFile(today(), 5);
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 0);
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 8);
		// Files exist for tiles 0 and 8 only. Tile 0's status 2 must read back as DOWNLOADANDPLAY.
		// Tile 1 has status 2 but no file, so it must drop to NODOWNLOAD. Tiles 2 and 8 keep their
		// statuses.
		int[] status = new int[40];
		status[0] = 2;
		status[1] = 2;
		status[2] = VideoBrowseActivity.ADV_PAY_COIN;
		status[8] = VideoBrowseActivity.DOWNLOADNOPLAY;
		json.WriteVideoStaut(status);
		VideoBrowseActivity grid = grid();
		int[] now = json.ReadVideoStaut();
		assertEquals(VideoBrowseActivity.DOWNLOADANDPLAY, now[0]);
		assertEquals(VideoBrowseActivity.NODOWNLOAD, now[1]);
		assertEquals(VideoBrowseActivity.ADV_PAY_COIN, now[2]);
		assertEquals(VideoBrowseActivity.DOWNLOADNOPLAY, now[8]);
		// A playable tile opens PlayVideoActivity with the landscape type hengping.
		tap(grid, 0);
		Intent play = shadowOf(grid).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("hengping", play.getStringExtra("videoTypeCall"));
		// A DOWNLOADNOPLAY tile opens TellMeImgActivity instead of a player.
		tap(grid, 8);
		assertEquals(TellMeImgActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAMissingVideoDownloadsIt() throws Exception {
		serveVideos();
		json.WritejiesuoFile(today(), 5);
		VideoBrowseActivity grid = grid();
		tap(grid, 4);
		Intent download = shadowOf(grid).getNextStartedService();
		assertEquals(GridViewDownsService.class.getName(), download.getComponent().getClassName());
		// The service is started by hand with start id 1. The result is polled from the status
		// file because it arrives after startCommand returns.
		Robolectric.buildService(GridViewDownsService.class, download).create().startCommand(0, 1);
		assertTrue(Device.await(() -> json.ReadVideoStaut()[4] == VideoBrowseActivity.DOWNLOADANDPLAY));
		// The whole 5000-byte body must land, and the in-progress id must return to -1.
		assertEquals(5000, new File(Environment.getExternalStorageDirectory(), "Baby37/4.mp4").length());
		assertEquals(-1, json.readvoideID());
	}

	@Test
	public void aFailedDownloadIsDeletedAndReportedAndTheNextOneFinishes() throws Exception {
		serveVideos();
		json.WritejiesuoFile(today(), 5);
		VideoBrowseActivity grid = grid();
		// Tile 3 is not on the server, so this download gets a 404.
		tap(grid, 3);
		ServiceController<GridViewDownsService> service = Robolectric
				.buildService(GridViewDownsService.class, shadowOf(grid).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(Device.await(() -> "网络连接失败....".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(files.isFileExist("Baby37/3.mp4"));
		assertEquals(VideoBrowseActivity.NODOWNLOAD, json.ReadVideoStaut()[3]);
		tap(grid, 4); // the service that failed is still running and takes this download
		// The same controller is used with start id 2, so the same service object takes the second
		// command.
		service.withIntent(shadowOf(grid).getNextStartedService()).startCommand(0, 2);
		assertTrue(Device.await(() -> json.ReadVideoStaut()[4] == VideoBrowseActivity.DOWNLOADANDPLAY));
		assertEquals(5000, new File(Environment.getExternalStorageDirectory(), "Baby37/4.mp4").length());
		assertEquals(-1, json.readvoideID());
	}

	@Test
	public void aDownloadStoppedHalfWayIsUndoneSoAnotherCanStart() throws Exception {
		// A count of one holds the server after the first 1024 bytes.
		CountDownLatch held = new CountDownLatch(1);
		serveVideos(held);
		json.WritejiesuoFile(today(), 5);
		VideoBrowseActivity grid = grid();
		tap(grid, 4);
		ServiceController<GridViewDownsService> service = Robolectric
				.buildService(GridViewDownsService.class, shadowOf(grid).getNextStartedService()).create().startCommand(0, 1);
		File video = new File(Environment.getExternalStorageDirectory(), "Baby37/4.mp4");
		// Waits until part of the body is on disk, so the destroy lands in the middle of the
		// transfer.
		assertTrue(Device.await(() -> video.length() > 0));
		service.destroy(); // as the app stops it when the main screen closes
		// Releasing the server lets the pending transfer end. The test then expects the
		// in-progress id cleared, the partial file gone and tile 4 reset to NODOWNLOAD.
		held.countDown();
		assertTrue(Device.await(() -> json.readvoideID() == -1));
		assertFalse(video.exists());
		assertEquals(VideoBrowseActivity.NODOWNLOAD, json.ReadVideoStaut()[4]);
		// the system starts it again, with no intent, after it killed the process
		Robolectric.buildService(GridViewDownsService.class).create().get().onStartCommand(null, 0, 2);
	}

	@Test
	public void aSecondDownloadWaitsForTheFirst() {
		// Id 3 is stored as in progress. A start for id 6 must show the wait toast and leave 3
		// stored.
		json.WritevoideID(3);
		Intent second = new Intent(app, GridViewDownsService.class).putExtra("fileNameId", 6);
		Robolectric.buildService(GridViewDownsService.class, second).create().startCommand(0, 1);
		assertEquals("正在下载，请稍等。。。", ShadowToast.getTextOfLatestToast());
		assertEquals(3, json.readvoideID());
	}

	/** A finger held on the tile for a second; returns the grid. */
	private VideoBrowseActivity longPress(int tile) {
		VideoBrowseActivity grid = grid();
		GridView view = grid.findViewById(R.id.videoGridView);
		// setSelection scrolls the tile into view, and idle lays the grid out. getChildAt counts
		// only visible children, so tile 21 with 18 as the first visible tile is child 3.
		view.setSelection(tile);
		shadowOf(Looper.getMainLooper()).idle();
		Device.touch(view.getChildAt(tile - view.getFirstVisiblePosition()), Duration.ofSeconds(1));
		return grid;
	}

	@Test
	public void aLongPressOnAnAddedVideoOpensOnlyItsMenu() {
		// Tile 21 has a file, the status DOWNLOADANDPLAY and a stored type, so it counts as an
		// added video.
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 21);
		int[] status = new int[40];
		status[21] = VideoBrowseActivity.DOWNLOADANDPLAY;
		json.WriteVideoStaut(status);
		String[] types = new String[40];
		Arrays.fill(types, "mp4");
		json.WriteLeixing(types);
		VideoBrowseActivity grid = longPress(21);
		Intent menu = shadowOf(grid).getNextStartedActivity();
		assertEquals(VideoOnLongCLMenus.class.getName(), menu.getComponent().getClassName());
		assertEquals(21, menu.getIntExtra("videoIDBL", -1));
		// The press must open only the menu: a second started screen or any toast would mean it
		// also acted as a tap.
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void longPressCancelDeletesTheVideo() {
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), 25);
		// The menu is built from the intent the long press started, so it receives that tile's
		// videoIDBL.
		VideoOnLongCLMenus menu = Robolectric.buildActivity(VideoOnLongCLMenus.class, shadowOf(longPress(25)).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.imageButtoncancel).performClick();
		assertEquals("取消视频成功", ShadowToast.getTextOfLatestToast());
		assertFalse(files.isFileExist("Baby37/25.mp4"));
	}

	@Test
	public void aRecordingSetAsTheAlarmIsCopiedWhole() throws Exception {
		File recording = new File(Environment.getExternalStorageDirectory(), "recording.mp4");
		// mkfifo makes a named pipe, so a reader blocks until more bytes are written and sees the
		// end only when the writer closes. The host must provide a mkfifo command.
		new ProcessBuilder("mkfifo", recording.getPath()).start().waitFor();
		CountDownLatch confirmed = new CountDownLatch(1);
		// Opening a pipe for writing waits for a reader, so this thread blocks until the copy
		// opens the file. It then sends 3000 bytes and holds the last 2000 until confirmed counts
		// down.
		Thread camera = new Thread(() -> { // the camera app still hands the recording over
			try (FileOutputStream out = new FileOutputStream(recording)) {
				out.write(new byte[3000]);
				out.flush();
				confirmed.await();
				out.write(new byte[2000]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		camera.start();
		VideoOnLongCLMenus menu = Robolectric.buildActivity(VideoOnLongCLMenus.class, shadowOf(longPress(25)).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.imageButtonrecording).performClick();
		ShadowActivity.IntentForResult record = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
		shadowOf(menu).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording)));
		// The positive button accepts the recording for the tile, which starts the copy.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After half a second, the copy has had time to read the first 3000 bytes and wait. Only
		// after the release can the file reach 5000 bytes, so a copy that ends at the first pause
		// fails here.
		Thread.sleep(500); // the camera app takes a while yet
		confirmed.countDown();
		assertTrue(Device.await(() -> new File(Environment.getExternalStorageDirectory(), "Baby37/25.mp4").length() == 5000));
	}

	@Test
	public void longPressImportCopiesTheChosenFile() throws Exception {
		// A two-byte song is placed in the folder the import list shows. All types start as mp4,
		// so the change to mp3 on tile 25 can be seen.
		files.zipFile(new ByteArrayInputStream(new byte[] { 9, 9 }), Environment.getExternalStorageDirectory() + "/Baby37/myvoides/song.mp3");
		String[] types = new String[40];
		Arrays.fill(types, "mp4");
		json.WriteLeixing(types);
		VideoOnLongCLMenus menu = Robolectric.buildActivity(VideoOnLongCLMenus.class, shadowOf(longPress(25)).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.imageButtonimporting).performClick();
		MoveVideo list = Robolectric.buildActivity(MoveVideo.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView songs = list.findViewById(R.id.listViewVideo);
		// Choosing the first and only entry copies it over tile 25's video.
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		assertTrue(Device.await(() -> new File(Environment.getExternalStorageDirectory(), "Baby37/25.mp4").length() == 2));
		assertEquals("mp3", json.readLeixing()[25]);
	}
}
