package com.wellavan.base.login.util;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * LoginUtils under the name the settings and account-safety screens call it by: getConfig and
 * getValue read sys/customconfig.xml (getCustomConfig), checkPassword is validatePassword and
 * buildSign the md5 of the encoded mobile number sent as params.md5.
 */
public class LoginUtil extends LoginUtils {

	public static String getConfig(String name) {
		return getCustomConfig(name);
	}

	public static String getValue(String name) {
		return getCustomConfig(name);
	}

	public static boolean checkPassword(String psw1, String psw2, Context context) {
		return validatePassword(psw1, psw2, context);
	}

	public static String buildSign(String mobile) {
		return StringUtils.md5(encodeValue(mobile));
	}
}
