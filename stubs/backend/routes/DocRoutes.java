/*
 * Stand-in for the app's own server, which can't be had: the document paths (the folder tree of
 * the company's documents and the download of a file), served by the local stand-in server (see
 * stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Answers from the store: "doc_folders" ({id, name, parent_id ("" for a top folder), ops}) and
 * "doc_files" ({id, folder_id, name, type, user, create_time, content}); a file's size is the
 * length of its content in UTF-8, which the download serves.
 */
public class DocRoutes implements Routes {

	static final String V1 = "/app/dm/v1/";
	/** GET &lt;id&gt;: a file's bytes. */
	static final String DOWNLOAD = V1 + "download/";

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(V1 + "getMainDm.action", r -> tree(r));
		server.onPrefix(DOWNLOAD, r -> download(r));
	}

	/**
	 * DocListResponse: the folder params.parent_folder with what is under it, else the tenant's
	 * top folders; with params.create_time (the time of the last reply) code "0" when nothing
	 * was added since.
	 */
	private String tree(Request r) throws JSONException {
		String tenant = server.user(r).optString("tenant_id");
		String parent = r.param("params.parent_folder", "");
		String since = r.param("params.create_time", "");
		JSONArray data = new JSONArray();
		String latest = "";
		for (JSONObject f : store.findAll("doc_folders", "tenant_id", tenant)) {
			boolean top = parent.length() > 0 ? parent.equals(f.optString("id")) : f.optString("parent_id").length() == 0;
			if (top) {
				data.put(folder(f, tenant));
			}
		}
		for (JSONObject f : store.findAll("doc_folders", "tenant_id", tenant)) {
			latest = max(latest, f.optString("create_time"));
		}
		for (JSONObject f : store.findAll("doc_files", "tenant_id", tenant)) {
			latest = max(latest, f.optString("create_time"));
		}
		if (parent.length() == 0 && since.length() > 0 && latest.compareTo(since) <= 0) {
			return BackendServer.reply("0", "", null);
		}
		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "");
		out.put("create_time", BackendServer.formatTime(System.currentTimeMillis()));
		out.put("data", data);
		return out.toString();
	}

	private static String max(String a, String b) {
		return a.compareTo(b) >= 0 ? a : b;
	}

	/** A folder with its files and sub-folders, as parseFolder reads it. */
	private JSONObject folder(JSONObject f, String tenant) throws JSONException {
		JSONObject out = new JSONObject();
		out.put("id", f.optString("id"));
		out.put("name", f.optString("name"));
		out.put("ops", f.optString("ops"));
		JSONArray files = new JSONArray();
		for (JSONObject file : store.findAll("doc_files", "folder_id", f.optString("id"))) {
			if (!tenant.equals(file.optString("tenant_id"))) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("id", file.optString("id"));
			item.put("name", file.optString("name"));
			item.put("type", file.optString("type"));
			item.put("user", file.optString("user"));
			item.put("create_time", file.optString("create_time"));
			item.put("size", String.valueOf(content(file).length));
			item.put("path", server.baseUrl() + DOWNLOAD + file.optString("id"));
			files.put(item);
		}
		out.put("file", files);
		JSONArray folders = new JSONArray();
		for (JSONObject child : store.findAll("doc_folders", "parent_id", f.optString("id"))) {
			if (tenant.equals(child.optString("tenant_id"))) {
				folders.put(folder(child, tenant));
			}
		}
		out.put("folder", folders);
		return out;
	}

	private static byte[] content(JSONObject file) {
		return file.optString("content").getBytes(StandardCharsets.UTF_8);
	}

	private String download(Request r) {
		JSONObject file = store.find("doc_files", "id", r.rest(DOWNLOAD));
		if (file == null) {
			r.send(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
		} else {
			r.send(200, "application/octet-stream", content(file));
		}
		return null;
	}
}
