/*
 * Declares an empty package-private class with no members.
 */
package com.wellavan.lightapp.docmanager.adapter;

class EmptyDocHolder {
 	 
}
