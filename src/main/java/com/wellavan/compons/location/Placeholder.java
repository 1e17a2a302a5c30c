/*
 * Declares an empty package-private class with no members.
 */
package com.wellavan.compons.location;

class Placeholder {
}
