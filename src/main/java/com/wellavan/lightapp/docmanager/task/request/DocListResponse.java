/*
 * Parses the document-list JSON reply into DMTab rows and replaces the local DocManager table with
 * them. accepts reads the top-level fields and treats each entry of data as a root folder.
 * parseFolder recurses through the nested file and folder arrays, adding a row to items for each
 * one it parses, so children land in items before their parent folder. Once rows exist, the table
 * is written, filtered to the rows DocManagerUtils reports as having downloaded children, written
 * again, and the downloaded files are synced.
 */
package com.wellavan.lightapp.docmanager.task.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.base.triallogin.api.TrialStatus;
import com.wellavan.lightapp.docmanager.DocManagerUtils;
import com.wellavan.lightapp.docmanager.model.DocFile;
import com.wellavan.lightapp.docmanager.model.DocFolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocListResponse extends TrialStatus {

	/**
	 * This String field hides the inherited TrialStatus field named code; the sender's numeric
	 * codes go to the inherited one, while this field holds the server's code text.
	 */
	public String code;

	public String message;

	public String createTime;

	/**
	 * A flat list filled during parsing, in child-before-parent order.
	 */
	public ArrayList<DMTab> items = new ArrayList<DMTab>();

	public DocListResponse() {
		super(1);
	}

	private DocFile parseFile(JSONObject jsonObject) {

		DocFile item = null;
		try {

			item = new DocFile();

			// Each key is optional and an absent key leaves the field unset; any JSONException
			// drops the whole file by returning null, so the caller skips it.
			if (jsonObject.has("id")) {
				item.id = jsonObject.getString("id");
			}
			if (jsonObject.has("create_time")) {
				item.createTime = jsonObject.getString("create_time");
			}
			if (jsonObject.has("name")) {
				item.name = jsonObject.getString("name");
			}
			if (jsonObject.has("path")) {
				item.path = jsonObject.getString("path");
			}
			if (jsonObject.has("size")) {
				item.size = jsonObject.getString("size");
			}
			if (jsonObject.has("type")) {
				item.type = jsonObject.getString("type");
			}
			if (jsonObject.has("user")) {
				item.user = jsonObject.getString("user");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

	private DocFolder parseFolder(JSONObject jsonObject,String parentpath) {

		DocFolder item = null;
		try {
			item = new DocFolder();
			String path;
			if (jsonObject.has("id")) {
				item.name = jsonObject.getString("id");//id与db的selfid一致	
			}
			if (jsonObject.has("name")) {
				item.code = jsonObject.getString("name");//code存name	
			}	
			// The path is the chain of folder names from the root; e.g. parent path "A" and name
			// "B" give "A->B", while a root folder has just its own name.
			if(TextUtils.isEmpty(parentpath)){
				path=item.code;
			}else{
				path=parentpath+"->"+item.code;
			}
			// Every folder that carries ops overwrites DM_OPS, so the last one parsed decides the
			// value: 3 when its ops contain DOWNLOAD, otherwise 1.
			if(jsonObject.has("ops")){
				if(jsonObject.getString("ops").contains("DOWNLOAD")){
					AppHelper.saveLong(ExmobiApp.getInstance(), "DM_OPS", 3);
				}else{
					AppHelper.saveLong(ExmobiApp.getInstance(), "DM_OPS", 1);
				}
			}
			
			if (jsonObject.has("file")) {
				JSONArray list = jsonObject.getJSONArray("file");				
				if (list != null && list.length() > 0) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject jobj = list.getJSONObject(i);
						DocFile f = parseFile(jobj);
						if (f != null) {
							item.files.add(f);
							// Each file gets the folder's id as its father and the folder's name
							// trail as its location.
							addFileItem(f, item.name,path);
						}
					}
				}
			}

			if (jsonObject.has("folder")) {
				JSONArray list = jsonObject.getJSONArray("folder");
				if (list != null && list.length() > 0) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject jobj = list.getJSONObject(i);
						// This folder's path is passed down so nested items carry the full trail;
						// a child that fails to parse comes back null and gets no folder row.
						DocFolder f = parseFolder(jobj,path);
						if (f != null) {
							item.folders.add(f);
							addFolderItem(f, item.name);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			item = null;
		}

		return item;

	}

	/**
	 * 将文件的信息封装为DMTab实体并添加到队列中
	 */
	private void addFileItem(DocFile file,String fatherId,String fileSrc){
		DMTab tab=new DMTab();
		tab.setSelfId(file.id);
		tab.setFatherId(fatherId);
		tab.setType("2");
		tab.setName(file.name);
		tab.setFileCreateTime(file.createTime);
		tab.setFileSize(file.size);
		// The screens show filePath as where the file sits and download from fileSrc, so the
		// folder trail goes to the one and the file's address on the server to the other.
		tab.setFilePath(fileSrc);
		tab.setFileType(file.type);
		tab.setFileUser(file.user);
		tab.setFileSrc(file.path);
		items.add(tab);
	}

	/**
	 * 将文件夹的信息封装为DMTab实体并添加到队列中
	 */
	private void addFolderItem(DocFolder folder,String fatherId){
		DMTab tab=new DMTab();
		tab.setSelfId(folder.name);
		tab.setFatherId(fatherId);
		tab.setName(folder.code);
		tab.setType("1");
		items.add(tab);
	}
	
	@Override
	public boolean accepts(String json) {
		boolean res = false;

		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject.has("code")) {
				this.code = jsonObject.getString("code");
				// A "0" code returns true at once, leaving items empty and the table untouched; on
				// the other paths any parse or database error returns false.
				if ("0".equals(this.code)) {
					return true;
				}
			}

			if (jsonObject.has("message")) {
				this.message = jsonObject.getString("message");
			}
			// The reply's create_time is stored under DM_LAST_TIME.
			if (jsonObject.has("create_time")) {
				this.createTime = jsonObject.getString("create_time");
				AppHelper.saveString(ExmobiApp.getInstance(), "DM_LAST_TIME", createTime);
			}

			if (jsonObject.has("data")) {
				JSONArray list = jsonObject.getJSONArray("data");
				if (list != null && list.length() > 0) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject jobj = list.getJSONObject(i);
						DocFolder folder = parseFolder(jobj,"");
						// Root folders get father id "-1" and are added after all of their
						// descendants.
						addFolderItem(folder, "-1");
					}
					// If parsing produced no rows, nothing is written and the existing table stays
					// as it is.
					if(this.items!=null && this.items.size()>0){
						// The full tree is saved, then each row is tested with
						// hasChildrenDownloaded, the table is cleared again and only passing rows
						// are saved back; if every row fails, the table ends up empty.
						DocManager.getInstance(ExmobiApp.getInstance()).deleteAll();
						DocManager.getInstance(ExmobiApp.getInstance()).saveTabs(this.items);						
						
						/*只保留已下载的条目：先清空再保存*/
						ArrayList<DMTab> downloadlist=new ArrayList<DMTab>();
						for (int i = 0; i < this.items.size(); i++) {							
							if(DocManagerUtils.hasChildrenDownloaded(ExmobiApp.getInstance(), items.get(i))){
								downloadlist.add(items.get(i));
							}
						}
						DocManager.getInstance(ExmobiApp.getInstance()).deleteAll();
						if(downloadlist.size()>0){
							DocManager.getInstance(ExmobiApp.getInstance()).saveTabs(downloadlist);
						}
						
						
						// The sync runs only when this reply produced rows.
						DocManagerUtils.syncDownloadedFiles(ExmobiApp.getInstance());
					}
				}
			}
			res = true;
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		}
		return res;
	}

}
