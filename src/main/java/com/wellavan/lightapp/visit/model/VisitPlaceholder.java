/*
 * Declares an empty package-private class with no members.
 */
package com.wellavan.lightapp.visit.model;

class VisitPlaceholder {
}
