/*
 * Carries one byte-sized type for a task request.
 */
package com.selnedor.lib.util;

public final class TaskMessage {

	public final byte type;

	public TaskMessage(byte type) {
		this.type = type;
	}
}
