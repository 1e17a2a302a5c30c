package com.welmerex.xloc.upload.request;

import android.os.Build;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.welmerex.xloc.config.LocationRecord;
import com.wellavan.compons.model.BaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 位置数据上传请求，发往 xLocService(命令头 cmd=UPLOADLOC)
 * 
 * 头：cmd、key(imsi|imei|租户|用户|任务 编码)、param(系统、机型、版本)；表单：type、reportid、taskid、data(记录的JSON数组)
 */
public class LocationRequest extends BaseInfo {

	public static final String CMD = "UPLOADLOC";

	public LocationRequest(String type, String reportId, String taskId) {
		super(1);
		url = "/services/xLocService";
		String param = String.format("%s;%s;%s", "os=\"Android " + Build.VERSION.RELEASE + "\"",
				"mobile=\"" + GlobalSettings.getInstance().getModel() + "\"",
				"versioncode=\"" + AppHelper.getVersionCode(ExmobiApp.getInstance().getApplicationContext()) + "\"");
		headers.put("param", param);
		headers.put("cmd", CMD);
		LocConfig config = ConfigManager.getConfig();
		String key = config == null ? null : config.buildSignature();
		headers.put("key", key == null ? StringUtils.encode(ConfigManager.subscriberId + "|" + ConfigManager.deviceId + "|-1|-1|-1") : key);
		params.put("type", type);
		params.put("reportid", reportId == null ? "" : reportId);
		params.put("taskid", taskId == null ? "" : taskId);
	}

	/**
	 * 待上传的记录
	 */
	public void setLocations(ArrayList<LocationRecord> records) {
		JSONArray array = new JSONArray();
		try {
			for (LocationRecord r : records) {
				JSONObject o = new JSONObject();
				o.put("time", r.updateTime);
				o.put("latitude", r.latitude);
				o.put("longitude", r.longitude);
				o.put("accuracy", r.accuracy);
				o.put("coordtype", r.type);
				o.put("address", r.address);
				o.put("cellid", r.cellId);
				o.put("radiotype", r.radioType);
				o.put("cellinfo", r.bssid);
				o.put("source", r.locType);
				o.put("gpsopen", r.gpsOpen);
				o.put("netopen", r.netOpen);
				o.put("battery", r.battery);
				o.put("uptime", r.startupTime);
				array.put(o);
			}
		} catch (JSONException e) {
		}
		params.put("data", array.toString());
	}
}
