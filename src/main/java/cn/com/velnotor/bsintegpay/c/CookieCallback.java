/*
 * Completes each HttpHelper post. On success it takes the cookie store of the request's
 * DefaultHttpClient and makes it the shared HttpHelper.cookieStore when it holds cookies, then
 * passes the response and tag to the ResultCallback. On failure it prints the error and passes the
 * message on.
 */
package cn.com.velnotor.bsintegpay.c;

import com.b.a.a_2;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 保存请求返回的cookie，之后的请求都带上该cookie。
 */
final class CookieCallback extends com.b.a.c.a.d<String> {
	 final ResultCallback callback;
	 final a_2 request;
	 final String tag;

	 CookieCallback(a_2 request, ResultCallback callback, String tag) {
		this.request = request;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void a(com.b.a.b.b error, String message) {
		error.printStackTrace();
		this.callback.onError(message, tag);
	}

	@Override
	public void a(com.b.a.c.e<String> response) {
		DefaultHttpClient client = (DefaultHttpClient) this.request.a();
		CookieStore store = client.getCookieStore();
		if (store != null) {
			List<Cookie> cookies = store.getCookies();
			for (Cookie cookie : cookies) {
			}

			// An empty store leaves any store saved earlier in place.
			if (cookies != null && cookies.size() > 0) {
				HttpHelper.cookieStore = store;
			}
		}
		this.callback.onResponse(response, tag);
	}
}
