/*
 * Exercises the storage helpers directly, without screens. It covers SettingManager's string and
 * boolean settings, FileUtils' copy, exist, delete and extension calls, JsonUtils' status and
 * alarm files, and MoveVideo's folder listing. Paths are relative to Robolectric's external
 * storage directory, held in sd, with the app's files under Baby37.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zalrazo.videoalarm.entity.FileInfo;
import com.zalrazo.videoalarm.management.ZSBootReceiver;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.FileUtils;
import com.zalrazo.videoalarm.utils.JsonUtils;
import com.zalrazo.videoalarm.video.MoveVideo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	/**
	 * Read when each test instance is created, after Robolectric has set up its environment.
	 */
	private final String sd = Environment.getExternalStorageDirectory().toString();

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void settingsKeepBothTypesAndGiveDefaults() {
		SettingManager settings = SettingManager.getInstance();
		// Before any write, each read returns the default it was given.
		assertEquals("none", settings.readSetting(SettingManager.PAYCODE, "none"));
		assertEquals(true, settings.readSetting(SettingManager.ISFIRST, true));
		settings.writeSetting(SettingManager.PAYCODE, "30000");
		settings.writeSetting(SettingManager.ISFIRST, false);
		assertEquals("30000", settings.readSetting(SettingManager.PAYCODE, "none"));
		assertEquals(false, settings.readSetting(SettingManager.ISFIRST, true));
	}

	@Test
	public void fileUtilsCopiesChecksDeletesAndNamesExtensions() throws Exception {
		FileUtils files = new FileUtils();
		// zipFile with an id writes Baby37/<id>.mp4, here the three bytes for id 7. With a full
		// path it writes to that path, and the myvoides folder is made along the way.
		files.zipFile(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), 7);
		assertTrue(files.isFileExist("Baby37/7.mp4"));
		assertEquals(3, new File(sd, "Baby37/7.mp4").length());
		files.zipFile(new ByteArrayInputStream(new byte[] { 1 }), sd + "/Baby37/myvoides/7.mp4");
		assertTrue(files.isFileExist("Baby37/myvoides/7.mp4"));
		files.deleteSDFile("Baby37/7.mp4");
		assertFalse(files.isFileExist("Baby37/7.mp4"));
		// removeFile takes a full path and removes a folder together with its contents.
		files.removeFile(sd + "/Baby37/myvoides");
		assertFalse(files.isFileExist("Baby37/myvoides"));
		// The extension is cut at the last dot, so the dot inside a.b is skipped and .mp3 comes
		// back. With no dot at all, the answer is an empty string.
		assertEquals(".mp3", files.fetchStr("/a.b/song.mp3", "."));
		assertEquals("", files.fetchStr("noext", "."));
	}

	@Test
	public void firstRunCopyLeavesIntroAndAWritableDataFolder() throws Exception {
		FileUtils files = new FileUtils();
		JsonUtils json = new JsonUtils();
		// Baby37 is removed first, so the intro copy and the status write must create the folder
		// themselves.
		files.removeFile(sd + "/Baby37");
		files.zipFile(RuntimeEnvironment.getApplication().getAssets().open("intis.mp4"));
		assertTrue(files.isFileExist("Baby37/intis.mp4"));
		int[] status = new int[40];
		// Only the last of the 40 entries is set, so the round trip shows that the end of the
		// array survives.
		status[39] = 3;
		json.WriteVideoStaut(status);
		assertArrayEquals(status, json.ReadVideoStaut());
	}

	@Test
	public void alarmFileIsWrittenAndReadBack() {
		// Four alarms given as parallel arrays of ids, display times, on flags, hours and minutes.
		// Entry i of each array describes the same alarm.
		new JsonUtils().WriteJsonFile(new long[] { 1, 2, 3, 4 }, new String[] { "08:00", "10:00", "18:30", "21:00" },
				new boolean[] { true, false, true, false }, new int[] { 8, 10, 18, 21 }, new int[] { 0, 0, 30, 0 });
		ZSBootReceiver receiver = new ZSBootReceiver();
		// getAllDate fills the receiver's public fields from the alarm file.
		receiver.getAllDate();
		assertArrayEquals(new String[] { "08:00", "10:00", "18:30", "21:00" }, receiver.alarmTextTime);
		assertArrayEquals(new boolean[] { true, false, true, false }, receiver.alarmBos);
	}

	@Test
	public void moveVideoListsOnlyVideosAndSongsSorted() throws Exception {
		File dir = new File(sd, "Baby37/myvoides");
		dir.mkdirs();
		// One file of each kind: the text file must be left out of the list.
		for (String name : new String[] { "c.3gp", "notes.txt", "b.mp4", "a.mp3" }) {
			new File(dir, name).createNewFile();
		}
		ArrayList<FileInfo> list = MoveVideo.getFiles(dir.getPath());
		assertEquals(3, list.size());
		// The list is sorted by name, so a.mp3 comes first, and its IsMP34 flag is false.
		assertEquals("a.mp3", list.get(0).getVoideoName());
		assertFalse(list.get(0).IsMP34);
		assertEquals("b.mp4", list.get(1).getVoideoName());
		assertEquals("c.3gp", list.get(2).getVoideoName());
	}
}
