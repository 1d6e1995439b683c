/*
 * Receives a task's result, its per-step progress, or its failure.
 */
package com.am.app.appmanager.task;

public interface TaskCallback {
	void onTaskSuccess(Object result);

	void onTaskProgress(Object result);

	void onTaskFailure(Throwable throwable);
}
