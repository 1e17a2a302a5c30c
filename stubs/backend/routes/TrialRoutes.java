/*
 * Stand-in for the app's own server, which can't be had: the trial paths of the start screens
 * (base/triallogin), served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Routes;
import backend.Store;

import org.json.JSONObject;

/**
 * Phone check, verify code, industries and the trial start. A trial is a purchase check that
 * stays in force: the trial start is refused (code "0") with a trial whose exprie_time is
 * already past, so nothing opens past it. The app sends the phone number only encoded
 * (LoginUtils.encodeValue, one way); the stand-in keeps it as given and never decodes it.
 */
public class TrialRoutes implements Routes {

	public static final String CHECK_PHONE = "/client/v1/quickExperienceVerfiyCode.action";
	public static final String SEND_CODE = "/client/v1/getExperienceVerfiyCode.action";
	public static final String CHECK_CODE = "/client/v1/checkExperienceVerfiyCode.action";
	public static final String INDUSTRIES = "/client/getExperienceVersionOptions.action";
	public static final String START = "/client/startExperienceVersion.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(CHECK_PHONE, r -> {
			String encoded = r.param("params.encodeMobile", "");
			if (encoded.length() == 0) {
				return BackendServer.fail("请输入手机号");
			}
			JSONObject clue = clue(store, encoded);
			JSONObject data = new JSONObject();
			data.put("mobileBinding", bound(store, encoded) ? "1" : "0");
			data.put("clueId", clue.getString("id"));
			data.put("isUsed", clue.optString("applied", "0"));
			data.put("keyid", clue.getString("id"));
			return BackendServer.ok(data);
		});

		server.on(SEND_CODE, r -> {
			String encoded = r.param("params.encodeMobile", "");
			if (encoded.length() == 0) {
				return BackendServer.fail("请输入手机号");
			}
			return BackendServer.ok(new JSONObject().put("keyid", LoginRoutes.sendCode(store, encoded, "trial")));
		});

		server.on(CHECK_CODE, r -> LoginRoutes.checkCode(store, r.param("params.keyid", ""), r.param("params.verfiycode", ""))
				? BackendServer.ok(Store.array(store.list("industries")))
				: BackendServer.fail("验证码错误或已过期"));

		server.on(INDUSTRIES, r -> BackendServer.ok(Store.array(store.list("industries"))));

		server.on(START, r -> {
			String industry = r.param("params.industryId", "");
			if (store.find("industries", "versionid", industry) == null) {
				return BackendServer.fail("请选择行业");
			}
			JSONObject clue = clue(store, r.param("params.clueId", ""));
			clue.put("applied", "1");
			clue.put("industry_id", industry);
			store.save("trial_clues", clue);
			long now = System.currentTimeMillis();
			JSONObject data = new JSONObject();
			data.put("first", "0");
			data.put("datetime", String.valueOf(now));
			// The trial ended a day ago: the trial is not in force.
			data.put("exprie_time", String.valueOf(now - 24 * 3600 * 1000L));
			return BackendServer.reply("0", "体验已到期", data);
		});
	}

	/** The trial clue of this (encoded) phone number, made on first sight. */
	private static JSONObject clue(Store store, String encoded) throws Exception {
		JSONObject clue = store.find("trial_clues", "mobile", encoded);
		if (clue == null) {
			clue = store.find("trial_clues", "id", encoded);
		}
		if (clue == null) {
			clue = new JSONObject();
			clue.put("mobile", encoded);
			clue.put("applied", "0");
			clue.put("create_time", BackendServer.formatTime(System.currentTimeMillis()));
			store.save("trial_clues", clue);
		}
		return clue;
	}

	/** Whether an employee's mobile, encoded the app's one-way way, is this one. */
	private static boolean bound(Store store, String encoded) {
		try {
			Class<?> c = Class.forName("com.wellavan.base.login.util.LoginUtils");
			for (JSONObject e : store.list("employees")) {
				String mobile = e.optString("mobile");
				if (mobile.length() > 0 && encoded.equals(c.getMethod("encodeValue", String.class).invoke(null, mobile))) {
					return true;
				}
			}
		} catch (Throwable e) {
			// the login code is not in the build: no number counts as bound
		}
		return false;
	}
}
