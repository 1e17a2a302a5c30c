/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.wellavan.base.print;

class PrintPlaceholder {
}
