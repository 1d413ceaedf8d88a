/*
 * Runs BGLoginLogic against a local MMServer that is started before each test and stopped after
 * it. It then checks what the logic leaves in SettingManager and in the JSON store read by
 * JsonUtils. Device.setUp first mounts the shadow storage and resets VideoAlarmActivity's static
 * fields.
 */
package com.zalrazo.videoalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zalrazo.clientlogin.SettingUtils;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.JsonUtils;

import mmserver.MMServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BGLoginLogicTest {
	private HttpServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		// Started before each test so the logic's requests have a server to answer them. stop(0)
		// in tearDown closes it without waiting, which frees MMServer.PORT for the next test.
		server = MMServer.start(MMServer.PORT);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void noLoginPayWritesThePriceOfTheDefaultFee() {
		BGLoginLogic.NoLoginPay(ctx);
		// Polls with Device.await, which keeps running the main looper, until PAY_MSG is no longer
		// its empty default. Only then is the exact text compared, and the check gives up after
		// ten seconds.
		assertTrue(Device.await(() -> !"".equals(SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, ""))));
		assertEquals("更多精彩只需2元即可体验！", SettingManager.getInstance().readSetting(SettingManager.PAY_MSG, ""));
	}

	@Test
	public void loginAndLoadMMRunsToOneAndMarksTheDownload() {
		SettingUtils.savePhoneNumber(ctx, "13800000000");
		BGLoginLogic.mContext = ctx;
		// doInBackground is called straight on the test thread rather than through execute, so the
		// static mContext it needs is set by hand just above.
		assertEquals(1, (int) new BGLoginLogic.AsyncRequestLoginAndLoadMM().doInBackground(0));
		assertEquals(BGLoginLogic.IS_DOWN_MMS, SettingManager.getInstance().readSetting(SettingManager.ISDOWNMM, ""));
		assertEquals(250, new JsonUtils().readMMOrCode()[0]);
	}
}
