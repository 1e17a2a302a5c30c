/*
 * Posts url and params through a new a_2 on each call, handing it the shared cookieStore, which
 * stays null until CookieCallback saves one.
 */
package cn.com.velnotor.bsintegpay.c;

import com.b.a.a_2;
import com.b.a.c.b.c_2;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class HttpHelper {
	public static CookieStore cookieStore = null;

	public static void post(String url, com.b.a.c.d params, String tag, ResultCallback callback) {
		a_2 hc = new a_2();
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			for (Cookie cookie : cookies) {
			}
		}
		hc.a(cookieStore);
		hc.a(c_2.a.POST, url, params, new CookieCallback(hc, callback, tag));
	}
}
