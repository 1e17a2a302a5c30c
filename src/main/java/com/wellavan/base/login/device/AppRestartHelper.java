package com.wellavan.base.login.device;

import com.wellavan.base.login.util.LoginUtils;

/**
 * LoginUtils.restartApp under the name the map screen calls it by.
 */
public class AppRestartHelper extends LoginUtils {
}
