/*
 * Class with no fields or methods, only a package-private no-argument constructor.
 */
package com.wellavan.lightapp.kehu.model;

class EmptyPlaceholder {

	EmptyPlaceholder() {
	}

}
