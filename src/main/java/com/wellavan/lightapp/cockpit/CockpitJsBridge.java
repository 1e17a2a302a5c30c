/*
 * Holds a reference to the full-detail activity and defines no methods.
 */
package com.wellavan.lightapp.cockpit;

class CockpitJsBridge {
	final CockpitFullDetailActivity activity;

	CockpitJsBridge(CockpitFullDetailActivity activity) {
		this.activity = activity;
	}
}
