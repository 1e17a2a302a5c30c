/* Stand-in for the Baidu map SDK: the description of something to add to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/**
	 * Makes the overlay this description stands for.
	 */
	abstract Overlay newOverlay();
}
