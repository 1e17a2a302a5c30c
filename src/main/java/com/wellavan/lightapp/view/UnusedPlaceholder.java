/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.wellavan.lightapp.view;

class UnusedPlaceholder {
}
