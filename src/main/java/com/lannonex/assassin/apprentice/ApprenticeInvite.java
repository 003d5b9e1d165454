/*
 * Posts an invite-binding request that links the current session user, as the apprentice, to the
 * given invite code and source. It fills the request from UserSession fields and an install time
 * from XMParam. On success it clears the saved "KEY_INVITE_JSON" preference. Errors are ignored.
 */
package com.lannonex.assassin.apprentice;

import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.common.net.JsonResponseCallback;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.PreferenceUtils;
import com.xm.xmcommon.XMParam;

import java.util.HashMap;
import java.util.Map;

import lib.android.base.core.common.component.singleton.BaseSingleton;

public class ApprenticeInvite extends BaseSingleton {

	/**
	 * Returns the shared instance that BaseSingleton keeps for this class.
	 */
	public static ApprenticeInvite getInstance() {
		return BaseSingleton.getInstance(ApprenticeInvite.class);
	}

	public void bindInvitation(String inviteCode, String from) {
		Map<String, String> params = new HashMap<>();
		params.put("apprentice_phone", UserSession.getInstance().getMobile());
		params.put("apprentice_user_id", UserSession.getInstance().getAccountNameByType("2"));
		String platform = UserSession.getInstance().getPlatform();
		// 平台类型转换为接口所需的账号类型
		String account_type = "";
		// Maps the session platform to the account type: "0" gives "99", "1" gives "1", "2" gives
		// "4". Any other value sends an empty account_type, and a null platform makes the String
		// switch throw NullPointerException.
		switch (platform) {
		case "0": account_type = "99"; break;
		case "1": account_type = "1"; break;
		case "2": account_type = "4"; break;
		}
		params.put("account_type", account_type);
		params.put("apprentice_source", "6");
		params.put("apprentice_installtime", XMParam.getInstallTimeForRiskControl());

		params.put("invitecode", inviteCode);
		params.put("from", from);
		params.put("inviteename", UserSession.getInstance().getNickname());
		params.put("inviteehead", UserSession.getInstance().getFigureUrl());

		HttpRequests.post("https://api.invite.example/rebatencenterinvite/public/addInvitationRelationship",
				params, new JsonResponseCallback<String>() {
					@Override
					public void onError(String code, String message) {
					}

					@Override
					public void onData(String data, BaseServer server, String message) {
						// Only a successful bind clears the stored invite JSON, so after an error
						// the saved value is still there.
						PreferenceUtils.putString2("KEY_INVITE_JSON", "");
					}
				});
	}
}
