/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.wellavan.lightapp.chexiao.adapter;

class EmptyHolder {
}
