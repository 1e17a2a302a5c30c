/*
 * Declares an empty package-private class with no members.
 */
package com.welmerex.xloc.location.provider;

class ProviderHolder {
}
