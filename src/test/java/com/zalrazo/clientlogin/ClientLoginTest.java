/*
 * Drives the client login library against MMServer, which is restarted before each test. It checks
 * the fee list, the login token, order result codes, how malformed XML is handled, encrypted
 * password storage and the thread pool.
 */
package com.zalrazo.clientlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zalrazo.videoalarm.Device;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mmserver.MMServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientLoginTest {
	private HttpServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = MMServer.start(MMServer.PORT);
		// The token is static, so clearing it keeps one test's login from carrying into the next.
		Config.TOKEN = null;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Replaces the server by one that answers every path with the given body. */
	private void serverAnswers(String body) throws Exception {
		server.stop(0);
		// Binds the same port on the loopback address, so the client reaches this server without
		// any change.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), MMServer.PORT), 0);
		server.createContext("/", exchange -> {
			byte[] data = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		});
		server.start();
	}

	@Test
	public void feeListIsFetchedAndParsed() throws Exception {
		List<FeeUnion> fees = NetAdapter.getFeeUnions(ctx, "BABY 37°");
		assertEquals(1, fees.size());
		assertEquals("00", fees.get(0).getFeetype());
		assertEquals(200, fees.get(0).getFee());
	}

	@Test
	public void loginKeepsTheToken() throws Exception {
		SettingUtils.savePhoneNumber(ctx, "13800000000");
		LoginInfo info = LoginUtils.login(ctx, "v1", "91", "BABY 37°");
		// A return code of 1 counts as a login, so the token, "tk" followed by the phone number,
		// is stored in Config.TOKEN.
		assertEquals(1, info.getRetCode());
		assertEquals("tk13800000000", Config.TOKEN);
	}

	@Test
	public void payUtilsResultCodes() throws Exception {
		// With no token set, checkOrder and order are both expected to return 0.
		assertEquals(0, PayUtils.checkOrder(ctx).getRetCode());
		assertEquals(0, PayUtils.order(ctx, new CheckOrderInfo()));

		Config.TOKEN = "tk1";
		CheckOrderInfo info = PayUtils.checkOrder(ctx);
		// Once a token is set, the server reports code 2 with price 2 and type 5, meaning an order
		// may be sent.
		assertEquals(2, info.getRetCode());
		assertEquals(2, info.getPrice());
		assertEquals(5, info.type);
		assertEquals(5, PayUtils.order(ctx, info)); // the server refuses every order
		// A null info gives 4, and an info of type 0, already ordered, gives 3.
		assertEquals(4, PayUtils.order(ctx, null));
		CheckOrderInfo ordered = new CheckOrderInfo();
		ordered.type = 0;
		assertEquals(3, PayUtils.order(ctx, ordered));

		// With the server gone, the network failure shows as 4 from checkOrder and 6 from order.
		server.stop(0);
		assertEquals(4, PayUtils.checkOrder(ctx).getRetCode());
		assertEquals(6, PayUtils.order(ctx, info));
	}

	@Test
	public void malformedXmlBecomesServerException() throws Exception {
		serverAnswers("<resp><ret>oops");
		try {
			// The truncated XML must surface from login as the checked ServerException, while
			// checkOrder turns it into code 3.
			NetAdapter.login(ctx, "1", "pw", null, null, null, null);
			fail();
		} catch (ServerException expected) {
		}
		Config.TOKEN = "tk1";
		assertEquals(3, PayUtils.checkOrder(ctx).getRetCode());
		try {
			NetAdapter.orderByServiceType(ctx, "1", "ua", "tk1", "s", "91");
			fail();
		} catch (RuntimeException expected) { // no try there: the parse error escapes unchecked
		}
	}

	@Test
	public void registerPasswordIsStoredEncrypted() {
		SettingUtils.saveRegisterPwd(ctx, "pw123");
		String stored = ctx.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("register_pwd", null);
		// The stored preference must differ from the plain password, and getRegisterPwd must still
		// give the password back.
		assertNotEquals("pw123", stored);
		assertEquals("pw123", SettingUtils.getRegisterPwd(ctx));
		// Under another key the same stored text must decrypt to null.
		assertNull(AppSecurityUtils.AES.decrypt(stored, "another key"));
	}

	@Test
	public void threadPoolRunsTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// Passes only if the pool runs the task within five seconds.
		ThreadPoolFactory.getInstance().execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
