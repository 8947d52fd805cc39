/*
 * Calls the app's network layer directly, Authorizer for login and NetworkApi for the rest,
 * against the BackendServer, and checks the reply codes. Codes sent by SMS are read back from the
 * server's log, so a registration can be tried with both a right and a wrong code.
 */
package com.dalnotro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnotro.AppTestSupport;
import com.dalnotro.FDiningApplication;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.stub.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's network layer (Authorizer, NetworkApiImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	private BackendServer server;
	private NetworkApi api;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		api = FDiningApplication.getFDiningApplication().getNetApi();
	}

	/** Logs in through Authorizer; returns {"ok" or "fail", reply}. */
	private String[] login(String user, String pwd) throws Exception {
		final String[] out = new String[2];
		Authorizer.login(user, pwd, new Authorizer.AuthorizeCallback() {
			public void onAuthSuccess(String r) { out[1] = r; out[0] = "ok"; }
			public void onAuthFailure(String r) { out[1] = r; out[0] = "fail"; }
		});
		AppTestSupport.waitFor(() -> out[0] != null);
		return out;
	}

	private void assertLoginFails(String user, String pwd, String code) throws Exception {
		String[] r = login(user, pwd);
		assertEquals("fail", r[0]);
		assertEquals(code, new NetworkBean(r[1]).getCode());
	}

	/** Sends a phone code through the app and reads it from the server's SMS log. */
	private String phoneCode(String mobile) {
		// The code is taken from the newest log entry, so it belongs to this request only if
		// nothing else was texted in between.
		api.GetPhoneCode(mobile);
		List<String[]> log = server.getSmsLog();
		return log.get(log.size() - 1)[1];
	}

	private String register(String name, String contact, String tel, String mobile, String code) {
		// Every registration uses the password abc123, which the final login of newshop relies on.
		return api.register(name, "abc123", "Shop", contact, tel, mobile, code, "acct").getCode();
	}

	@Test
	public void registerRules() throws Exception {
		// The checks run in order: a wrong code, a taken user name, a mobile that gets no code, an
		// empty contact, then success, after which the same mobile is refused for another shop.
		String code = phoneCode("13900000009");
		assertEquals("10091", register("newshop", "Li", "010-1234567", "13900000009", "0" + code));
		assertEquals("10094", register("shop1", "Li", "010-1234567", "13900000009", code));
		assertEquals("10096", api.GetPhoneCode("13800000001").getCode());
		assertEquals("19030", register("newshop", "", "010-1234567", "13900000009", code));
		assertEquals("10020", register("newshop", "Li", "010-1234567", "13900000009", code));
		// a mobile taken since its code was sent
		assertEquals("10096", register("othershop", "Li", "010-1234567", "13900000009", code));
		// the new supplier waits for review
		assertLoginFails("newshop", "abc123", "10030");
	}

	@Test
	public void serverDownGivesNull() throws Exception {
		// With the server stopped, NetworkApi calls return null instead of a reply, and login
		// reports a failure whose reply is null.
		server.stop();
		assertNull(api.City());
		assertNull(api.register("a", "b", "c", "d", "e", "f", "g", "h"));
		String[] r = login("shop1", "123456");
		assertEquals("fail", r[0]);
		assertNull(r[1]);
	}
}
