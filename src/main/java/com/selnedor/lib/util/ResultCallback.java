/*
 * Receives a background result, or a failure signal without details.
 */
package com.selnedor.lib.util;

public interface ResultCallback {
	void onSuccess(Object result);

	void onError();
}
