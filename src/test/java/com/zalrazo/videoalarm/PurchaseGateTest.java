/*
 * Drives the main screen's paid buttons under Robolectric and checks the gate between those
 * buttons and the screens they open. Unpaid taps on select must end in a failure toast with is_pay
 * still false. Paid taps open MyManageActivity and CallDownLoadPhoneActivity. A finished billing
 * stores is_pay and opens the screen named in VideoAlarmActivity.wantGoto. The confirm answer only
 * exists after LoginActivity has run, so the unpaid test starts from the login screen and reaches
 * the main screen through it.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.management.CallDownLoadPhoneActivity;
import com.zalrazo.videoalarm.management.MyManageActivity;
import com.zalrazo.videoalarm.settings.SettingManager;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseGateTest {
	@Before
	public void setUp() {
		Device.setUp();
	}

	/** The main screen after its intro, when its buttons are enabled. */
	static VideoAlarmActivity mainScreen() {
		return mainScreen(null);
	}

	static VideoAlarmActivity mainScreen(Intent intent) {
		VideoAlarmActivity main = Robolectric.buildActivity(VideoAlarmActivity.class, intent).setup().get();
		// Advances the main looper's clock by six seconds, so every task the screen posted with a
		// shorter delay runs before the screen is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return main;
	}

	@Test
	public void selectForTheUnpaidEndsInPaymentFailure() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(Device.await(() -> VideoAlarmActivity.confirmResponeBean != null && login.isFinishing()));
		// The main screen is opened with the intent the login screen started, as a real launch
		// would deliver it.
		VideoAlarmActivity main = mainScreen(shadowOf(login).getNextStartedActivity());
		main.findViewById(R.id.main_selectButton).performClick();
		// Runs what the click posted to the main looper, including the pay answer, before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The default passed here is false, so this fails only if the failed payment wrote true.
		assertEquals(false, SettingManager.getInstance().readSetting("is_pay", false));
	}

	@Test
	public void beforeTheConfirmAnswerTheUserIsAskedToWait() {
		// No login ran, so there is no confirm answer yet. The call button must refuse with the
		// wait toast and start nothing.
		VideoAlarmActivity main = mainScreen();
		main.findViewById(R.id.main_callButton).performClick();
		assertEquals("正在请求数据，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void paidSelectAndCallOpenTheirScreens() {
		// The paid flag is set before the screen exists, so these taps never enter a billing flow.
		SettingManager.getInstance().writeSetting("is_pay", true);
		VideoAlarmActivity main = mainScreen();
		main.findViewById(R.id.buttonMainxibaSelect).performClick();
		assertEquals(MyManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.buttonMainxibaCall).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(CallDownLoadPhoneActivity.class.getName(), call.getComponent().getClassName());
	}

	@Test
	public void billingSuccessStoresThePaymentAndOpensTheWantedScreen() {
		VideoAlarmActivity main = mainScreen();
		// The listener is wired straight to the screen and given a finished billing with code 102
		// and an empty map. wantGoto decides which screen opens afterwards.
		IAPListener listener = new IAPListener(main, new IAPHandler(main));
		VideoAlarmActivity.wantGoto = "CallDownLoadPhoneActivity";
		listener.onBillingFinish(102, new HashMap<String, String>());
		assertEquals(true, SettingManager.getInstance().readSetting("is_pay", false));
		assertEquals(CallDownLoadPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
