package com.wellavan.compons.location;

/**
 * The locating callback under the name some screens give it.
 */
public interface LocationListener2 extends LocationCallback {
}
