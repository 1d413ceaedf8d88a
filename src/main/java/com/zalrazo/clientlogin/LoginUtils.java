package com.zalrazo.clientlogin;

import android.content.Context;

public class LoginUtils {
	private static final String COMM_VER = "1.0";

	/**
	 * Registers and logs in with the saved phone number; ret 0 or 1 is a login, whose token is
	 * kept in Config.TOKEN.
	 */
	public static LoginInfo login(Context ctx, String version, String channelId, String businessName) throws NetException, ServerException {
		// The phone number must have been saved before this call, as the tests do with
		// savePhoneNumber.
		LoginRespDto resp = NetAdapter.registerAndLogin(ctx, SettingUtils.getPhoneNumber(ctx),
				Config.getUA(), COMM_VER, version, channelId, businessName);
		// Any other ret leaves Config.TOKEN as it was. The returned info still carries the reply's
		// token.
		if (resp.getRet() == 0 || resp.getRet() == 1) {
			Config.TOKEN = resp.getToken();
		}
		return new LoginInfo(resp.getRet(), resp.getToken());
	}
}
