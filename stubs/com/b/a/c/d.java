/* Stand-in for the HTTP library bundled in the vendor pay SDK (shortened names): the form parameters
 * of a request; a(name, value) adds one, d() gives them form-encoded. */
package com.b.a.c;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class d {
	final List<String[]> params = new ArrayList<String[]>();

	public void a(String name, String value) {
		if (name != null) {
			params.add(new String[] { name, value });
		}
	}

	public List<String[]> getBodyParams() {
		return params;
	}

	/** The parameters as "name=value&...", UTF-8 form-encoded. */
	public String d() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return d();
	}
}
