/*
 * Queues files from a web page for background upload. execute parses a JSON payload, keeps the
 * entries whose files exist and writes the upload directory into UploadConfig. It then adds one
 * UploadTaskInfo per non-directory file to UploadTaskManager and starts the upload service on the
 * thread pool. Any failure returns false with an error message instead.
 */
package com.wellavan.h5.photo;

import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.h5.photo.model.PhotoFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WqStartUpload extends CordovaPlugin {
	
	WqCordovaActivity activity;
    private CallbackContext callback;
	String payload = "";

	SimpleDateFormat dateFormat;
    /**
     * Created once per call, so every task added in one execute shares the same taskAddTime.
     */
    Calendar calendar;
	
	
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.activity = (WqCordovaActivity) this.cordova.getActivity();
        this.callback = callbackContext;
		try {
			payload = args.getString(0);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		    calendar = Calendar.getInstance();
			List<PhotoFile> mPhotoFileList = new ArrayList<PhotoFile>();
			JSONObject jsonRel=new JSONObject(payload);
			// Without "filePathList" the call fails with param_error before anything is queued.
			if(!jsonRel.has("filePathList")){
				callbackContext.error(activity.getString(R.string.param_error));
				return false;
			}else{
				JSONArray fileNameAry=jsonRel.getJSONArray("filePathList");
				
				for(int i=0;i<fileNameAry.length();i++){
	                // A non-object entry yields null here and throws, which the outer catch
	                // reports as param_error.
	                JSONObject tempJson=fileNameAry.optJSONObject(i);
	                File mPhotoFile = new File(tempJson.optString("path"));
	                if (mPhotoFile.exists()) {
						// The PhotoFile fields carry ids rather than their named meaning: name
						// holds cmid, url funid, mimeType appid and description menuid; the loop
						// below maps them back.
						PhotoFile mPhoto = new PhotoFile();
						mPhoto.file = mPhotoFile;
						mPhoto.name = tempJson.optString("cmid");
						mPhoto.url = tempJson.optString("funid");
						mPhoto.mimeType = tempJson.optString("appid");
						mPhoto.description = tempJson.optString("menuid");
						mPhotoFileList.add(mPhoto);
						
					}
					
				}
				
				
				
				// Files that do not exist are dropped silently; only when none remain does the
				// call fail with update_file_error.
				if (mPhotoFileList != null && mPhotoFileList.size() > 0) {
					
					if(jsonRel.has("url")){
						String uploadUrl = jsonRel.getString("url");
						UploadConfig uploadConfig = UploadConfig.load(activity);
						String phPath = LoginConfig.getInstance().getUploadUrl(activity);
						uploadConfig.uploadDir = phPath.endsWith("/fhUpload/") ? phPath : phPath + "/fhUpload/";
						uploadConfig.save(activity);
						String userId = LoginConfig.getInstance().getPersonUserId(activity);
						String tenantId = LoginConfig.getInstance().getPersonTenantId(activity);

						// A tenantId in the payload overrides the logged-in one.
						if(jsonRel.has("tenantId")){
							tenantId = jsonRel.getString("tenantId");
						}
						
						// One object is reused for all files; its per-file keys are overwritten
						// and serialised on each pass, so each params string has its own file's
						// ids.
						JSONObject photoJson = new JSONObject();

					    photoJson.put("uploadDir",uploadUrl);
					    photoJson.put("tenantId", tenantId);
					    photoJson.put("userId", userId);
						photoJson.put("uploadHandler", "");
						
						UploadTaskInfo mUploadinfo = null;
			            	for (int i = 0; mPhotoFileList != null && i < mPhotoFileList.size(); i++) {
				                if(!mPhotoFileList.get(i).file.isDirectory()){
					                mUploadinfo = new UploadTaskInfo();
					                mUploadinfo.fileName = mPhotoFileList.get(i).file.getName();
					                mUploadinfo.filePath = mPhotoFileList.get(i).file.getAbsolutePath();
					                mUploadinfo.fileSize = mPhotoFileList.get(i).file.length();

					                mUploadinfo.taskAddTime = dateFormat.format(calendar.getTime());

									String paramsJsForUpload = "";
									try {
										photoJson.put("cmId", mPhotoFileList.get(i).name);
										photoJson.put("appId", mPhotoFileList.get(i).mimeType);
										photoJson.put("menuId", mPhotoFileList.get(i).description);
										photoJson.put("funcId", mPhotoFileList.get(i).url);
										paramsJsForUpload = photoJson.toString();
									}catch (JSONException e){

									}
								mUploadinfo.params = paramsJsForUpload;

								// 处理添加到待上传任务列表中。
								boolean result = UploadTaskManager.getInstance(activity).addTask(mUploadinfo);
								FileLog.writeUploadLog("h5 " + mUploadinfo.fileName + ":" + result);
				                }
			            	}
						
					}else{
						callbackContext.error(activity.getString(R.string.update_path_error));
						return false;
					}
					
				}else{
					callbackContext.error(activity.getString(R.string.update_file_error));
					return false;
				}
				
			}
		} catch (Exception e) {
			callbackContext.error(activity.getString(R.string.param_error));
			return false;
		}
		
		activity.getThreadPool().execute(new StartUploadServiceTask(this));
		return true;
		
	}
}
