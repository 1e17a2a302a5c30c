/* Stand-in for the HTTP library bundled in the vendor pay SDK (shortened names): told how a request
 * ended; a(error, message) on failure, a(answer) on success. */
package com.b.a.c.a;

public abstract class d<T> {
	public abstract void a(com.b.a.b.b error, String message);

	public abstract void a(com.b.a.c.e<T> response);
}
