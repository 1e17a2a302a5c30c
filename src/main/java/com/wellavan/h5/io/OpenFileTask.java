/*
 * Reads filePath from the JSON text stored in WqOpenFile.filePath and opens that file through
 * FileUtil if it exists. If the file is missing or the JSON is malformed, it sets plugin.notExist
 * instead.
 */
package com.wellavan.h5.io;

import com.welmerex.gaea.client.util.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class OpenFileTask implements Runnable {
	final WqOpenFile plugin;
    OpenFileTask(WqOpenFile plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
    	try {
    		JSONObject object=new JSONObject(plugin.filePath);
    		// A missing key gives an empty path, and the exists check fails for an empty path.
    		String filePathStr=object.has("filePath")?object.getString("filePath"):"";
    		if(new File(filePathStr).exists()) {
    			FileUtil.openFile(plugin.activity,filePathStr);
    		}else{
                plugin.notExist=true;
            }
		} catch (JSONException e) {
			e.printStackTrace();
            plugin.notExist=true;
		}
    }
}
