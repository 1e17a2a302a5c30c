/* Stand-in for the HTTP library bundled in the vendor pay SDK (shortened names): request methods. */
package com.b.a.c.b;

public class c_2 {
	public enum a {
		GET, POST
	}
}
