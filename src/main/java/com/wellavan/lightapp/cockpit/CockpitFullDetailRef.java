/*
 * Wraps one final CockpitFullDetailActivity reference, fixed when the object is built.
 */
package com.wellavan.lightapp.cockpit;

class CockpitFullDetailRef {
	final CockpitFullDetailActivity activity;

	CockpitFullDetailRef(CockpitFullDetailActivity activity) {
		this.activity = activity;
	}
}
