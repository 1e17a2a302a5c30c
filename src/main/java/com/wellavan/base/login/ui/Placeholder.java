/*
 * Empty package-private class with no fields or methods.
 */
package com.wellavan.base.login.ui;

class Placeholder {
}
