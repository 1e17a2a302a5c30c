/*
 * Treats the response string as the path of an offline data file and imports it through
 * OfflineDataManager2. On "SUCCESS" the file is deleted and accepts returns true; any other result
 * is stored in errorMessage, the file is left in place and false is returned.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.net.LoginResponse;

public class OfflineDataResponse extends LoginResponse {
	public int mode;
	public String errorMessage = "";

	public OfflineDataResponse(int mode) {
		super(119);
		this.mode = mode;
	}

	@Override
	public boolean accepts(String responsestr) {
		OfflineDataManager2 offlineDataManager = OfflineDataManager2.getInstance(ExmobiApp.getInstance().getApplicationContext());
		
		String errorCode = offlineDataManager.importFile(responsestr);
		
		if("SUCCESS".equals(errorCode)) {
			FileUtil.deletePath(responsestr);
			return true;
		} else {
			errorMessage = errorCode;
			return false;
		}
	}
}
