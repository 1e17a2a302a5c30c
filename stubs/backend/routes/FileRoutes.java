/*
 * Stand-in for the app's own server, which can't be had: the upload host, the image host and the
 * H5 page of the notices menu, served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * Resumable uploads (UpLoadService, UpLoadH5FileService): a form post of fileName, fileSize and
 * hashCode answers "1:offset" (bytes already held) or "0:102" (already complete); the multipart
 * post of "uploadfile" from that offset answers "0" once the file is complete. Files are kept
 * under the server's temp folder as tenantId/uploadDir/fileName and listed in the store's
 * "uploads" collection; GET /images/... serves them (the login reply's images_url).
 */
public class FileRoutes implements Routes {

	public static final String UPLOAD_PATH = "/upload/";
	public static final String IMAGES_PATH = "/images/";
	public static final String NOTICE_PAGE = "/app/bbs/v2/h5/notice_list.html";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.onPrefix(UPLOAD_PATH, r -> {
			String hash = r.param("hashCode", "");
			String name = new File(r.param("fileName", "")).getName();
			long size;
			try {
				size = Long.parseLong(r.param("fileSize", "-1"));
			} catch (NumberFormatException e) {
				size = -1;
			}
			if (hash.length() == 0 || name.length() == 0 || size < 0) {
				return "0:101";
			}
			JSONObject upload = store.find("uploads", "hashCode", hash);
			if (upload == null) {
				upload = new JSONObject();
				upload.put("hashCode", hash);
				upload.put("fileName", name);
				upload.put("fileSize", String.valueOf(size));
				upload.put("tenantId", safe(r.param("tenantId", "_")));
				upload.put("uploadDir", safe(r.param("uploadDir", "_")));
				upload.put("params", new JSONObject(r.form));
				upload.put("user_id", server.user(r).optString("id"));
				upload.put("create_time", BackendServer.formatTime(System.currentTimeMillis()));
				store.save("uploads", upload);
			}
			File file = new File(server.files(), upload.getString("tenantId") + "/"
					+ upload.getString("uploadDir") + "/" + upload.getString("fileName"));
			Request.Part part = r.part("uploadfile");
			if (part == null) {
				return file.length() >= size ? "0:102" : "1:" + file.length();
			}
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file, true);
			try {
				out.write(part.data);
			} finally {
				out.close();
			}
			upload.put("size", String.valueOf(file.length()));
			return file.length() >= size ? "0" : "1:" + file.length();
		});

		server.onPrefix(IMAGES_PATH, r -> {
			String rest = r.rest(IMAGES_PATH);
			File file = new File(server.files(), rest);
			if (rest.contains("..") || !file.isFile()) {
				JSONObject upload = store.find("uploads", "fileName", new File(rest).getName());
				file = upload == null ? null : new File(server.files(), upload.getString("tenantId")
						+ "/" + upload.getString("uploadDir") + "/" + upload.getString("fileName"));
			}
			if (file == null || !file.isFile()) {
				r.send(404, "text/plain", new byte[0]);
			} else {
				r.send(200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
			}
			return null;
		});

		// The notices menu (an h5: menu) and the main screen's notice list open this page.
		server.on(NOTICE_PAGE, r -> {
			JSONObject user = server.user(r);
			StringBuilder html = new StringBuilder();
			html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
					.append("<meta name=\"viewport\" content=\"width=device-width\">")
					.append("<title>通知公告</title></head><body><h3>通知公告</h3><ul>");
			List<JSONObject> notices = store.findAll("notices", "type", "bbs");
			for (JSONObject n : notices) {
				if (forUser(n, user)) {
					html.append("<li><b>").append(escape(n.optString("title"))).append("</b> <small>")
							.append(escape(n.optString("time"))).append("</small><p>")
							.append(escape(n.optString("content"))).append("</p></li>");
				}
			}
			html.append("</ul></body></html>");
			r.send(200, "text/html;charset=UTF-8", html.toString().getBytes("UTF-8"));
			return null;
		});
	}

	/** A notice for everyone (no user_id) or for this user. */
	static boolean forUser(JSONObject notice, JSONObject user) {
		String to = notice.optString("user_id", "");
		return to.length() == 0 || to.equals(user.optString("id"));
	}

	private static String safe(String part) {
		String s = part.replace('\\', '_').replace('/', '_');
		return s.length() == 0 || s.startsWith(".") ? "_" + s : s;
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
