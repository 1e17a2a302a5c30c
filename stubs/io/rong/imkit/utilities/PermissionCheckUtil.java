/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): runtime permission checks of the kit. */
package io.rong.imkit.utilities;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

	public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

	/**
	 * True when every permission is granted; otherwise asks for the missing ones and answers
	 * false, so the action is tapped again once they are granted.
	 */
	public static boolean requestPermissions(Fragment fragment, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE_ASK_PERMISSIONS);
		return false;
	}
}
