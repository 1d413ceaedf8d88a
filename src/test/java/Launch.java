/*
 * Runs the app's start-up end to end under Robolectric against MMServer. It launches the launcher
 * activity and lets its queued work run, then waits until that activity is finishing with a fee
 * message saved. It then starts the activity it opened, shows the bottom bar, and checks the class
 * is VideoAlarmActivity. Each screen is drawn to a PNG and summarised on standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalrazo.videoalarm.Device;
import com.zalrazo.videoalarm.settings.SettingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mmserver.MMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the device's part, then the launcher activity as the launcher starts it, to the main
 * screen. Writes a PNG of each screen to target/screens/ and prints a line a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Device.setUp();
		// Started before the activity is created, so the activity's first requests get an answer.
		HttpServer server = MMServer.start(MMServer.PORT);
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is looked up from the manifest instead of being named, so the test
		// follows whichever class the app declares.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(first, launcher).create().start().resume().get();
		// Steps the main looper 150 times so work the activity posted runs before the first
		// screenshot.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		screen(login);
		// Passes once the activity is finishing and PAY_MSG holds a non-empty value, which the
		// next line prints as the fee from MMServer.
		assertTrue(Device.await(() -> login.isFinishing()
				&& !"".equals(SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, ""))));
		System.out.println("fee from MMServer: " + SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, ""));
		// The next activity is built with the very intent the finished one started, so its extras
		// carry over.
		Intent next = shadowOf(login).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> second = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(second, next).setup().get();
		// Advances looper time by six seconds so the main screen's delayed posts run before the
		// key press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // shows the bottom bar
		screen(main);
		assertEquals("VideoAlarmActivity", main.getClass().getSimpleName());
		server.stop(0);
	}

	private static void screen(Activity activity) throws Exception {
		// The first child of the content frame is the layout the activity set.
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The view is measured and laid out at full screen size before drawing, because it may not
		// have a size yet.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = activity.getClass().getSimpleName();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder shows = new StringBuilder();
		// A one-element array lets the recursive describe add to one shared count.
		int[] images = new int[1];
		describe(root, shows, images);
		System.out.println("screen " + name + ": " + images[0] + " images" + shows);
	}

	private static void describe(View view, StringBuilder shows, int[] images) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An ImageView with a drawable adds one to the count. A TextView, buttons included, adds
		// its quoted text when that text is not empty.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			images[0]++;
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shows.append(", \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shows, images);
			}
		}
	}
}
