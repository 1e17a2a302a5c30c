/* Stand-in for the HTTP library bundled in the vendor pay SDK (xUtils-style, shortened names): sends a
 * request on a worker thread through an Apache DefaultHttpClient (a() gives that client, a(store) sets
 * its cookies) and reports the body (status 2xx) or the failure on the main thread. */
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final int TIMEOUT_MS = 15000;

	private final DefaultHttpClient client = new DefaultHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public a_2() {
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
	}

	public HttpClient a() {
		return client;
	}

	/** Uses the given cookies for the requests (null keeps the client's own). */
	public a_2 a(CookieStore store) {
		if (store != null) {
			client.setCookieStore(store);
		}
		return this;
	}

	/** Sends a request; the parameters go in the body for POST and in the query for GET. */
	public <T> void a(final com.b.a.c.b.c_2.a method, final String url, final com.b.a.c.d params,
			final com.b.a.c.a.d<T> callback) {
		new Thread("a_2-request") {
			@Override
			public void run() {
				int status = 0;
				String body;
				Exception error = null;
				try {
					HttpUriRequest request;
					if (method == com.b.a.c.b.c_2.a.GET) {
						String query = params == null ? "" : params.d();
						request = new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
					} else {
						HttpPost post = new HttpPost(url);
						if (params != null) {
							List<NameValuePair> pairs = new ArrayList<NameValuePair>();
							for (String[] p : params.getBodyParams()) {
								pairs.add(new BasicNameValuePair(p[0], p[1]));
							}
							post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
						}
						request = post;
					}
					HttpResponse response = client.execute(request);
					status = response.getStatusLine().getStatusCode();
					body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					error = e;
					body = null;
				}
				deliver(callback, status, body, error);
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private <T> void deliver(final com.b.a.c.a.d<T> callback, final int status, final String body, final Exception error) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null && status >= 200 && status < 300) {
					callback.a(new com.b.a.c.e<T>((T) body, status));
				} else {
					String message = error != null ? String.valueOf(error.getMessage()) : "HTTP " + status;
					callback.a(new com.b.a.b.b(status, message, error), message);
				}
			}
		});
	}
}
