package com.wellavan.compons.http;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The app's only transport, over OkHttp. Forms are posted url-encoded with the caller's map as
 * HTTP headers. A 401 reply raises TokenExpiredException (which shows the forced-logout dialog);
 * any other status outside 2xx is an IOException, except for getResponseAllowPartial, whose
 * caller reads the status itself. Every call but postFormString keeps the server's cookies in
 * one jar for the life of the process.
 */
public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 15;
	private static final int READ_TIMEOUT = 30;
	private static final int LONG_TIMEOUT = 120;
	private static final int RESOLVE_TIMEOUT = 5;

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	/** Last address each host name resolved to; resolveHost falls back on it. */
	static final Map<String, String> knownAddresses = new ConcurrentHashMap<String, String>();

	static final MemoryCookieJar cookieJar = new MemoryCookieJar();

	private static OkHttpClient plainClient;
	private static OkHttpClient cookieClient;
	private static OkHttpClient longClient;

	/**
	 * System DNS that remembers what each host resolved to.
	 */
	static final Dns RECORDING_DNS = new Dns() {
		@Override
		public List<InetAddress> lookup(String hostname) throws UnknownHostException {
			List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
			String ip = pickAddress(addresses);
			if (ip.length() > 0) {
				knownAddresses.put(hostname, ip);
			}
			return addresses;
		}
	};

	private static synchronized OkHttpClient plainClient() {
		if (plainClient == null) {
			plainClient = new OkHttpClient.Builder()
					.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
					.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
					.writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
					.dns(RECORDING_DNS)
					.build();
		}
		return plainClient;
	}

	private static synchronized OkHttpClient cookieClient() {
		if (cookieClient == null) {
			cookieClient = plainClient().newBuilder().cookieJar(cookieJar).build();
		}
		return cookieClient;
	}

	private static synchronized OkHttpClient longClient() {
		if (longClient == null) {
			longClient = cookieClient().newBuilder()
					.readTimeout(LONG_TIMEOUT, TimeUnit.SECONDS)
					.writeTimeout(LONG_TIMEOUT, TimeUnit.SECONDS)
					.build();
		}
		return longClient;
	}

	/**
	 * Form post that keeps the session cookies; the reply body as text.
	 */
	public static String postFormWithCookie(String url, Map<String, String> headers,
			Map<String, String> form) throws IOException, TokenExpiredException {
		return readString(execute(cookieClient(), post(url, headers, formBody(form))));
	}

	/**
	 * Form post that neither sends nor keeps cookies.
	 */
	public static String postFormString(String url, Map<String, String> headers,
			Map<String, String> form) throws IOException, TokenExpiredException {
		return readString(execute(plainClient(), post(url, headers, formBody(form))));
	}

	public static String post(String url, Map<String, String> headers, Map<String, String> form)
			throws IOException, TokenExpiredException {
		return postFormWithCookie(url, headers, form);
	}

	/**
	 * Form post for slow server work: the read waits up to two minutes.
	 */
	public static String postFormLongTimeout(String url, Map<String, String> headers,
			Map<String, String> form) throws IOException, TokenExpiredException {
		return readString(execute(longClient(), post(url, headers, formBody(form))));
	}

	/**
	 * Form post whose reply is streamed; the caller closes the stream.
	 */
	public static InputStream postFormStream(String url, Map<String, String> headers,
			Map<String, String> form) throws IOException, TokenExpiredException {
		return readStream(execute(cookieClient(), post(url, headers, formBody(form))));
	}

	/**
	 * Posts the whole file as the request body.
	 */
	public static String uploadFile(String url, Map<String, String> headers, String filePath)
			throws IOException, TokenExpiredException {
		File file = existingFile(filePath);
		return readString(execute(longClient(), post(url, headers, fileFrom(file, 0L))));
	}

	/**
	 * Multipart post of the form fields and the file from byte offset on, under the given field
	 * name; a resumed upload sends only the part the server does not have yet.
	 */
	public static String uploadMultipartFromOffset(String url, Map<String, String> headers,
			Map<String, String> form, String fieldName, String filePath, long offset)
			throws IOException, TokenExpiredException {
		File file = existingFile(filePath);
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (form != null) {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (entry.getKey() != null) {
					body.addFormDataPart(entry.getKey(),
							entry.getValue() == null ? "" : entry.getValue());
				}
			}
		}
		String disposition = "form-data; name=\"" + quoted(fieldName) + "\"; filename=\""
				+ quoted(file.getName()) + "\"";
		Headers partHeaders = new Headers.Builder()
				.addUnsafeNonAscii("Content-Disposition", disposition).build();
		body.addPart(MultipartBody.Part.create(partHeaders, fileFrom(file, offset)));
		return readString(execute(longClient(), post(url, headers, body.build())));
	}

	public static String postFile(String url, Map<String, String> headers,
			Map<String, String> form, String fieldName, String filePath, long offset)
			throws IOException, TokenExpiredException {
		return uploadMultipartFromOffset(url, headers, form, fieldName, filePath, offset);
	}

	public static String uploadFileFromOffset(String url, Map<String, String> form,
			String fieldName, String filePath, long offset)
			throws IOException, TokenExpiredException {
		return uploadMultipartFromOffset(url, null, form, fieldName, filePath, offset);
	}

	public static String getString(String url, Map<String, String> headers)
			throws IOException, TokenExpiredException {
		return readString(execute(cookieClient(), get(url, headers)));
	}

	/**
	 * GET whose body is streamed; the caller closes the stream.
	 */
	public static InputStream getStream(String url, Map<String, String> headers)
			throws IOException, TokenExpiredException {
		return readStream(execute(cookieClient(), get(url, headers)));
	}

	/**
	 * GET that answers only with a 2xx reply; the caller closes its body.
	 */
	public static Response getResponse(String url, Map<String, String> headers)
			throws IOException, TokenExpiredException {
		Response response = execute(cookieClient(), get(url, headers));
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("HTTP " + response.code() + " " + response.message());
		}
		return response;
	}

	/**
	 * GET for ranged downloads: any status comes back (206 partial, 416 range past the end),
	 * and the caller reads code() itself.
	 */
	public static Response getResponseAllowPartial(String url, Map<String, String> headers)
			throws IOException, TokenExpiredException {
		return execute(cookieClient(), get(url, headers));
	}

	/**
	 * Address for the host when the name lookup of a request has failed: a fresh lookup if it
	 * answers in time, else the address the host last resolved to, else "".
	 */
	public static String resolveHost(final String host) {
		if (host == null || host.trim().length() == 0) {
			return "";
		}
		final String name = host.trim();
		try {
			FutureTask<String> lookup = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					List<InetAddress> list = new ArrayList<InetAddress>();
					for (InetAddress address : InetAddress.getAllByName(name)) {
						list.add(address);
					}
					return pickAddress(list);
				}
			});
			Thread thread = new Thread(lookup, "resolve-host");
			thread.setDaemon(true);
			thread.start();
			String ip = lookup.get(RESOLVE_TIMEOUT, TimeUnit.SECONDS);
			if (ip != null && ip.length() > 0) {
				knownAddresses.put(name, ip);
				return ip;
			}
		} catch (Exception e) {
			// falls back on the last known address below
		}
		String last = knownAddresses.get(name);
		return last == null ? "" : last;
	}

	/** An IPv4 address if there is one, since callers put it in a URL unbracketed. */
	static String pickAddress(List<InetAddress> addresses) {
		if (addresses == null || addresses.isEmpty()) {
			return "";
		}
		for (InetAddress address : addresses) {
			if (address instanceof Inet4Address) {
				return address.getHostAddress();
			}
		}
		return addresses.get(0).getHostAddress();
	}

	private static Response execute(OkHttpClient client, Request request)
			throws IOException, TokenExpiredException {
		Response response = client.newCall(request).execute();
		if (response.code() == 401) {
			String body;
			try {
				body = response.body() == null ? "" : response.body().string();
			} finally {
				response.close();
			}
			throw new TokenExpiredException(expiredBody(body, response.message()));
		}
		return response;
	}

	/**
	 * TokenExpiredException reads {code,message} from the reply; a 401 without such a body still
	 * gets one so the logout dialog shows.
	 */
	static String expiredBody(String body, String statusMessage) {
		try {
			JSONObject json = new JSONObject(body);
			if (json.has("code") || json.has("message")) {
				return body;
			}
		} catch (Exception e) {
			// not JSON
		}
		try {
			JSONObject json = new JSONObject();
			json.put("code", "401");
			json.put("message", body != null && body.trim().length() > 0 ? body : statusMessage);
			return json.toString();
		} catch (Exception e) {
			return "{\"code\":\"401\"}";
		}
	}

	private static String readString(Response response) throws IOException {
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + response.message());
			}
			return response.body() == null ? "" : response.body().string();
		} finally {
			response.close();
		}
	}

	private static InputStream readStream(Response response) throws IOException {
		if (!response.isSuccessful() || response.body() == null) {
			response.close();
			throw new IOException("HTTP " + response.code() + " " + response.message());
		}
		return response.body().byteStream();
	}

	private static Request post(String url, Map<String, String> headers, RequestBody body) {
		return new Request.Builder().url(url).headers(headers(headers)).post(body).build();
	}

	private static Request get(String url, Map<String, String> headers) {
		return new Request.Builder().url(url).headers(headers(headers)).get().build();
	}

	private static Headers headers(Map<String, String> map) {
		Headers.Builder builder = new Headers.Builder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
				}
			}
		}
		return builder.build();
	}

	private static RequestBody formBody(Map<String, String> form) {
		FormBody.Builder builder = new FormBody.Builder();
		if (form != null) {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (entry.getKey() != null) {
					builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
			}
		}
		return builder.build();
	}

	private static File existingFile(String path) throws FileNotFoundException {
		File file = new File(path == null ? "" : path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		return file;
	}

	private static String quoted(String value) {
		return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	/**
	 * The file's bytes from offset to the end, read when the body is written.
	 */
	private static RequestBody fileFrom(final File file, final long offset) {
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return OCTET_STREAM;
			}

			@Override
			public long contentLength() {
				return Math.max(0L, file.length() - offset);
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				RandomAccessFile in = new RandomAccessFile(file, "r");
				try {
					in.seek(Math.max(0L, offset));
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						sink.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
			}
		};
	}

	/**
	 * Cookies kept in memory: a new cookie replaces one of the same name, domain and path, and
	 * expired ones are dropped.
	 */
	static final class MemoryCookieJar implements CookieJar {
		private final List<Cookie> cookies = new ArrayList<Cookie>();

		@Override
		public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
			long now = System.currentTimeMillis();
			for (Cookie cookie : received) {
				Iterator<Cookie> it = cookies.iterator();
				while (it.hasNext()) {
					Cookie old = it.next();
					if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
							&& old.path().equals(cookie.path())) {
						it.remove();
					}
				}
				if (cookie.expiresAt() > now) {
					cookies.add(cookie);
				}
			}
		}

		@Override
		public synchronized List<Cookie> loadForRequest(HttpUrl url) {
			long now = System.currentTimeMillis();
			List<Cookie> matching = new ArrayList<Cookie>();
			Iterator<Cookie> it = cookies.iterator();
			while (it.hasNext()) {
				Cookie cookie = it.next();
				if (cookie.expiresAt() <= now) {
					it.remove();
				} else if (cookie.matches(url)) {
					matching.add(cookie);
				}
			}
			return matching;
		}
	}
}
