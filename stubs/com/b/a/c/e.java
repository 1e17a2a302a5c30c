/* Stand-in for the HTTP library bundled in the vendor pay SDK (shortened names): an answer; a is the
 * body, statusCode the HTTP status. */
package com.b.a.c;

public final class e<T> {
	public final T a;
	public final int statusCode;

	public e(T a, int statusCode) {
		this.a = a;
		this.statusCode = statusCode;
	}
}
