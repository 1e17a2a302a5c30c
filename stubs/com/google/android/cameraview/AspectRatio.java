/* Stand-in for the camera view library (a fork of google/cameraview): a ratio "x:y";
 * parse(String) parses it. */
package com.google.android.cameraview;

public final class AspectRatio {
	private final int x;
	private final int y;

	private AspectRatio(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Parses "x:y", e.g. "1920:1080".
	 */
	public static AspectRatio parse(String s) {
		int i = s == null ? -1 : s.indexOf(':');
		if (i < 0) {
			throw new IllegalArgumentException("Malformed aspect ratio: " + s);
		}
		try {
			int x = Integer.parseInt(s.substring(0, i).trim());
			int y = Integer.parseInt(s.substring(i + 1).trim());
			if (x <= 0 || y <= 0) {
				throw new IllegalArgumentException("Malformed aspect ratio: " + s);
			}
			return new AspectRatio(x, y);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return x + ":" + y;
	}
}
