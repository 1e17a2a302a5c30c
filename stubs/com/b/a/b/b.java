/* Stand-in for the HTTP library bundled in the vendor pay SDK (xUtils-style, shortened names): an HTTP
 * failure, with the status code (0 when no answer came). */
package com.b.a.b;

public class b extends Exception {
	private final int code;

	public b(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
