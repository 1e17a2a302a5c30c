/*
 * A checked exception, with or without a detail message, that callers must catch or declare.
 */
package com.torderel.cashbox.minisdk.exception;

public class ConfigErrorException extends Exception {

	public ConfigErrorException() {

		super();
	}

	public ConfigErrorException(String detailMessage) {

		super(detailMessage);

	}

}
