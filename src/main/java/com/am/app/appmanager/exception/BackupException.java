package com.am.app.appmanager.exception;

/**
 * Thrown when the backup storage or an app's data folder can't be used.
 */
public final class BackupException extends Exception {

	/**
	 * Only the message is kept; a wrapped IOException loses its stack trace.
	 */
	public BackupException(String message) {
		super(message);
	}
}
