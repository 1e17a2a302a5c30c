/*
 * Stand-in for the app's own server, which can't be had: part of the small local HTTP server in
 * this package (see README.md beside it).
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the app sends it: the path, the form (url-encoded body and query string, decoded
 * as UTF-8; the text fields of a multipart body too), the headers, the raw body and the uploaded
 * parts of a multipart body.
 */
public class Request {

	/** One part of a multipart body: a file when fileName is not null. */
	public static class Part {
		public final String name;
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}

		public String text() {
			return utf8(data);
		}
	}

	public final String method;
	public final String path;
	public final String query;
	/** Header names in lower case, first value only. */
	public final Map<String, String> headers;
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	public final byte[] body;
	public final List<Part> parts = new ArrayList<Part>();
	public final BackendServer server;

	int replyStatus = 200;
	String replyType;
	byte[] replyBody;

	Request(BackendServer server, String method, String path, String query,
			Map<String, String> headers, byte[] body) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.query = query;
		this.headers = Collections.unmodifiableMap(headers);
		this.body = body;
		if (query != null) {
			parseForm(query, form);
		}
		String type = header("content-type");
		String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
		if (lower.startsWith("multipart/")) {
			parseMultipart(boundary(type));
		} else if (body.length > 0 && (lower.length() == 0
				|| lower.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(utf8(body), form);
		}
	}

	/** The form value, or null. */
	public String param(String name) {
		return form.get(name);
	}

	/** The form value, or the default when it is missing or empty. */
	public String param(String name, String def) {
		String v = form.get(name);
		return v == null || v.length() == 0 ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String header(String name) {
		return headers.get(name.toLowerCase(Locale.ROOT));
	}

	/** The session token the app sends: the auth-code header (auth_code in a few requests). */
	public String token() {
		String t = header("auth-code");
		return t != null ? t : header("auth_code");
	}

	/** The path after the given prefix, for paths the app builds (e.g. /api/v1/readpush/<ts>/<nonce>). */
	public String rest(String prefix) {
		return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
	}

	/** The first uploaded part of that name, or null. */
	public Part part(String name) {
		for (Part p : parts) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Sends a reply of the handler's own (an image, a page); the handler then returns null. */
	public void send(int status, String contentType, byte[] data) {
		replyStatus = status;
		replyType = contentType;
		replyBody = data;
	}

	static String utf8(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static void parseForm(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				into.put(key, value);
			}
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			String p = piece.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				String b = p.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return null;
	}

	private void parseMultipart(String boundary) {
		if (boundary == null) {
			return;
		}
		byte[] delimiter = bytes("--" + boundary);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(start, end);
			pos = next;
		}
	}

	private void readPart(int start, int end) {
		int headerEnd = indexOf(body, bytes("\r\n\r\n"), start);
		int dataStart = headerEnd + 4;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, bytes("\n\n"), start);
			dataStart = headerEnd + 2;
		}
		if (headerEnd < 0 || headerEnd > end) {
			return;
		}
		String name = null;
		String fileName = null;
		String type = null;
		for (String line : utf8(slice(start, headerEnd)).split("\r?\n")) {
			String lower = line.toLowerCase(Locale.ROOT);
			if (lower.startsWith("content-disposition:")) {
				name = attribute(line, "name");
				fileName = attribute(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		Part part = new Part(name, fileName, type, slice(dataStart, Math.max(dataStart, end)));
		parts.add(part);
		if (fileName == null) {
			form.put(name, part.text());
		}
	}

	private static String attribute(String line, String attr) {
		for (String piece : line.split(";")) {
			String p = piece.trim();
			if (p.startsWith(attr + "=")) {
				String v = p.substring(attr.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private int skipLineEnd(int i) {
		if (i < body.length && body[i] == '\r') {
			i++;
		}
		if (i < body.length && body[i] == '\n') {
			i++;
		}
		return i;
	}

	private byte[] slice(int from, int to) {
		byte[] out = new byte[to - from];
		System.arraycopy(body, from, out, 0, out.length);
		return out;
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
