/*
 * Checked exception carrying only a message, for reader failures.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

public class ReaderException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReaderException(String message) {
		super(message);
	}
}
