/* Stand-in for the iFlytek speech SDK: result codes. */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** Nothing was said (no speech heard). */
	public static final int NO_SPEECH = 10118;
	/** The recogniser was used after destroy(). */
	public static final int RECOGNIZER_DESTROYED = 20001;
}
